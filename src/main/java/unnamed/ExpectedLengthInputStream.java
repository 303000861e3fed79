/*
 * Wraps an input stream and counts each byte that is read or skipped, so that hitting end of
 * stream before expectedLength bytes have arrived raises an IOException instead of ending as a
 * silent short read. The synchronized read and skip methods keep bytesRead current, and the read
 * methods report to countBytes, which treats a negative count as end of stream.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExpectedLengthInputStream extends FilterInputStream {
    public final long expectedLength;
    public long bytesRead;

    public ExpectedLengthInputStream(InputStream delegate, long expectedLength) {
        super(delegate);
        this.expectedLength = expectedLength;
    }

    @Override
    public synchronized int available() throws IOException {
        // Returns the larger of the bytes still expected, capped at Integer.MAX_VALUE before the
        // int cast, and what the wrapped stream reports. For example, expectedLength 10, bytesRead
        // 4 and in.available() 2 give 6.
        return (int) Math.max(Math.min(expectedLength - bytesRead, Integer.MAX_VALUE), in.available());
    }

    // Adds the bytes just read; at end of stream, fails if fewer bytes arrived than expected.
    public void countBytes(int read) throws IOException {
        if (read >= 0) {
            bytesRead += read;
            return;
        }

        long expectedRemaining = expectedLength - bytesRead;
        if (expectedRemaining > 0) {
            throw new IOException("Failed to read all expected data"
                    + ", expected: " + expectedLength
                    + ", but read: " + bytesRead);
        }
    }

    @Override
    public synchronized long skip(long byteCount) throws IOException {
        long skipped = super.skip(byteCount);
        bytesRead += skipped;
        return skipped;
    }

    @Override
    public synchronized int read() throws IOException {
        int value = super.read();
        countBytes(value >= 0 ? /* read */ 1 : /* end */ -1);
        return value;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // Delegates to the three-argument read so each array read is counted exactly once.
        return read(buffer, 0 /* byteOffset */, buffer.length);
    }

    @Override
    public synchronized int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int read = super.read(buffer, byteOffset, byteCount);
        countBytes(read);
        return read;
    }

}
