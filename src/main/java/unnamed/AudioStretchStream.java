/*
 * Time-stretches interleaved float audio by finding repeating periods and cross-fading between
 * them. Raw bytes are read into inputBuffer and written out of outputBuffer, and scratchBuffer
 * feeds interpolated output. Every buffer holds channelCount floats per frame, and its start
 * offset comes from config. findBestPeriod runs an average-magnitude-difference search, either on
 * the input itself or on the block averages built by setOutputSize. The scores it keeps, together
 * with the previous score saved by release, drive isEndOfStream.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;

public final class AudioStretchStream implements VideoCodecSink {
    /**
     * One average per block of input frames, filled by setOutputSize and searched by
     * dequeueOutputIndex.
     */
    public final float[] averages;
    public final StretchConfig config;
    public float[] inputBuffer;
    public float[] outputBuffer;
    public double previousPitchScore;
    public float[] scratchBuffer;
    public double lastPitchScore = 0.0d;
    public double lastAmdfScore = 0.0d;

    public AudioStretchStream(StretchConfig stretchConfig) {
        this.config = stretchConfig;
        this.averages = new float[stretchConfig.averageCount];
        // All three sample buffers start at averageCount frames and are grown on demand by
        // growArray.
        int i = stretchConfig.channelCount * stretchConfig.averageCount;
        this.inputBuffer = new float[i];
        this.outputBuffer = new float[i];
        this.scratchBuffer = new float[i];
    }

    @Override
    public final void setInputBuffer(int i, ByteBuffer byteBuffer) {
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.get(this.inputBuffer, this.config.inputOffset * this.config.channelCount, i / 4);
        ((Buffer) byteBuffer).position(byteBuffer.position() + i);
    }

    @Override
    public final void setOutputBuffer(int i, ByteBuffer byteBuffer) {
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(this.outputBuffer, 0, i * this.config.channelCount);
        ((Buffer) byteBuffer).position(i * 4 * this.config.channelCount + byteBuffer.position());
    }

    @Override
    public final void setInputSize(int i, int i2) {
        for (int i3 = 0; i3 < this.config.channelCount * i2; i3++) {
            this.inputBuffer[i + i3] = 0.0f;
        }
    }

    @Override
    public final void setOutputSize(int i, int i2) {
        int i3 = this.config.averageCount / i2;
        int i4 = this.config.channelCount;
        int i5 = i4 * i2;
        int i6 = i4 * i;
        for (int i7 = 0; i7 < i3; i7++) {
            double d = 0.0d;
            for (int i8 = 0; i8 < i5; i8++) {
                d += this.inputBuffer[(i5 * i7) + i6 + i8];
            }
            this.averages[i7] = (float) (d / i5);
        }
    }

    @Override
    public final int dequeueInputIndex(int i, int i2, int i3) {
        return findBestPeriod(this.inputBuffer, i, i2, i3);
    }

    @Override
    public final void releaseOutput(int i) {
        // growArray may hand back a new array, so any reference taken earlier from
        // getOutputBuffers no longer sees writes after this call.
        this.outputBuffer = growArray(this.outputBuffer, this.config.outputOffset, i);
    }

    @Override
    public final void flush() {
        this.previousPitchScore = 0.0d;
        this.lastPitchScore = 0.0d;
        this.lastAmdfScore = 0.0d;
    }

    @Override
    public final boolean isEndOfStream() {
        double d = this.lastPitchScore;
        return (d == 0.0d || this.config.pitchEnabled == 0 || this.lastAmdfScore > d * 3.0d || d * 2.0d <= this.previousPitchScore * 3.0d) ? false : true;
    }

    @Override
    public final void configureRegion(int i, int i2, int i3, int i4, int i5) {
        float[] output = this.outputBuffer;
        float[] input = this.inputBuffer;
        for (int i6 = 0; i6 < i2; i6++) {
            int outIndex = i3 * i2 + i6;
            int toIndex = i5 * i2 + i6;
            int fromIndex = i4 * i2 + i6;
            // Linear cross-fade from the "from" frames to the "to" frames
            for (int step = 0; step < i; step++) {
                float fromPart = input[fromIndex] * (i - step);
                output[outIndex] = (input[toIndex] * step + fromPart) / i;
                outIndex += i2;
                fromIndex += i2;
                toIndex += i2;
            }
        }
    }

    @Override
    public final void selectTrack(int i) {
        this.inputBuffer = growArray(this.inputBuffer, this.config.inputOffset, i);
    }

    @Override
    public final int dequeueOutputIndex(int i, int i2) {
        return findBestPeriod(this.averages, 0, i, i2);
    }

    @Override
    public final void queueTimestamps(int i, long j, long j2) {
        for (int i2 = 0; i2 < this.config.channelCount; i2++) {
            int channels = this.config.channelCount;
            int outIndex = this.config.outputOffset * channels + i2;
            int scratchIndex = i * channels + i2;
            float current = this.scratchBuffer[scratchIndex];
            float next = this.scratchBuffer[scratchIndex + channels];
            long scaled = this.config.timeScale * j;
            int hop = this.config.hopFrames;
            long total = (hop + 1) * j2;
            long remaining = total - scaled;
            long span = total - hop * j2;
            this.outputBuffer[outIndex] = ((span - remaining) * next + remaining * current) / span;
        }
    }

    @Override
    public final void release() {
        // Saves this round's pitch score so the next isEndOfStream call compares against it.
        this.previousPitchScore = this.lastPitchScore;
    }

    @Override
    public final Object getInputBuffers() {
        return this.inputBuffer;
    }

    @Override
    public final Object getOutputBuffers() {
        return this.outputBuffer;
    }

    @Override
    public final Object getOutputFormat() {
        return this.scratchBuffer;
    }

    @Override
    public final void setPlaybackRate(int i) {
        this.scratchBuffer = growArray(this.scratchBuffer, this.config.scratchOffset, i);
    }

    @Override
    public final int getBufferCount() {
        return 4;
    }

    public final float[] growArray(float[] samples, int i, int i2) {
        // Capacity is counted in frames. For example, 100 frames with an offset of 90 and a
        // request of 20 exceed capacity, so the copy grows to (20+150) frames of 2 channels, which
        // is 340 floats.
        int length = samples.length / this.config.channelCount;
        return i + i2 > length ? Arrays.copyOf(samples, (i2 + ((length * 3) / 2)) * this.config.channelCount) : samples;
    }

    /**
     * Tries every period from i2 to i3. For each one it sums |s[k] - s[k+period]| over period
     * samples from frame i, and compares sums per sample by cross-multiplying instead of dividing.
     */
    public final int findBestPeriod(float[] samples, int i, int i2, int i3) {
        int start = this.config.channelCount * i;
        double bestDiff = 1.0d;
        int bestPeriod = 0;
        double worstDiff = 0.0d;
        int worstPeriod = 255;
        for (int period = i2; period <= i3; period++) {
            double diff = 0.0d;
            for (int k = 0; k < period; k++) {
                diff += Math.abs(samples[start + k] - samples[start + period + k]);
            }
            double periodValue = period;
            // bestPeriod starts at 0, so the first period always wins. For example, a sum of 1.0
            // at period 2 loses to 0.9 at period 3, because 2*0.9 < 1.0*3.
            if (bestPeriod * diff < bestDiff * periodValue) {
                bestPeriod = period;
                bestDiff = diff;
            }
            if (worstPeriod * diff > periodValue * worstDiff) {
                worstPeriod = period;
                worstDiff = diff;
            }
        }
        // Both scores are stored as average difference per sample and read later by isEndOfStream
        // and release.
        this.lastPitchScore = bestDiff / bestPeriod;
        this.lastAmdfScore = worstDiff / worstPeriod;
        return bestPeriod;
    }
}
