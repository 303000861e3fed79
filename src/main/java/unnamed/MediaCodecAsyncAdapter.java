/*
 * Forwards a codec's input operations to a handler running on a dedicated thread. Callers fill a
 * pooled BufferQueueRequest and send it as message 1 for a plain buffer or message 2 for an
 * encrypted buffer. Parameters go as message 4 and a flush as message 3. start() must run first,
 * because the handler is null until then. An error placed in pendingError is thrown once on the
 * caller's thread, at the next queue or parameter call.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Bundle;
import android.os.HandlerThread;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class MediaCodecAsyncAdapter implements CodecInputEnqueuer {
    /**
     * Shared by all adapters and guarded by locking the deque itself, so requests can be reused
     * across instances.
     */
    public static final ArrayDeque framePool = new ArrayDeque();
    public static final Object poolLock = new Object();
    public final FlushSignal flushCondition;
    public final MediaCodec codec;
    public MessageDispatchHandler handler;
    public final HandlerThread handlerThread;
    public final AtomicReference pendingError;
    public boolean started;

    public MediaCodecAsyncAdapter(MediaCodec mediaCodec, HandlerThread handlerThread) {
        FlushSignal flushSignal = new FlushSignal();
        this.codec = mediaCodec;
        this.handlerThread = handlerThread;
        this.flushCondition = flushSignal;
        this.pendingError = new AtomicReference();
    }

    /**
     * Takes the first pooled request when one exists and makes a new one when the pool is empty. A
     * reused request still holds its old fields and crypto arrays until they are overwritten.
     */
    public static BufferQueueRequest obtainFrame() {
        ArrayDeque arrayDeque = framePool;
        synchronized (arrayDeque) {
            if (!arrayDeque.isEmpty()) {
                return (BufferQueueRequest) arrayDeque.removeFirst();
            }
            return new BufferQueueRequest();
        }
    }

    // Reuses the target array when it is large enough, otherwise copies into a new one.
    private static int[] copy(int[] source, int[] target) {
        if (source == null) {
            return target;
        }
        if (target != null && target.length >= source.length) {
            System.arraycopy(source, 0, target, 0, source.length);
            return target;
        }
        return Arrays.copyOf(source, source.length);
    }

    /**
     * Follows the same rule as the int[] copy. A null source leaves the target as it is, and a
     * 16-byte source copied into a 32-byte target fills its first 16 bytes and keeps the remaining
     * 16.
     */
    private static byte[] copy(byte[] source, byte[] target) {
        if (source == null) {
            return target;
        }
        if (target != null && target.length >= source.length) {
            System.arraycopy(source, 0, target, 0, source.length);
            return target;
        }
        return Arrays.copyOf(source, source.length);
    }

    @Override // unnamed.CodecInputEnqueuer
    public void flush() {
        // Does nothing before start(), because there is no handler or thread yet.
        if (!this.started) {
            return;
        }
        try {
            MessageDispatchHandler messageDispatchHandler = this.handler;
            messageDispatchHandler.getClass();
            // Drops every message still queued, so buffers not yet handed to the codec are
            // discarded and not queued after the flush.
            messageDispatchHandler.removeCallbacksAndMessages(null);
            FlushSignal flushSignal = this.flushCondition;
            synchronized (flushSignal) {
                flushSignal.open = false;
            }
            MessageDispatchHandler messageDispatchHandler2 = this.handler;
            messageDispatchHandler2.getClass();
            // Blocks the caller until flushCondition.open is set true again, after message 3 has
            // been sent. The loop waits again on wakeups where open is still false.
            messageDispatchHandler2.obtainMessage(3).sendToTarget();
            synchronized (flushSignal) {
                while (!flushSignal.open) {
                    flushSignal.clock.getClass();
                    flushSignal.wait();
                }
            }
        } catch (InterruptedException interrupted) {
            // Restores the interrupt flag before rethrowing, so the caller can still see that the
            // thread was interrupted.
            Thread.currentThread().interrupt();
            ErrorUtils.rethrow(interrupted);
        }
    }

    @Override // unnamed.CodecInputEnqueuer
    public void maybeThrowPendingError() {
        RuntimeException runtimeException = (RuntimeException) this.pendingError.getAndSet(null);
        if (runtimeException != null) {
            throw runtimeException;
        }
    }

    @Override // unnamed.CodecInputEnqueuer
    public void queueInputBuffer(int index, int offset, long presentationTimeUs, int flags) {
        maybeThrowPendingError();
        BufferQueueRequest obtainFrame = obtainFrame();
        obtainFrame.index = index;
        obtainFrame.offset = offset;
        obtainFrame.presentationTimeUs = presentationTimeUs;
        obtainFrame.flags = flags;
        handler.obtainMessage(1, obtainFrame).sendToTarget();
    }

    @Override // unnamed.CodecInputEnqueuer
    public void queueSecureInputBuffer(int index, SampleCryptoData cryptoData, long presentationTimeUs, int flags) {
        maybeThrowPendingError();
        BufferQueueRequest obtainFrame = obtainFrame();
        obtainFrame.index = index;
        // Encrypted buffers are always queued from offset 0.
        obtainFrame.offset = 0;
        obtainFrame.presentationTimeUs = presentationTimeUs;
        obtainFrame.flags = flags;
        MediaCodec.CryptoInfo cryptoInfo = obtainFrame.cryptoInfo;
        cryptoInfo.numSubSamples = cryptoData.numSubSamples;
        cryptoInfo.numBytesOfClearData = copy(cryptoData.numBytesOfClearData, cryptoInfo.numBytesOfClearData);
        cryptoInfo.numBytesOfEncryptedData = copy(cryptoData.numBytesOfEncryptedData, cryptoInfo.numBytesOfEncryptedData);
        // The key and iv copies may reuse the arrays of a pooled request. They are null only when
        // both source and pooled array are null, and requireNonNull then throws.
        cryptoInfo.key = Objects.requireNonNull(copy(cryptoData.key, cryptoInfo.key));
        cryptoInfo.iv = Objects.requireNonNull(copy(cryptoData.iv, cryptoInfo.iv));
        cryptoInfo.mode = cryptoData.mode;
        cryptoInfo.setPattern(new MediaCodec.CryptoInfo.Pattern(cryptoData.encryptBlocks, cryptoData.skipBlocks));
        this.handler.obtainMessage(2, obtainFrame).sendToTarget();
    }

    @Override // unnamed.CodecInputEnqueuer
    public void setParameters(Bundle bundle) {
        maybeThrowPendingError();
        this.handler.obtainMessage(4, bundle).sendToTarget();
    }

    @Override // unnamed.CodecInputEnqueuer
    public void shutdown() {
        if (this.started) {
            // Flushes first so that no queued message is left on the thread that is about to quit.
            // started is cleared in either case.
            flush();
            this.handlerThread.quit();
        }
        this.started = false;
    }

    @Override // unnamed.CodecInputEnqueuer
    public void start() {
        // A second call does nothing, because a HandlerThread cannot be started twice.
        if (!this.started) {
            HandlerThread handlerThread = this.handlerThread;
            handlerThread.start();
            this.handler = new MessageDispatchHandler(this, handlerThread.getLooper(), (byte) 0);
            this.started = true;
        }
    }
}
