/*
 * Renders a recorded Picture into a new Bitmap the size of the picture.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Picture;

public abstract class PictureBitmaps {
    public static Bitmap toBitmap(final Picture picture) {
        return Bitmap.createBitmap(picture);
    }
}
