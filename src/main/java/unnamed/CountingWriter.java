/*
 * Writes bytes to a Buffer2 sink and counts them. After each write returns, remaining drops and
 * totalWritten rises by the length, so a write that throws leaves both counts unchanged.
 */
package unnamed;

public final class CountingWriter {
    public final Buffer2 sink;
    public int remaining;
    public int totalWritten;

    public CountingWriter(Buffer2 sink, int remaining) {
        this.sink = sink;
        this.remaining = remaining;
    }

    public final void writeBytes(byte[] src, int off, int len) {
        this.sink.write(src, off, len);
        this.remaining -= len;
        this.totalWritten += len;
    }
}
