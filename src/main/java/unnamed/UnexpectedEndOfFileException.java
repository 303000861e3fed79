/*
 * An IOException whose fixed message says a file ended unexpectedly.
 */
package unnamed;

import java.io.IOException;

public final class UnexpectedEndOfFileException extends IOException {

    public UnexpectedEndOfFileException() {
        super("Unexpectedly reached end of a file");
    }
}
