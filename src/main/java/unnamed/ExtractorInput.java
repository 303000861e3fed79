/*
 * Declares operations on a byte input that keeps a read position apart from a peek position,
 * covering peeking, reading, skipping and filling caller buffers. The boolean read and peek
 * methods take an allowEndOfInput flag along with offset and length.
 */
package unnamed;

public interface ExtractorInput extends ExtractorInputBase {
    void advancePeekPosition(int length);

    boolean advancePeek(int length, boolean allowEndOfInput);

    void fillBuffer(int length, int offset, byte[] buffer);

    long getLength();

    long getPeekPosition();

    long getPosition();

    int readAt(int position, int length, byte[] buffer);

    void readFully(byte[] buffer, int offset, int length);

    boolean readBytes(byte[] buffer, int offset, int length, boolean allowEndOfInput);

    void resetPeekPosition();

    boolean peekBytes(byte[] buffer, int offset, int length, boolean allowEndOfInput);

    int skipBytes(int length);

    void skipFully(int length);
}
