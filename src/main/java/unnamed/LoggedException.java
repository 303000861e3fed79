/*
 * Subclass of CodedException that only passes both constructor argument orders through to it.
 */
package unnamed;

public final class LoggedException extends CodedException {
    public LoggedException(int i, Exception exc, String str) {
        super(i, exc, str);
    }

    public LoggedException(Exception exc, int i) {
        super(exc, i);
    }
}
