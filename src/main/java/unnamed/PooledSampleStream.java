/*
 * A pooled output buffer that exposes a time-shifted view of another SampleIndex. Incoming times
 * have offsetUs subtracted before delegating, and returned times have it added back. poolType is
 * fixed by the constructor used and decides where recycle sends the buffer. The no-arg form goes
 * into the availableBuffers list of the pool reached through owner. The decoder form is handed to
 * BufferDecoder.releaseOutputBuffer.
 */
package unnamed;

import java.util.List;

public final class PooledSampleStream extends OutputBuffer implements SampleIndex {
    public SampleIndex delegate;
    public long offsetUs;
    public final byte poolType;
    /**
     * With the no-arg constructor this stays null, so it must be assigned before recycle runs.
     */
    public Object owner;

    public PooledSampleStream() {
        super((byte) 2);
        this.poolType = (byte) 0;
    }

    public PooledSampleStream(BufferDecoder decoder) {
        super((byte) 2);
        this.poolType = (byte) 1;
        this.owner = decoder;
    }

    @Override // unnamed.SampleIndex
    public final int getIndexForTimeUs(long j) {
        SampleIndex sampleIndex = this.delegate;
        sampleIndex.getClass();
        // For example, with offsetUs 1,000,000, a query at 3,500,000 asks the delegate for
        // 2,500,000. If delegate is null, for example after reset, getClass throws
        // NullPointerException.
        return sampleIndex.getIndexForTimeUs(j - this.offsetUs);
    }

    @Override // unnamed.SampleIndex
    public final List getCuesForTimeUs(long j) {
        SampleIndex sampleIndex = this.delegate;
        sampleIndex.getClass();
        return sampleIndex.getCuesForTimeUs(j - this.offsetUs);
    }

    @Override // unnamed.SampleIndex
    public final long getTimeUsForIndex(int i) {
        SampleIndex sampleIndex = this.delegate;
        sampleIndex.getClass();
        // This is the reverse shift: a delegate time of 2,500,000 is reported as 3,500,000 when
        // the offset is 1,000,000.
        return sampleIndex.getTimeUsForIndex(i) + this.offsetUs;
    }

    @Override // unnamed.SampleIndex
    public final int getEventTimeCount() {
        SampleIndex sampleIndex = this.delegate;
        sampleIndex.getClass();
        return sampleIndex.getEventTimeCount();
    }

    @Override // unnamed.OutputBuffer
    public final void reset() {
        this.flags = 0;
        this.timeUs = 0L;
        this.skipped = false;
        // Dropping the delegate means any query before a new delegate is assigned throws instead
        // of using stale data.
        this.delegate = null;
    }

    @Override // unnamed.OutputBuffer
    public final void recycle() {
        switch (this.poolType) {
            case 0:
                OutputBufferPool pool = (OutputBufferPool) ((MultiplexListener) this.owner).target;
                // The buffer is reset before it is put back, so a pooled buffer never holds an old
                // delegate or timestamp.
                reset();
                pool.availableBuffers.add(this);
                return;
            default:
                ((BufferDecoder) this.owner).releaseOutputBuffer(this);
                return;
        }
    }
}
