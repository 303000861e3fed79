/*
 * Pooled holder for one bitmap. release returns it to the owning decoder's pool, and reset clears
 * the bitmap and the inherited counters so the holder can be reused.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapResource extends PoolableResource {
    public final BitmapImageDecoder pool;
    public Bitmap bitmap;

    public BitmapResource(BitmapImageDecoder pool) {
        super((byte)2);
        this.pool = pool;
    }

    @Override
    public final void reset() {
        this.bitmap = null;

        this.count = 0;
        this.timestamp = 0L;
        this.dirty = false;
    }

    @Override
    public final void release() {
        this.pool.recycle(this);
    }
}
