/*
 * Interface for a codec-style component, covering track selection, input and output sizes and
 * buffers, index dequeuing, timestamp queueing, end-of-stream checks, flushing and release.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface VideoCodecSink {
    void configureRegion(int l, int t, int r, int b, int interpolation);

    void flush();

    int dequeueInputIndex(int i, int i1, int i2);

    int dequeueOutputIndex(int i, int i1);

    void queueTimestamps(int i, long present_time_us, long decode_time_us);

    boolean isEndOfStream();

    void selectTrack(int trackIndex);

    void setOutputSize(int w, int h);

    void setInputSize(int w, int h);

    void setOutputBuffer(int index, ByteBuffer buffer);

    void setInputBuffer(int index, ByteBuffer buffer);

    void release();

    void releaseOutput(int i);

    void setPlaybackRate(int rate);

    int getBufferCount();

    Object getInputBuffers();

    Object getOutputBuffers();

    Object getOutputFormat();
}
