package com.google.firebase.auth;

/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served): a
 * sign-in service is not rebuilt. A Google credential carrying the account's id token, or a phone
 * credential with the code "sent" for its verification id, signs a user in until signOut; other
 * sign-ins are refused with FirebaseAuthException("ERROR_SIGN_IN_UNAVAILABLE").
 */
import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PhoneAuthProvider {
    public static final String PROVIDER_ID = "phone";
    /** The codes "sent" by SMS: verification id -> phone number, six-digit code. */
    private static final Map<String, String[]> SENT = new LinkedHashMap<>();

    /** "Sends" a new code to the number and answers onCodeSent with its verification id. */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        String verificationId = UUID.randomUUID().toString();
        SENT.put(verificationId, new String[]{options.phoneNumber, String.format("%06d", new SecureRandom().nextInt(1000000))});
        options.callbacks.onCodeSent(verificationId, new ForceResendingToken());
    }

    /** The last code sent to the number, as its owner reads the SMS (a test's own call); null if none. */
    public static String sentCode(String phoneNumber) {
        String code = null;
        for (String[] sent : SENT.values()) {
            code = sent[0].equals(phoneNumber) ? sent[1] : code;
        }
        return code;
    }

    /** The number verified by the credential: its code is the one sent for its verification id; else null. */
    static String verifiedNumber(PhoneAuthCredential credential) {
        String[] sent = SENT.get(credential.verificationId);
        return sent != null && sent[1].equals(credential.smsCode) ? sent[0] : null;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
    }
}
