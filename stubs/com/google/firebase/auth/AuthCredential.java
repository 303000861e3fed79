package com.google.firebase.auth;

/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served): a
 * sign-in service is not rebuilt. A Google credential carrying the account's id token, or a phone
 * credential with the code "sent" for its verification id, signs a user in until signOut; other
 * sign-ins are refused with FirebaseAuthException("ERROR_SIGN_IN_UNAVAILABLE").
 */
public class AuthCredential {
    private final String provider;
    /** The Google account's id token; null for the other providers. */
    final String idToken;

    AuthCredential(String provider) {
        this(provider, null);
    }

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }

    public String getProvider() {
        return provider;
    }
}
