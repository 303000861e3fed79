/*
 * Presents a ByteBuffer as an InputStream. Reads, skips, mark and reset all move the buffer's own
 * position rather than a separate cursor, so consuming the stream consumes the buffer itself.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ByteBufferInputStream extends InputStream {
    public final ByteBuffer buffer;
    /**
     * -1 means no mark has been set, and reset throws until mark records a position; readlimit is
     * ignored, so a mark stays usable however far the stream is read.
     */
    public int markPos = -1;

    public ByteBufferInputStream(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    @Override
    public final int available() {
        return this.buffer.remaining();
    }

    @Override
    public final synchronized void mark(int readlimit) {
        this.markPos = this.buffer.position();
    }

    @Override
    public final boolean markSupported() {
        return true;
    }

    @Override
    public final int read() {
        // Masking with 255 turns a signed byte such as -1 into 255, so -1 is returned only at end
        // of data.
        return this.buffer.hasRemaining() ? this.buffer.get() & 255 : -1;
    }

    @Override
    public final int read(byte[] buffer, int byteOffset, int byteCount) {
        if (!this.buffer.hasRemaining()) {
            return -1;
        }
        // Clamps to what is left: asking for 100 bytes with 30 remaining copies and returns 30.
        byteCount = Math.min(byteCount, this.buffer.remaining());
        this.buffer.get(buffer, byteOffset, byteCount);
        return byteCount;
    }

    @Override
    public final synchronized void reset() throws IOException {
        if (this.markPos != -1) {
            this.buffer.position(this.markPos);
        } else {
            throw new IOException("Cannot reset to unset mark position");
        }
    }

    @Override
    public final long skip(long byteCount) {
        if (!this.buffer.hasRemaining()) {
            return 0;
        }
        byteCount = Math.min(byteCount, (long) this.buffer.remaining());
        this.buffer.position((int) (((long) this.buffer.position()) + byteCount));
        return byteCount;
    }
}
