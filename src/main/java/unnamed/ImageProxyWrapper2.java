/*
 * Wraps an Event2 image source, guarding each delegate call with one lock and counting the images
 * it hands out. Both acquire methods wrap each non-null image in a SingleCloseImageProxy that
 * carries the shared onReleaseListener, and they raise pendingCount. markClosing flags the wrapper
 * as closed and detaches the delegate's listener. It closes the source at once only if
 * pendingCount is zero; otherwise the source is left open.
 */
package unnamed;

import android.view.Surface;

import java.util.concurrent.Executor;

public final class ImageProxyWrapper2 implements Event2 {

    public final Surface surface;

    public final Object lock = new Object();

    public final Event2 delegate;
    public int pendingCount = 0;
    public CloseHandler closeCallback;
    public boolean closed = false;

    /**
     * One listener instance, created with this wrapper, is attached to every image handed out by
     * either acquire method.
     */
    public final TaggedCallback onReleaseListener = new TaggedCallback( (byte) 1, this);

    public ImageProxyWrapper2(Event2 delegate) {
        this.delegate = delegate;
        // The surface is captured once here, so close releases the surface obtained at
        // construction; it may be null, which close checks for.
        surface = delegate.getSurface();
    }

    @Override
    public final void addOnImageAvailableListener(EventListener3 listener, Executor executor) {
        synchronized (lock) {
            // The caller's listener is wrapped together with this wrapper before it is registered,
            // and the executor is passed through unchanged.
            delegate.addOnImageAvailableListener(new TaggedDispatcher2(this,listener, (byte)21),executor);
        }
    }

    public final void markClosing() {
        synchronized (lock) {
            closed = true;
            delegate.clearOnImageAvailableListener();
            // With images still out, the source stays open here.
            if (pendingCount == 0) {
                close();
            }
        }
    }

    @Override
    public final ImageProxyCompat acquireImage() {
        synchronized (lock) {
            ImageProxyCompat imageProxy = delegate.acquireImage();
            ForwardingProxy wrappedImageProxy = null;
            if (imageProxy != null) {
                // A null image from the delegate is returned as null and leaves the count
                // unchanged.
                pendingCount++;
                wrappedImageProxy = new SingleCloseImageProxy(imageProxy);

                wrappedImageProxy.addCloseListener(onReleaseListener);
            }
            return wrappedImageProxy;
        }
    }

    @Override
    public final ImageProxyCompat acquireNextImage() {
        synchronized (lock) {
            ImageProxyCompat imageProxy = delegate.acquireNextImage();
            ForwardingProxy wrappedImageProxy = null;
            if (imageProxy != null) {
                pendingCount++;
                wrappedImageProxy = new SingleCloseImageProxy(imageProxy);
                wrappedImageProxy.addCloseListener(onReleaseListener);
            }
            return wrappedImageProxy;
        }
    }

    @Override
    public final void close() {
        synchronized (lock) {

            if (surface != null) {
                surface.release();
            }
            delegate.close();
        }
    }

    @Override
    public final int getHeight() {
        synchronized (lock) {
            return delegate.getHeight();
        }
    }

    @Override
    public final int getImageFormat() {
        synchronized (lock) {
            return delegate.getImageFormat();
        }
    }

    @Override
    public final Surface getSurface() {
        synchronized (lock) {
            return delegate.getSurface();
        }
    }

    @Override
    public final int getWidth() {
        synchronized (lock) {
            return delegate.getWidth();
        }
    }

    @Override
    public final int getMaxImages() {
        synchronized (lock) {
            return delegate.getMaxImages();
        }
    }

    @Override
    public final void clearOnImageAvailableListener() {
        synchronized (lock) {
            delegate.clearOnImageAvailableListener();
        }
    }
}
