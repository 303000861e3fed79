/*
 * Wraps a byte array as a ByteString whose content is the window starting at getOffset() with
 * length size(), and every accessor, comparison, hash, decode and write reads through that window.
 * Here the window is the whole array, and a subclass can narrow it by overriding getOffset and
 * size. Equality first rejects cheaply on size and on cached hashes, then compares bytes.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;

public class LiteralByteString extends ByteString {
    public final byte[] bytes;

    public LiteralByteString(byte[] bytes) {
        this.hash = 0;
        // Dereferences the argument so that a null array throws NullPointerException here rather
        // than later.
        bytes.getClass();
        this.bytes = bytes;
    }
    @Override
    public byte byteAt(int index) {
        return this.bytes[index];
    }
    @Override
    public byte internalByteAt(int index) {
        return this.bytes[index];
    }
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ByteString) || this.size() != ((ByteString)obj).size()) {
            return false;
        }
        if (this.size() == 0) {
            return true;
        }
        // Other ByteString kinds are left to their own equals, called with this as the argument.
        if (!(obj instanceof LiteralByteString)) {
            return obj.equals(this);
        }
        LiteralByteString other = (LiteralByteString)obj;
        int thisHash = this.hash;
        int otherHash = other.hash;
        // A hash of 0 is skipped, so only two nonzero cached hashes that differ rule out equality.
        if (thisHash != 0 && otherHash != 0 && thisHash != otherHash) {
            return false;
        }
        int i = this.size();
        if (i <= other.size()) {
            if (i > other.size()) {
                throw new IllegalArgumentException(StringBuilderUtils.newMessage(i, "Ran off end of other: 0, ", ", ").append(other.size()).toString());
            }
            byte[] otherBytes = other.bytes;
            // Walks both windows in step from each one's offset, and the first differing byte
            // returns false.
            int offset = this.getOffset() + i;
            int startOffset = this.getOffset();
            int start = other.getOffset();
            while (startOffset < offset) {
                if (this.bytes[startOffset] != otherBytes[start]) {
                    return false;
                }
                ++startOffset;
                ++start;
            }
            return true;
        }
        ThrowHelper.throwLengthTooLargeSimple(i, this.size());
        return false;
    }
    @Override
    public final boolean isValidUtf8() {
    int start = this.getOffset();
    int end = start + this.size();
    return Utf8.processor.isWellFormed(this.bytes, start, end);
    }
    @Override
    public final CodedInput newCodedInput() {
        int offset = this.getOffset();
        int size = this.size();
        return CodedInput.fromBytes(this.bytes, offset, size, true);
    }
    @Override
    public final int partialHash(int hash, int length) {
        byte[] data = this.bytes;
        int offset = this.getOffset();
        Charset charset = Charsets2.charset;
        int j = offset;
        while (j < offset + length) {
            hash = hash * 31 + data[j];
            ++j;
        }
        return hash;
    }
    @Override
    public final ByteString substring(int length) {
        // Keeps a prefix of length bytes: a zero length returns the shared EMPTY, and any other
        // length gives a LiteralByteSlice over this.bytes from the current offset.
        int i = ByteString.checkRange(0, length, this.size());
        return i == 0 ? ByteString.EMPTY : new LiteralByteSlice(this.bytes, this.getOffset(), i);
    }
    @Override
    public final Iterator iterator() { return new ByteIterator(this);}

    public int getOffset() {
        return 0;
    }
    @Override
    public int size() {
        return this.bytes.length;
    }
    @Override
    public final String decodeString(Charset charset){
        int startOffset = getOffset();
        int size = size();
        byte[] buffer = this.bytes;
        return new String(buffer, startOffset, size, charset);
    }
    @Override
    public final void writeTo(CodedOutput coder) throws IOException {
        coder.writeRawBytes(this.getOffset(), this.size(), this.bytes);
    }
}
