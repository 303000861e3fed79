/*
 * Converts between this map and org.json text. setJSON parses an object or array and passes it to
 * loadJsonObject or loadJsonArray, which store each entry according to its JSON type. Array
 * elements go under decimal-string indexes, and nested objects or arrays become nested maps kept
 * as JSON text. The jsonObject and jsonArray getters walk the keys the other way, rebuilding
 * nested maps and writing every other value through getString.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONObject

open class HashMapEXJSONSupport : HashMapEXByteArraySupport() {
    companion object

    protected fun loadJsonArray(json: JSONArrayEX) {
        var idx = 0
        val size = json.length()
        if (size <= 0) return
        do {
            // Strings are tested first because the numeric and boolean getters of org.json also
            // accept strings such as "12" or "true", which would otherwise be stored as numbers or
            // booleans.
            if (json.isString(idx)) {
                val string = json.getString(idx)
                this.set(idx, string!!)
            } else if (json.isDouble(idx)) {
                // Any number passes isDouble, so this comparison picks the stored type. For 3.5,
                // getInt gives 3, and 3.0 differs, so the double is kept. For 4.0, the values
                // match and the Int 4 is stored.
                if (json.getDouble(idx) != json.getInt(idx).toDouble()) this.set(idx, json.getDouble(idx))
                else this.set(idx, json.getInt(idx))
            } else if (json.isInt(idx)) {
                this.set(idx, json.getInt(idx))
            } else if (json.isBoolean(idx)) {
                this.set(idx, json.getBoolean(idx))
            } else if (json.isJSONObject(idx)) {
                // A nested value whose conversion throws is dropped, and nothing is set for that
                // index.
                try { this.set(idx, json.getJSONObject(idx)) }
                catch (e: Exception) { }
            } else if (json.isJSONArray(idx)) {
                try { this.set(idx, json.getJSONArray(idx)) }
                catch (e: Exception) { }
            } else if (json.isNull(idx)) {
                this.set(idx, null as String?)
            }
            idx++
        } while (idx < size)
    }

    protected fun loadJsonObject(json: JSONObjectEX) {
        val keys = json.keys
        val size = keys.size
        var key: String
        var idx = 0
        if (size <= 0) return
        do {
            // Keys are read by position from json.keys, and the checks run in the same type order
            // as in loadJsonArray, for the same reasons.
            key = keys[idx]
            if (json.isString(key)) {
                this.set(key, json.getString(key))
            } else if (json.isDouble(key)) {
                if (json.getDouble(key) != json.getInt(key).toDouble()) this.set(key, json.getDouble(key))
                else this.set(key, json.getInt(key))
            } else if (json.isInt(key)) {
                this.set(key, json.getInt(key))
            } else if (json.isBoolean(key)) {
                this.set(key, json.getBoolean(key))
            } else if (json.isJSONObject(key)) {
                try { this.set(key, json.getJSONObject(key)) }
                catch (e: Exception) { }
            } else if (json.isJSONArray(key)) {
                try { this.set(key, json.getJSONArray(key)) }
                catch (e: Exception) { }
            } else if (json.isNull(key)) {
                this.set(key, null as String?)
            }
            idx++
        } while (idx < size)
    }

    var json: String?
        get() {
            return jsonObject.toString()
        }
        // Assigning has no effect.
        set(value) {
        }

    val jsonObject: JSONObject
        get() {
            val json = JSONObject()
            for (key in this.keys) {
                // Nested maps always go out through their own jsonObject, so they are written as
                // JSON objects, never as arrays.
                if (this.isHashMapEX(key)) JSONObjectEX.put(json, key, this.getHashMapEX(key).jsonObject)
                else JSONObjectEX.put(json, key, this.getString(key))
            }
            return json
        }

    val jsonArray: JSONArray
        get() {
            val json = JSONArray()
            // Keys are dropped, and element order follows the iteration order of this.keys.
            for (key in this.keys) {
                if (this.isHashMapEX(key)) JSONArrayEX.put(json, this.getHashMapEX(key).jsonObject)
                else JSONArrayEX.put(json, this.getString(key))
            }
            return json
        }

    fun set(key: String, value: JSONObject): String {
        return set(key, HashMapEX(value))
    }

    fun set(key: String, value: JSONArray): String {
        return set(key, HashMapEX(value))
    }

    fun set(key: String, value: JSONObjectEX): String {
        return set(key, HashMapEX(value))
    }

    fun set(key: String, value: JSONArrayEX): String {
        return set(key, HashMapEX(value))
    }

    fun set(idx: Int, value: JSONObject): String {
        return set(String.format("%d", idx), value)
    }

    fun set(idx: Int, value: JSONArray): String {
        return set(String.format("%d", idx), value)
    }

    fun setJSON(json: String): Boolean {
        if (TextUtils.isEmpty(json)) return false
        // Text that is neither an object nor an array loads nothing but still returns true. Only
        // empty text or a parse failure returns false.
        if (JSON.isJSONObject(json)) {
            val object_ex: JSONObjectEX?
            try { object_ex = JSONObjectEX(json) }
            catch (e: Exception) { return false }
            this.loadJsonObject(object_ex)
        } else if (JSON.isJSONArray(json)) {
            val array_ex: JSONArrayEX?
            try { array_ex = JSONArrayEX(json) }
            catch (e: Exception) { return false }
            this.loadJsonArray(array_ex)
        }
        return true
    }

}
