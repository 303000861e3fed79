package com.google.firebase.auth;

/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served): a
 * sign-in service is not rebuilt. Nobody is signed in, and every sign-in or verification is
 * refused with FirebaseAuthException("ERROR_SIGN_IN_UNAVAILABLE").
 */
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private String languageCode;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    public void signOut() {
    }

    /** The language of the verification messages (PhoneAuthActivity sets the app's language). */
    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(FirebaseAuthException.unavailable());
    }

    public Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        return Tasks.forException(FirebaseAuthException.unavailable());
    }
}
