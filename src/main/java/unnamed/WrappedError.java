/*
 * Unchecked Error that keeps a message and a cause, so callers need not declare it.
 */
package unnamed;

public final class WrappedError extends Error {
    public WrappedError(String str, Throwable th) {
        super(str, th);
    }
}
