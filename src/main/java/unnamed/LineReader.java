/*
 * Reads lines from a file stream through an 8192-byte buffer, where pos and end bound the bytes
 * not yet consumed. readLine first scans the buffered bytes for a line feed. If none is found, it
 * moves them into a growing output stream and refills until a line feed appears. Reads and close
 * synchronize on the stream, and close sets buffer to null, which later reads detect.
 */
package unnamed;

import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class LineReader implements Closeable {
    public final FileInputStream stream;
    public final Charset charset;
    public int pos;
    public int end;
    public byte[] buffer;

    public LineReader(FileInputStream stream, Charset charset) {
        // Only the charset equal to CharsetConstants.SUPPORTED is accepted. Any other goes to
        // throwIllegalArgument, and a NullPointerException follows if that call returns.
        if (charset == null) {
            throw new NullPointerException();
        }
        if (!charset.equals(CharsetConstants.SUPPORTED)) {
            MultiHandler.throwIllegalArgument("Unsupported encoding");
            throw new NullPointerException();
        }
        this.stream = stream;
        this.charset = charset;
        this.buffer = new byte[8192];
    }

    @Override
    public final void close() throws IOException {
        // Closing twice is harmless: the null buffer marks the reader closed, so the stream is
        // closed only once.
        FileInputStream s = this.stream;
        synchronized (s) {
            if (this.buffer != null) {
                this.buffer = null;
                this.stream.close();
            }
        }
    }

    public final String readLine() throws IOException {
        FileInputStream s = this.stream;

        synchronized (s) {
            byte[] buffer = this.buffer;
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }

            int start = this.pos;
            // An exhausted buffer is refilled before scanning. End of file at this point throws
            // EOFException; the method never returns null.
            if (start >= this.end) {
                int readBytes = this.stream.read(buffer, 0, buffer.length);
                if (readBytes == -1) {
                    throw new EOFException();
                }

                this.pos = 0;
                this.end = readBytes;
                start = 0;
            }

            for (; start != this.end; ++start) {
                byte[] buffer1 = this.buffer;
                if (buffer1[start] == 10) {
                    int lineEnd;
                    // A carriage return just before the line feed is dropped, so "ab\r\n" yields
                    // "ab". The start != pos test keeps the check from reading the byte before the
                    // current line.
                    if (start != this.pos && buffer1[start - 1] == 13) {
                        lineEnd = start - 1;
                    } else {
                        lineEnd = start;
                    }

                    String str = new String(buffer1, this.pos, lineEnd - this.pos, this.charset.name());

                    // pos moves past the line feed, so the next call starts on the following line.
                    this.pos = start + 1;
                    return str;
                }
            }

            // no line end in the buffered bytes: collect them and keep reading
            PooledByteArrayOutputStream out = new PooledByteArrayOutputStream(this, this.end - this.pos + 80);

            // Each pass copies the unread tail and then refills the whole buffer from index 0. End
            // of file while collecting throws EOFException, so a final line without a line feed is
            // never returned.
            while (true) {
                byte[] currentBuffer = this.buffer;
                int from = this.pos;
                out.write(currentBuffer, from, this.end - from);
                // end is set to -1 before the read. If the read throws, the next call sees pos >=
                // end and refills instead of re-reading bytes already copied.
                this.end = -1;
                byte[] readBuffer = this.buffer;
                InputStream in = this.stream;
                int newEnd = in.read(readBuffer, 0, readBuffer.length);
                if (newEnd == -1) {
                    throw new EOFException();
                }

                this.pos = 0;
                this.end = newEnd;

                for (int i = 0; i != this.end; ++i) {
                    byte[] chunk = this.buffer;
                    // This path writes everything before the line feed and does not strip a
                    // carriage return itself.
                    if (chunk[i] == 10) {
                        int lineStart = this.pos;
                        if (i != lineStart) {
                            out.write(chunk, lineStart, i - lineStart);
                        }

                        this.pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }
}
