/*
 * Contract to obtain, create and return reusable bitmaps, and to trim or clear the pool.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapPool {

    void clearMemory();

    void trimToSize(int size);

    void putBitmap(Bitmap bitmap);

    Bitmap getBitmap(int width, int height, Bitmap.Config config);

    Bitmap createBitmap(int width, int height, Bitmap.Config config);
}
