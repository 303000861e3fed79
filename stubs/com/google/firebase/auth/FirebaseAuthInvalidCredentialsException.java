package com.google.firebase.auth;

/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served): a
 * sign-in service is not rebuilt. A Google credential carrying the account's id token, or a phone
 * credential with the code "sent" for its verification id, signs a user in until signOut; other
 * sign-ins are refused with FirebaseAuthException("ERROR_SIGN_IN_UNAVAILABLE").
 */
public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String errorCode, String message) {
        super(errorCode, message);
    }
}
