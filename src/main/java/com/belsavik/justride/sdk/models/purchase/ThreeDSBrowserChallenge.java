/*
 * Immutable value holding four strings for a browser challenge: a URL, an HTML body, an
 * authentication script and a signature, each set once in the constructor and exposed through
 * getters. equals compares all four and hashCode hashes the same four, so equal objects hash
 * alike.
 */
package com.belsavik.justride.sdk.models.purchase;

import java.util.Objects;

public class ThreeDSBrowserChallenge {
    private final String challengeURL;
    private final String challengeHTML;
    private final String authenticationScript;
    private final String signature;

    /**
     * Every parameter is a String, so swapped arguments still compile; callers must pass
     * challengeURL, challengeHTML, authenticationScript and signature in that order.
     */
    public ThreeDSBrowserChallenge(
            final String challengeURL,
            final String challengeHTML,
            final String authenticationScript,
            final String signature) {
        this.challengeURL = challengeURL;
        this.challengeHTML = challengeHTML;
        this.authenticationScript = authenticationScript;
        this.signature = signature;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ThreeDSBrowserChallenge that = (ThreeDSBrowserChallenge) o;
        return challengeURL.equals(that.challengeURL) &&
                challengeHTML.equals(that.challengeHTML) &&
                authenticationScript.equals(that.authenticationScript) &&
                signature.equals(that.signature);
    }

    public String getAuthenticationScript() {
        return authenticationScript;
    }

    public String getChallengeHTML() {
        return challengeHTML;
    }

    public String getChallengeURL() {
        return challengeURL;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public int hashCode() {
        return Objects.hash(challengeURL, challengeHTML, authenticationScript, signature);
    }
}
