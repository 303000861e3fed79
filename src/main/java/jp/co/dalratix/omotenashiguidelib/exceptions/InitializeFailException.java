/*
 * Checked exception thrown when building an object fails, optionally carrying the cause.
 */
package jp.co.dalratix.omotenashiguidelib.exceptions;

@SuppressWarnings("WeakerAccess")
public class InitializeFailException extends Exception {
    public InitializeFailException() {
    }

    public InitializeFailException(Throwable cause) {
        super(cause);
    }
}
