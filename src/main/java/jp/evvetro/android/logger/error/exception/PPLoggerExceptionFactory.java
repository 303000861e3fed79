package jp.evvetro.android.logger.error.exception;

/**
 * Wraps a failure into a PPLoggerException, under the error name of the caller when it gives one.
 */
public final class PPLoggerExceptionFactory {

    private PPLoggerExceptionFactory() {
    }

    public static PPLoggerException generateException(Throwable e, String errorName) {
        return new PPLoggerException(e, errorName);
    }

    public static PPLoggerException generateException(Throwable e) {
        return new PPLoggerException(e, e.getClass().getSimpleName());
    }
}
