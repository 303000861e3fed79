/*
 * Immutable holder of a byte array, an offset into it, and a final-chunk flag.
 */
package unnamed;

public final class ByteChunk {

    public final byte[] data;
    public final int offset;
    public final boolean isFinal;

    public ByteChunk(byte[] data, int offset, boolean isFinal) {
        this.offset = offset;
        this.data = data;
        this.isFinal = isFinal;
    }
}
