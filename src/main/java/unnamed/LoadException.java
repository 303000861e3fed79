/*
 * AppException subtype built from a message, with or without a cause, both passed straight to the
 * superclass.
 */
package unnamed;

public final class LoadException extends AppException {
    public LoadException(String message) {
        super(message);
    }

    public LoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
