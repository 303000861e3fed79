/*
 * Groups a source, a sink and a 64-byte bit buffer with three state flags, eof, closed and
 * flushed, which all start false.
 */
package unnamed;

public final class StreamState {
    public final SampleSink source;
    public final TimeoutOptions sink;
    public boolean eof;
    public final BitReader buffer;
    public boolean closed;
    public boolean flushed;

    public StreamState(SampleSink source, TimeoutOptions sink) {
        this.source = source;
        this.sink = sink;
        // The buffer is allocated per instance, and the BitReader is told its length is 64.
        byte[] buffer = new byte[64];
        this.buffer = new BitReader(buffer, 64);
    }
}
