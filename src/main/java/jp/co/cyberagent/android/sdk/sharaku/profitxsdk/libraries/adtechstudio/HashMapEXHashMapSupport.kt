/*
 * Keeps nested maps as JSON text under a key and rebuilds them on read by parsing that text.
 * Integer indexes become string keys through String.format("%d"). Only a stored string that
 * JSON.isJSON accepts counts as a nested map.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

open class HashMapEXHashMapSupport : HashMapEXBooleanSupport() {
    companion object

    fun isHashMapEX(key: String): Boolean {
        if (!this.has(key)) return false
        if (JSON.isJSON(getString(key))) return true
        return false
    }

    fun getHashMapEX(key: String): HashMapEX {
        return getHashMapEX(key, HashMapEX())
    }

    open fun getHashMapEX(key: String, value: HashMapEX): HashMapEX {
        // A present key is always parsed with HashMapEX(getString(key)), even when isHashMapEX
        // would return false. The default is used only when the key is absent.
        return if (this.has(key)) HashMapEX(getString(key)) else value
    }

    fun set(key: String, value: HashMapEX): String {
        return set(key, (if (HashMapEX.empty(value)) HashMapEX() else value).json)
    }

    fun set(key: Int, value: HashMapEX): String {
        return set(String.format("%d", key), value.json)
    }

    fun set(data: HashMapEX): Boolean {
        if (HashMapEX.empty(data)) return false
        for (key in data.keys) set(key, data.get(key))
        return true
    }

    open fun getHashMapEX(idx: Int, value: HashMapEX): HashMapEX {
        return getHashMapEX(String.format("%d", idx), value)
    }

    fun getHashMapEX(idx: Int): HashMapEX {
        return getHashMapEX(idx, HashMapEX())
    }

    fun isHashMapEX(idx: Int): Boolean {
        return isHashMapEX(String.format("%d", idx))
    }

}
