/*
 * Wraps a buffered stream and tallies the bytes it actually delivers in bytesRead, beside a fixed
 * expected total given at construction, so callers can compare the two.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

public final class CountingInputStream extends FilterInputStream {
    public final long totalLength;
    public long bytesRead;

    public CountingInputStream(BufferedInputStream delegate, long countBytesAvailable) {
        super(delegate);
        this.totalLength = countBytesAvailable;
    }

    public final int read() throws IOException {
        int read = super.read();
        if (read != -1) {
            this.bytesRead++;
        }
        return read;
    }

    public final int read(byte[] destinationArray, int startIndex, int lengthToTransfer) throws IOException {
        int read = super.read(destinationArray, startIndex, lengthToTransfer);
        // End of stream returns -1 and adds nothing; a bulk read that returns 512 adds 512.
        if (read != -1) {
            this.bytesRead += (long) read;
        }
        return read;
    }
}
