/*
 * Unchecked exception carrying a message; a null message throws NullPointerException in toString.
 */
package unnamed;

public final class ParseException2 extends RuntimeException {
    public ParseException2(String message) {
        super(message.toString());
    }
}
