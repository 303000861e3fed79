/*
 * Wraps one of two resource shapes behind one interface, chosen by the constructor. Kind 0 holds a
 * Bitmap and the BitmapPool it goes back to. Kind 1 holds Resources and another PendingCall, and
 * presents that call's bitmap as a BitmapDrawable. What value and delegate mean depends on kind,
 * and every method switches on it.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class ResourceWrapper implements PendingCall, Initializable {
    public final Object delegate;
    public final byte kind;
    public final Object value;

    public ResourceWrapper(BitmapPool bitmapPool, Bitmap bitmap) {
        this.kind = 0;
        Checks.checkNotNull(bitmap, "Bitmap must not be null");
        this.value = bitmap;
        Checks.checkNotNull(bitmapPool, "BitmapPool must not be null");
        this.delegate = bitmapPool;
    }

    @Override
    public final int getSize() {
        switch (this.kind) {
            case 0:
                // Kind 1 reports the wrapped call's size, not a separate figure for the drawable.
                return ComparisonStrings.getBitmapSize((Bitmap) this.value);
            default:
                return ((PendingCall) this.delegate).getSize();
        }
    }

    @Override
    public final void initialize() {
        switch (this.kind) {
            case 0:
                ((Bitmap) this.value).prepareToDraw();
                return;
            default:
                PendingCall pendingCall = (PendingCall) this.delegate;
                // Kind 1 passes initialization on only when the wrapped call supports it;
                // otherwise nothing happens.
                if (pendingCall instanceof Initializable) {
                    ((Initializable) pendingCall).initialize();
                    return;
                }
                return;
        }
    }

    @Override
    public final void recycle() {
        switch (this.kind) {
            case 0:
                ((BitmapPool) this.delegate).putBitmap((Bitmap) this.value);
                return;
            default:
                ((PendingCall) this.delegate).recycle();
                return;
        }
    }

    @Override
    public final Class getResourceClass() {
        switch (this.kind) {
            case 0:
                return Bitmap.class;
            default:
                return BitmapDrawable.class;
        }
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return (Bitmap) this.value;
            default:
                // Each call builds a new BitmapDrawable around the wrapped call's current bitmap,
                // so callers get a different object every time.
                return new BitmapDrawable((Resources) this.value, (Bitmap) ((PendingCall) this.delegate).get());
        }
    }

    public ResourceWrapper(Resources resources, PendingCall pendingCall) {
        this.kind = 1;
        Checks.checkNotNull(resources, "Argument must not be null");
        this.value = resources;
        Checks.checkNotNull(pendingCall, "Argument must not be null");
        this.delegate = pendingCall;
    }

    /**
     * A null bitmap gives null here, so the constructor's not-null check is never reached with it.
     */
    public static ResourceWrapper obtain(BitmapPool bitmapPool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new ResourceWrapper(bitmapPool, bitmap);
    }
}
