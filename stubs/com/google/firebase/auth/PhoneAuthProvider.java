package com.google.firebase.auth;

/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served): a
 * sign-in service is not rebuilt. Nobody is signed in, and every sign-in or verification is
 * refused with FirebaseAuthException("ERROR_SIGN_IN_UNAVAILABLE").
 */
import com.google.firebase.FirebaseException;

public class PhoneAuthProvider {
    public static final String PROVIDER_ID = "phone";

    /** The code is never sent: the callbacks hear at once that verification failed. */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        if (options.callbacks != null) {
            options.callbacks.onVerificationFailed(FirebaseAuthException.unavailable());
        }
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential();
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
