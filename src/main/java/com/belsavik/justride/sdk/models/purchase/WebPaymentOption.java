/*
 * Immutable web payment choice made of a label, a session id, a type and a URL, each set once in
 * the constructor; equals and hashCode cover all four values.
 */
package com.belsavik.justride.sdk.models.purchase;

import java.util.Objects;

public class WebPaymentOption {
    private final String label;
    private final String sessionId;
    private final String type;
    private final String url;

    /**
     * All four parameters are Strings in the order label, sessionId, type, url, so a swap still
     * compiles.
     */
    public WebPaymentOption(final String label, final String sessionId, final String type, final String url) {
        this.label = label;
        this.sessionId = sessionId;
        this.type = type;
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        WebPaymentOption that = (WebPaymentOption) o;
        // Only sessionId is compared with Objects.equals, so a null sessionId matches another null
        // sessionId.
        return label.equals(that.label) &&
                Objects.equals(sessionId, that.sessionId) &&
                type.equals(that.type) &&
                url.equals(that.url);
    }

    public String getLabel() {
        return label;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        return Objects.hash(label, sessionId, type, url);
    }
}
