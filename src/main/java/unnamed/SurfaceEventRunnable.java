/*
 * Runnable that delivers one surface event to a TrimMemoryListener: run wraps the stored Surface
 * in a SurfaceCallback whose code follows from eventType and calls accept once.
 */
package unnamed;

import android.view.Surface;

public final class SurfaceEventRunnable implements Runnable {
    public final byte eventType;
    public final TrimMemoryListener consumer;
    public final Surface surface;

    public SurfaceEventRunnable(TrimMemoryListener trimMemoryListener, Surface surface, byte b) {
        this.eventType = b;
        this.consumer = trimMemoryListener;
        this.surface = surface;
    }

    @Override
    public final void run() {
        byte b = this.eventType;
        Surface surface = this.surface;
        TrimMemoryListener consumer = this.consumer;
        // eventType 0 gives code 2, 1 gives 3, and any other value falls through to 4.
        switch (b) {
            case 0:
                consumer.accept(new SurfaceCallback(2, surface));
                return;
            case 1:
                consumer.accept(new SurfaceCallback(3, surface));
                return;
            default:
                consumer.accept(new SurfaceCallback(4, surface));
                return;
        }
    }
}
