package com.belsavik.justride.sdk.helpers;

import com.belsavik.justride.sdk.error.ConvertedErrorException;
import com.belsavik.justride.sdk.error.Error;

/**
 * Turns exceptions into SDK errors and back, so failures can cross code that throws and code that
 * returns results.
 */
public class ExceptionToErrorConverter {

    public static final String DOMAIN = "exception";

    /**
     * An exception that carries an Error gives that Error back; any other becomes an Error in the
     * "exception" domain naming its class and message, with its cause chain converted too.
     */
    public Error convertExceptionToError(final Throwable exception) {
        if (exception instanceof ConvertedErrorException) {
            return ((ConvertedErrorException) exception).getError();
        }
        final Throwable cause = exception.getCause();
        return new Error(DOMAIN, 900,
                exception.getClass().getName() + ": " + exception.getMessage(),
                cause == null || cause == exception ? null : convertExceptionToError(cause));
    }

    public ConvertedErrorException convertErrorToException(final Error error) {
        return new ConvertedErrorException(error);
    }
}
