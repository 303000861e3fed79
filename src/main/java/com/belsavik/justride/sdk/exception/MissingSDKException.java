package com.belsavik.justride.sdk.exception;

/**
 * No SDK instance has been built for the requested identifier.
 */
public class MissingSDKException extends JustRideSdkException {

    public MissingSDKException(final String message) {
        super(message);
    }
}
