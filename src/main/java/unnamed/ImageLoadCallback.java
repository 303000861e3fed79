/*
 * Reports the result of an image load: either the bitmap with its pool, or a failure.
 */
package unnamed;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    void onImageLoaded(BitmapPool bitmapPool, Bitmap bitmap);

    void onLoadFailed();
}
