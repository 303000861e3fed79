package jp.evvetro.android.logger.error.exception;

/**
 * Error of the logger: the failure that caused it, under the name of the check or step that
 * reported it (made by PPLoggerExceptionFactory).
 */
public class PPLoggerException extends Exception {

    private final String errorName;

    public PPLoggerException(Throwable cause, String errorName) {
        super(errorName + ": " + cause, cause);
        this.errorName = errorName;
    }

    public final String getErrorName() {
        return errorName;
    }
}
