/*
 * Immutable holder for a single byte, set once at construction.
 */
package unnamed;

public final class ByteWrapper2 {
    public final byte value;

    public ByteWrapper2(byte b) {
        this.value = b;
    }
}
