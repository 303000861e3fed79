/*
 * An ExceptionBase subclass that may wrap a cause or be created without one.
 */
package unnamed;

public final class WrappedException extends ExceptionBase {
    public WrappedException(Throwable cause) {
        super(cause);
    }

    public WrappedException() {
    }
}
