/*
 * Checked exception whose detail message is the context's text, or null.
 */
package unnamed;

public abstract class TextParseException extends Exception {
    public TextParseException(String message, CharSequence context) {
        super(context != null ? context.toString() : null);
    }
}
