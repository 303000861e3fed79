/*
 * Immutable value of five strings (md, paReq, termUrl, url and version), compared and hashed over
 * every field.
 */
package com.belsavik.justride.sdk.internal.models.purchase;

import java.util.Objects;

public class ChallengeV1 {

    private final String md;
    private final String paReq;
    private final String termUrl;
    private final String url;
    private final String version;

    public ChallengeV1(final String md, final String paReq,
                       final String termUrl, final String url,
                       final String version) {
        this.md = md;
        this.paReq = paReq;
        this.termUrl = termUrl;
        this.url = url;
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChallengeV1 that = (ChallengeV1) o;
        // All five fields are dereferenced directly, so equality expects them to be non-null on
        // this instance; a null on the other object only makes the result false.
        return md.equals(that.md) &&
                paReq.equals(that.paReq) &&
                termUrl.equals(that.termUrl) &&
                url.equals(that.url) &&
                version.equals(that.version);
    }

    public String getMd() {
        return md;
    }

    public String getPaReq() {
        return paReq;
    }

    public String getTermUrl() {
        return termUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts null fields even though equals does not; keep its field list in
        // step with equals.
        return Objects.hash(md, paReq, termUrl, url, version);
    }
}
