package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

import org.json.JSONObject

/**
 * A JSONObject read by key with type checks, the object counterpart of JSONArrayEX.
 */
class JSONObjectEX : JSONObject {
    companion object {
        /**
         * Returns false instead of throwing when there is no object or the value is refused.
         */
        fun put(json: JSONObject?, key: String, data: Any?): Boolean {
            if (json == null) return false
            try {
                json.put(key, data)
                return true
            } catch (e: Exception) { }
            return false
        }
    }

    constructor(string: String) : super(string) { }
    constructor(json: JSONObject) : super() {
        for (key in json.keys()) {
            try {
                this.put(key, json.get(key))
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The keys in the object's iteration order.
     */
    val keys: Array<String>
        get() {
            val list = ArrayList<String>()
            for (key in this.keys()) list.add(key)
            return list.toTypedArray()
        }

    /**
     * The type checks probe with the matching getter and follow its coercion, as JSONArrayEX's do.
     */
    fun isBoolean(key: String): Boolean {
        try {
            super.getBoolean(key)
            return true
        } catch (e: Exception) { }
        return false
    }

    fun isInt(key: String): Boolean {
        try {
            super.getInt(key)
            return true
        } catch (e: Exception) { }
        return false
    }

    fun isDouble(key: String): Boolean {
        try {
            super.getDouble(key)
            return true
        } catch (e: Exception) { }
        return false
    }

    fun isString(key: String): Boolean {
        // Only real String instances pass; numbers are not converted to text.
        return this.opt(key) is String
    }

    fun isJSONObject(key: String): Boolean {
        return JSON.isJSONObject(this.opt(key))
    }

    fun isJSONArray(key: String): Boolean {
        return JSON.isJSONArray(this.opt(key))
    }

    /**
     * These getters return false, 0.0, 0 or null instead of throwing when the value is missing
     * or of another type.
     */
    override fun getBoolean(key: String): Boolean {
        return try { super.getBoolean(key) }
        catch (e: Exception) { false }
    }

    override fun getDouble(key: String): Double {
        return try { super.getDouble(key) }
        catch (e: Exception) { 0.0 }
    }

    override fun getInt(key: String): Int {
        return try { super.getInt(key) }
        catch (e: Exception) { 0 }
    }

    override fun getString(key: String): String? {
        return this.opt(key) as? String
    }
}
