/*
 * Message of kind 3 that carries an id, text and an optional numeric code.
 */
package unnamed;

public final class ErrorMessage extends ItemTouchCallback {
    public final boolean hasCode;
    public final int code;
    public final String message;

    public ErrorMessage(int id, String message) {
        super((byte) 3, id);
        this.message = message;
        // hasCode separates "no code given" from a real code of 0, since both leave code at 0.
        this.hasCode = false;
        this.code = 0;
    }

    public ErrorMessage(int id, String message, int code) {
        super((byte) 3, id);
        this.hasCode = true;
        this.code = code;
        this.message = message;
    }
}
