package com.google.firebase.auth;

/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served): a
 * sign-in service is not rebuilt. A Google credential carrying the account's id token, or a phone
 * credential with the code "sent" for its verification id, signs a user in until signOut; other
 * sign-ins are refused with FirebaseAuthException("ERROR_SIGN_IN_UNAVAILABLE").
 */
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private String languageCode;
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** The language of the verification messages (PhoneAuthActivity sets the app's language). */
    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    /**
     * Signs in the number a phone credential verifies (its code the one sent for its verification
     * id) or the Google account of the credential's id token (its claims sub, email, name); a wrong
     * code or a Google credential without a readable id token is refused as invalid, other
     * providers as unavailable.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential instanceof PhoneAuthCredential) {
            String number = PhoneAuthProvider.verifiedNumber((PhoneAuthCredential) credential);
            if (number == null) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE", "The SMS code is not the one sent"));
            }
            return signIn(new FirebaseUser(number, null, number, null), credential);
        }
        if (!GoogleAuthProvider.PROVIDER_ID.equals(credential.getProvider())) {
            return Tasks.forException(FirebaseAuthException.unavailable());
        }
        JSONObject claims;
        try {
            claims = new JSONObject(new String(Base64.getUrlDecoder().decode(credential.idToken.split("\\.")[1]), StandardCharsets.UTF_8));
            claims.getString("sub");
        } catch (Exception e) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The credential carries no readable id token"));
        }
        return signIn(new FirebaseUser(claims.optString("sub"), claims.optString("email", null), null, claims.optString("name", null)), credential);
    }

    private Task<AuthResult> signIn(FirebaseUser user, AuthCredential credential) {
        currentUser = user;
        return Tasks.forResult(new AuthResult() {
            public FirebaseUser getUser() {
                return user;
            }

            public AuthCredential getCredential() {
                return credential;
            }

            public AdditionalUserInfo getAdditionalUserInfo() {
                return null;
            }
        });
    }

    public Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        return Tasks.forException(FirebaseAuthException.unavailable());
    }
}
