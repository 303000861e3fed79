/*
 * Relays ImageReader image-available callbacks to an executor. Each callback takes the shared
 * frame queue's lock, returns at once if that queue is closed, and otherwise submits a new
 * TaskRunner2 built from the queue and the listener.
 */
package unnamed;

import android.media.ImageReader;

import java.util.concurrent.Executor;

public final class ImageAvailableDispatcher
        implements ImageReader.OnImageAvailableListener {
    public final Executor executor;
    public final ImageQueue frameQueue;
    public final EventListener3 listener;

    public ImageAvailableDispatcher(ImageQueue imageQueue,
                                    Executor executor,
                                    EventListener3 listener) {
        this.frameQueue = imageQueue;
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onImageAvailable(
            ImageReader reader
    ) {
        // Reading the closed flag and submitting under one lock ties each submission to the queue
        // state seen at that moment.
        synchronized (frameQueue.lock) {
            if (frameQueue.closed) {
                return;
            }
            executor.execute(
                    new TaskRunner2(frameQueue,listener, (byte) 7)
            );

        }
    }
}
