package unnamed

import android.graphics.drawable.BitmapDrawable
import android.util.LruCache

/**
 * Theme bitmaps by file path, sized in bytes: Main sets AppHelper.cacheSize to a tenth of the
 * memory class in bytes, so each entry counts its bitmap's byte size.
 */
class BitmapLruCache(maxBytes: Int) : LruCache<String, BitmapDrawable>(maxBytes) {
    override fun sizeOf(key: String, value: BitmapDrawable): Int = value.bitmap.byteCount
}
