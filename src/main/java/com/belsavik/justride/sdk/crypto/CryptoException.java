package com.belsavik.justride.sdk.crypto;

/**
 * A cryptographic primitive could not be set up or applied.
 */
public class CryptoException extends Exception {

    public CryptoException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
