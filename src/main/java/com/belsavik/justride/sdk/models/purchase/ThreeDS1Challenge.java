/*
 * Immutable value holding five strings for a 3DS1 challenge, supplied once through the constructor
 * and read back through getters. equals compares all five with Objects.equals, so null fields are
 * allowed and two nulls match, and hashCode covers the same five values.
 */
package com.belsavik.justride.sdk.models.purchase;

import java.util.Objects;

public class ThreeDS1Challenge {

    private final String issuerURL;
    private final String paReq;
    private final String md;
    private final String termURL;
    private final String challengeHTML;

    /**
     * All five parameters are Strings, so arguments passed in the wrong order still compile; the
     * required order is issuerURL, paReq, md, termURL, challengeHTML.
     */
    public ThreeDS1Challenge(
            final String issuerURL,
            final String paReq,
            final String md,
            final String termURL,
            final String challengeHTML) {
        this.issuerURL = issuerURL;
        this.paReq = paReq;
        this.md = md;
        this.termURL = termURL;
        this.challengeHTML = challengeHTML;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ThreeDS1Challenge that = (ThreeDS1Challenge) o;
        return Objects.equals(issuerURL, that.issuerURL)
                && Objects.equals(paReq, that.paReq)
                && Objects.equals(md, that.md)
                && Objects.equals(termURL, that.termURL)
                && Objects.equals(challengeHTML, that.challengeHTML);
    }

    public String getChallengeHTML() {
        return challengeHTML;
    }

    public String getIssuerURL() {
        return issuerURL;
    }

    public String getMd() {
        return md;
    }

    public String getPaReq() {
        return paReq;
    }

    public String getTermURL() {
        return termURL;
    }

    @Override
    public int hashCode() {
        return Objects.hash(issuerURL, paReq, md, termURL, challengeHTML);
    }

}
