package com.belsavik.justride.sdk.error;

import java.util.Objects;

/**
 * An SDK error: a domain naming the area, a code within that domain, a message, and an optional
 * cause that is itself an Error.
 */
public class Error {

    private final String domain;
    private final Integer code;
    private final String message;
    private final Error cause;

    public Error(final String domain, final Integer code, final String message) {
        this(domain, code, message, null);
    }

    public Error(final String domain, final Integer code, final String message, final Error cause) {
        this.domain = domain;
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    public String getDomain() {
        return domain;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Error getCause() {
        return cause;
    }

    /**
     * True when this error or any error in its cause chain has the given domain and code.
     */
    public boolean containsError(final String domain, final Integer code) {
        for (Error error = this; error != null; error = error.cause) {
            if (Objects.equals(domain, error.domain) && Objects.equals(code, error.code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the chain holds a client error raised because the request could not be carried
     * out, the network being unreachable.
     */
    public boolean isNetworkConnectivityError() {
        for (Error error = this; error != null; error = error.cause) {
            if ("network.http.client".equals(error.domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This error and each of its causes, one per line, as "domain code: message".
     */
    public String getRecursiveErrorDescription() {
        final StringBuilder description = new StringBuilder();
        for (Error error = this; error != null; error = error.cause) {
            if (description.length() > 0) {
                description.append("\nCaused by: ");
            }
            description.append(error.domain).append(' ').append(error.code)
                    .append(": ").append(error.message);
        }
        return description.toString();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Error error = (Error) o;
        return Objects.equals(domain, error.domain) && Objects.equals(code, error.code)
                && Objects.equals(message, error.message) && Objects.equals(cause, error.cause);
    }

    @Override
    public int hashCode() {
        return Objects.hash(domain, code, message, cause);
    }

    @Override
    public String toString() {
        return getRecursiveErrorDescription();
    }
}
