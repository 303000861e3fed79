/*
 * A checked exception whose message is the char sequence's text, or null; the String argument is
 * not stored.
 */
package unnamed;

public abstract class MessageException extends Exception {
    public MessageException(String str, CharSequence charSequence) {
        super(charSequence == null ? null : charSequence.toString());
    }
}
