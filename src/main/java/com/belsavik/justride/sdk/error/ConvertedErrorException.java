package com.belsavik.justride.sdk.error;

/**
 * Carries an Error through code that reports failures by throwing.
 */
public class ConvertedErrorException extends Exception {

    private final Error error;

    public ConvertedErrorException(final Error error) {
        super(error.getMessage());
        this.error = error;
    }

    public Error getError() {
        return error;
    }
}
