/*
 * IntHolder subtype whose shared NONE instance holds -1.
 */
package unnamed;

public final class NoneInt extends IntHolder {
    public static final NoneInt NONE = new NoneInt(-1);

    public NoneInt(int value) {
        super(value);
    }
}
