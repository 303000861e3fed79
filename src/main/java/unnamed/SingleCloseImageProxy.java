/*
 * Wraps an image proxy in one of two modes, fixed by the constructor used. Mode 0 holds a weak
 * reference to an ImageOwner, registers a close listener, and closes straight through. Mode 1
 * passes only the first close call to the wrapped image.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleCloseImageProxy extends ForwardingImageProxy {
    public final byte mode;
    /**
     * Holds a WeakReference in mode 0 and an AtomicBoolean in mode 1. The cast in close relies on
     * this pairing.
     */
    public final Object state;

    public SingleCloseImageProxy(ImageProxyCompat imageProxyCompat, ImageOwner imageOwner) {
        super(imageProxyCompat);
        this.mode = (byte) 0;
        this.state = new WeakReference(imageOwner);
        addOnImageCloseListener(new OnCloseListener((byte) 0, this));
    }

    @Override
    public void close() {
        switch (this.mode) {
            case 0:
                super.close();
                return;
            default:
                // Closes the wrapped image only on the first call
                if (((AtomicBoolean) this.state).getAndSet(true)) {
                    return;
                }
                super.close();
                return;
        }
    }

    public SingleCloseImageProxy(ImageProxyCompat imageProxyCompat) {
        super(imageProxyCompat);
        this.mode = (byte) 1;
        this.state = new AtomicBoolean(false);
    }
}
