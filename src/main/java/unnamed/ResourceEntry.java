/*
 * Value record of a text, a symbol and a kind, plus an optional index that is -1 when not given.
 */
package unnamed;

public final class ResourceEntry {
    public final int index;
    public final byte kind;
    public final char symbol;
    public final String text;

    /**
     * The casts keep only the low bits, so kind 200 is stored as -56 and symbol keeps its low 16
     * bits.
     */
    public ResourceEntry(String text, int symbol, int kind) {
        this.text = text;
        this.symbol = (char) symbol;
        this.kind = (byte) kind;
        this.index = -1;
    }

    public ResourceEntry(String text, int symbol, int kind, int index) {
        this.text = text;
        this.symbol = (char) symbol;
        this.kind = (byte) kind;
        this.index = index;
    }
}
