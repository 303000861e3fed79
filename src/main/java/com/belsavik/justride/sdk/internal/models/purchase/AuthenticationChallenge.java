/*
 * Immutable value holding a return URL, an authentication script and a signature, compared and
 * hashed over all three fields.
 */
package com.belsavik.justride.sdk.internal.models.purchase;

import java.util.Objects;

public class AuthenticationChallenge {

    private final String returnURL;
    private final String authenticationScript;
    private final String signature;

    public AuthenticationChallenge(final String returnURL, final String authenticationScript,
                                   final String signature) {
        this.returnURL = returnURL;
        this.authenticationScript = authenticationScript;
        this.signature = signature;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AuthenticationChallenge that = (AuthenticationChallenge) o;
        // Each field is dereferenced directly, so equality assumes all three are non-null on this
        // instance; a null field on the other object just gives false.
        return returnURL.equals(that.returnURL) &&
                authenticationScript.equals(that.authenticationScript) &&
                signature.equals(that.signature);
    }

    public String getAuthenticationScript() {
        return authenticationScript;
    }

    public String getReturnURL() {
        return returnURL;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts nulls and uses the same field order as equals; a field added to one
        // method must be added to the other.
        return Objects.hash(returnURL, authenticationScript, signature);
    }
}
