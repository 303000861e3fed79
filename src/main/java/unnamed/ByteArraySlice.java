/*
 * Views the range starting at offset, of length bytes, in the inherited byte array, so indices
 * given to its methods are relative to offset. The range is checked once in the constructor.
 */
package unnamed;

public final class ByteArraySlice extends ByteArrayString {
    public final int length;
    public final int offset;

    public ByteArraySlice(byte[] bytes, int offset, int length) {
        super(bytes);
        ByteArrayString.checkRange(offset, offset + length, bytes.length);
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final byte byteAt(int v) {
        // Negative exactly when v < 0 or v >= length. For example, length 4 and v 4 give 4-5 = -1,
        // so the "Index > length" error is thrown.
        if((this.length - (v + 1) | v) < 0) {
            if(v < 0) {
                throw new ArrayIndexOutOfBoundsException(StringUtils.appendInt(v, "Index < 0: "));
            }
            throw new ArrayIndexOutOfBoundsException(ListUtils.joinTwoInts(v, this.length, "Index > length: ", ", "));
        }
        return this.bytes[this.offset + v];
    }

    @Override
    public final void copyTo(int v, byte[] target) {
        // Copies the first v bytes of the slice to the start of target.
        System.arraycopy(this.bytes, this.offset, target, 0, v);
    }

    @Override
    public final int getOffset() {
        return this.offset;
    }

    @Override
    public final byte byteAtUnchecked(int v) {
        // No bounds check; callers must keep v in 0..length-1.
        return this.bytes[this.offset + v];
    }

    @Override
    public final int size() {
        return this.length;
    }
}
