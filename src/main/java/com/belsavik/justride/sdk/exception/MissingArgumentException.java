package com.belsavik.justride.sdk.exception;

/**
 * A screen was opened without an argument it needs.
 */
public class MissingArgumentException extends JustRideSdkException {

    public MissingArgumentException(final String message) {
        super(message);
    }
}
