package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

/**
 * The first link of the HashMapEX chain above HashMapEXBase: typed values are kept as their text,
 * so a number or a boolean reads back through getString as a string ("3", "2.5", "true").
 * An index key is its decimal text, as in HashMapEXBase.
 */
open class HashMapEXBooleanSupport : HashMapEXBase() {
    companion object

    /**
     * The value's text, or null when the key is absent.
     */
    fun getString(key: String): String? {
        return get(key)
    }

    /**
     * Returns the previous value ("" when there was none). A null value leaves the key absent.
     */
    fun set(key: String, value: String?): String {
        if (value == null) return remove(key) ?: ""
        return put(key, value)
    }

    fun set(key: String, value: Boolean): String {
        return set(key, value.toString())
    }

    fun set(key: String, value: Int): String {
        return set(key, value.toString())
    }

    fun set(key: String, value: Float): String {
        return set(key, value.toString())
    }

    fun set(key: String, value: Double): String {
        return set(key, value.toString())
    }

    fun set(idx: Int, value: String?): String {
        return set(String.format("%d", idx), value)
    }

    fun set(idx: Int, value: Boolean): String {
        return set(String.format("%d", idx), value)
    }

    fun set(idx: Int, value: Int): String {
        return set(String.format("%d", idx), value)
    }

    fun set(idx: Int, value: Double): String {
        return set(String.format("%d", idx), value)
    }
}
