package com.google.firebase.auth;

/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served): a
 * sign-in service is not rebuilt. Nobody is signed in, and every sign-in or verification is
 * refused with FirebaseAuthException("ERROR_SIGN_IN_UNAVAILABLE").
 */
public class OAuthCredential extends AuthCredential {
    OAuthCredential(String provider) {
        super(provider);
    }
}
