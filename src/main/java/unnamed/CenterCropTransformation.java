/*
 * Center-crop transformation: scales a bitmap uniformly until it covers the target size, centers
 * it, and draws it into a pool bitmap, so the overflow on one axis is cut off. Instances hold no
 * settings, so all of them count as equal and share one cache key.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.security.MessageDigest;

public final class CenterCropTransformation extends BitmapTransformer {
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(DigestableValue.UTF8);

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public final Bitmap transform(BitmapReusePool bitmapPool, Bitmap bitmap, int width, int height) {
        Paint paint = BitmapTransformUtils.DEFAULT_PAINT;
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        float dx = 0.0f;
        float scale;
        float dy;
        // Scale to fill the target, then center the part that overflows.
        if (bitmap.getWidth() * height > bitmap.getHeight() * width) {
            // The source is proportionally wider, so height sets the scale and the width
            // overflows; e.g. 200x100 into 100x100 gives scale 1.0 and dx -50, moving the image
            // about 50 pixels left.
            scale = (float) height / bitmap.getHeight();
            dx = (width - (bitmap.getWidth() * scale)) * 0.5f;
            dy = 0.0f;
        } else {
            scale = (float) width / bitmap.getWidth();
            dy = (height - (bitmap.getHeight() * scale)) * 0.5f;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        // Keeps the source config, falling back to ARGB_8888 when the source has none.
        Bitmap result = bitmapPool.getBitmap(width, height, bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
        result.setHasAlpha(bitmap.hasAlpha());
        BitmapTransformUtils.applyMatrix(bitmap, result, matrix);
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof CenterCropTransformation;
    }

    @Override
    public final int hashCode() {
        return -599754482;
    }
}
