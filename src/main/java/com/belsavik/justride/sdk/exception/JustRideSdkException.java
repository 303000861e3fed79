package com.belsavik.justride.sdk.exception;

/**
 * Unchecked failure of the SDK's own set-up or use, such as a missing converter or dependency.
 */
public class JustRideSdkException extends RuntimeException {

    public JustRideSdkException(final String message) {
        super(message);
    }

    public JustRideSdkException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
