package com.belsavik.justride.sdk.error;

/**
 * An unexpected failure inside the SDK; the message names the class where it happened.
 */
public class InternalError extends Error {

    public static final String DOMAIN = "internal";

    public InternalError(final Class<?> source, final String message) {
        super(DOMAIN, 900, source.getSimpleName() + ": " + message);
    }
}
