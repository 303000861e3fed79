/*
 * Checked I/O exception with several message forms: a plain message, a fixed out-of-space message
 * wrapping an IndexOutOfBoundsException (optionally followed by ": " and a detail), or a message
 * with a status code appended.
 */
package unnamed;

import java.io.IOException;

public final class HttpStatusException extends IOException {
    public HttpStatusException() {
        super();
    }

    public HttpStatusException(IndexOutOfBoundsException cause) {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.", cause);
    }

    public HttpStatusException(String message, IndexOutOfBoundsException cause) {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.: ".concat(message), cause);
    }

    public HttpStatusException(String message) {
        super(message);
    }

    /**
     * Example: (404, e, "GET failed") produces the message "GET failed, status code: 404".
     */
    public HttpStatusException(int statusCode, IOException cause, String message) {
        super(message + ", status code: " + statusCode, cause);
    }
}
