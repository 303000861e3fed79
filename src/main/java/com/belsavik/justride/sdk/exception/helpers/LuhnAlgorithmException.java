package com.belsavik.justride.sdk.exception.helpers;

/**
 * Thrown when a number given to the Luhn check is not made of digits.
 */
public class LuhnAlgorithmException extends Exception {

    public LuhnAlgorithmException(final String message) {
        super(message);
    }
}
