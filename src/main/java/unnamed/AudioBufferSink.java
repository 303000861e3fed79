/*
 * An audio processor that discards a set number of frames from the start of the stream and holds
 * back the most recent bytes in a fixed-size tail buffer. reset() sizes that buffer and the skip
 * count from the frame counts after a configure. writeInput() drops leading bytes and outputs
 * everything older than the tail. Once input has ended, getOutputBuffer() releases the held tail.
 * totalFrames counts the skipped frames and the tail frames dropped by flush.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class AudioBufferSink extends BaseAudioSink {
    public byte[] buffer;
    public int bufferedBytes;
    public int paddingFrames;
    public int remainingBytes;
    public int skipFrames;
    public long totalFrames;
    public boolean configured;

    @Override
    public final boolean isEnded() {
        // Reports not ended while held bytes remain, so a caller keeps draining until
        // getOutputBuffer() has emitted them.
        return super.isEnded() && this.bufferedBytes == 0;
    }

    @Override
    public final ByteBuffer getOutputBuffer() {
        // Only after upstream input has ended is the held tail copied into a fresh output buffer
        // and emptied.
        if (super.isEnded() && this.bufferedBytes > 0) {
            replaceBuffer(this.bufferedBytes).put(this.buffer, 0, this.bufferedBytes).flip();
            this.bufferedBytes = 0;
        }
        return super.getOutputBuffer();
    }

    // Drops the bytes still to be skipped at the start, then keeps the last bytes back as padding.
    @Override
    public final void writeInput(ByteBuffer byteBuffer) {
        int position = byteBuffer.position();
        int limit = byteBuffer.limit();
        int i = limit - position;
        if (i == 0) {
            return;
        }
        // Only as many bytes as remain to be skipped are consumed, and their frame count is added
        // to totalFrames. For example, 100 input bytes with 40 still to skip drops 40 and goes on
        // with 60.
        int clamp = Math.min(i, this.remainingBytes);
        this.totalFrames += clamp / this.inputFormat.bytesPerFrame;
        this.remainingBytes -= clamp;
        byteBuffer.position(position + clamp);
        // Still skipping: the whole input was consumed and nothing is produced.
        if (this.remainingBytes > 0) {
            return;
        }
        int i2 = i - clamp;
        // i3 is how far held plus new bytes exceed the tail capacity. That excess is output oldest
        // first, held bytes before new ones. For example, with an 8-byte tail that is full and 60
        // new bytes: i3=60, so 8 bytes come from the tail, 52 from the input, and the last 8 input
        // bytes become the new tail.
        int i3 = (this.bufferedBytes + i2) - this.buffer.length;
        ByteBuffer replaceBuffer = replaceBuffer(i3);
        int clamp2 = BinarySearch.clamp(i3, 0, this.bufferedBytes);
        replaceBuffer.put(this.buffer, 0, clamp2);
        int clamp3 = BinarySearch.clamp(i3 - clamp2, 0, i2);
        // Narrowing the limit makes put() copy exactly clamp3 input bytes; the limit is restored
        // so the rest can still be read.
        byteBuffer.limit(byteBuffer.position() + clamp3);
        replaceBuffer.put(byteBuffer);
        byteBuffer.limit(limit);
        int i4 = i2 - clamp3;
        this.bufferedBytes -= clamp2;
        byte[] bArr = this.buffer;
        // The surviving held bytes slide to the front, then the leftover input is appended, so the
        // tail always holds the newest bytes.
        System.arraycopy(bArr, clamp2, bArr, 0, this.bufferedBytes);
        byteBuffer.get(this.buffer, this.bufferedBytes, i4);
        this.bufferedBytes += i4;
        // Flipped so the output buffer reads from its start.
        replaceBuffer.flip();
    }

    @Override
    public final long getPositionUs(long j) {
        // Subtracts an amount that BinarySearch.scale derives from the sample rate and the
        // skip-plus-padding frame count, and never returns less than zero.
        return Math.max(0L, j - BinarySearch.scale(this.inputFormat.sampleRate, this.paddingFrames + this.skipFrames));
    }

    @Override
    public final AudioFormat configure(AudioFormat audioFormat) throws UnhandledFormatException {
        // The configured flag tells the next reset() to resize the tail and skip counts. With
        // nothing to skip or pad, NOT_SET is returned instead of the input format.
        if (BinarySearch.isEncodingSupported(audioFormat.encoding)) {
            this.configured = true;
            if (this.skipFrames == 0 && this.paddingFrames == 0) {
                return AudioFormat.NOT_SET;
            }
            return audioFormat;
        }
        throw new UnhandledFormatException(audioFormat);
    }

    @Override
    public final void releaseBuffer() {
        // Swaps in the shared empty array; the next reset() after a configure allocates a fresh
        // one.
        this.buffer = BinarySearch.EMPTY_BUFFER;
    }

    @Override
    public final void reset() {
        // For example, with 4 bytes per frame, 2 padding frames give an 8-byte tail and 10 skip
        // frames give 40 bytes to skip.
        if (this.configured) {
            this.configured = false;
            this.buffer = new byte[this.paddingFrames * this.inputFormat.bytesPerFrame];
            this.remainingBytes = this.skipFrames * this.inputFormat.bytesPerFrame;
        }
        this.bufferedBytes = 0;
    }

    @Override
    public final void flush() {
        if (this.configured) {
            // Held tail bytes are discarded on flush but are still counted into totalFrames.
            if (this.bufferedBytes > 0) {
                this.totalFrames += this.bufferedBytes / this.inputFormat.bytesPerFrame;
            }
            this.bufferedBytes = 0;
        }
    }
}
