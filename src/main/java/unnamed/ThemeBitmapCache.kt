package unnamed

/**
 * Holder of the theme bitmap cache that AppHelper.getThemeDrawable creates on first use.
 */
class ThemeBitmapCache(maxBytes: Int) {
    @JvmField val cache: BitmapLruCache = BitmapLruCache(maxBytes)
}
