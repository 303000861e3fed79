/*
 * Interface for a sink that exposes buffer access, flush, release, output, position and format.
 */
package unnamed;

public interface BufferSink {
    Object getBuffer();

    void flush();

    void release();

    Object getOutput();

    void setPosition(long pts);

    void setFormat(ProgressTracker2 inputFormat);
}
