/*
 * Marks a bitmap transform for caching: the disk cache key gets a fixed ID string's bytes, and
 * every instance equals every other and shares one constant hash.
 */
package unnamed;

import java.security.MessageDigest;

public final class CenterInsideTransformation extends BitmapTransform {
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CenterInside".getBytes(DigestableValue.UTF8);

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof CenterInsideTransformation;
    }

    @Override
    public final int hashCode() {
        return -670243078;
    }
}
