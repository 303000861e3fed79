/*
 * Extends org.json's JSONArray so that typed reads return a default instead of throwing: false, 0,
 * 0.0, or null for anything that is not a string. The is* checks probe by calling the matching
 * JSONArray getter and catching failure, so they inherit its coercion. The companion helpers wrap
 * parsing and put so that errors become null or false.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

import org.json.JSONArray

class JSONArrayEX : JSONArray {
    companion object {
        fun getJSONArrayEX(json: String): JSONArrayEX? {
            val ret: JSONArrayEX
            try {
                ret = JSONArrayEX(json)
                return ret
            } catch (e: Exception) { }
            return null
        }

        fun put(json: JSONArray?, data: String): Boolean {
            if (json == null) return false
            try {
                json.put(data)
                return true
            } catch (e: Exception) { }
            return false
        }

        fun put(json: JSONArray?, data: Any?): Boolean {
            if (json == null) return false
            try {
                json.put(data)
                return true
            } catch (e: Exception) { }
            return false
        }

        fun empty(json: JSONArray?): Boolean {
            if (json == null) return true
            if (json.length() == 0) return true
            return false
        }
    }

    constructor(string: String) : super(string) { }
    /**
     * Copies the array element by element with put. An element whose copy throws is skipped, and
     * the loop moves on to the next index.
     */
    constructor(array: JSONArray) : super() {
        var idx = 0
        val size = array.length()
        if (size <= 0) return
        do {
            try {
                this.put(idx, array.get(idx))
            } catch (e: Exception) {
            }
        } while (size > ++idx)
    }

    /**
     * JSONArray.getBoolean also accepts the strings "true" and "false" in any case, so those pass
     * too.
     */
    fun isBoolean(idx: Int): Boolean {
        try {
            super.getBoolean(idx)
            return true
        } catch (e: Exception) { }
        return false
    }

    /**
     * JSONArray.getInt converts other numbers and numeric strings, so this is also true for 3.7 or
     * "12", not only for whole numbers.
     */
    fun isInt(idx: Int): Boolean {
        try {
            super.getInt(idx)
            return true
        } catch (e: Exception) { }
        return false
    }

    fun isDouble(idx: Int): Boolean {
        try {
            super.getDouble(idx)
            return true
        } catch (e: Exception) { }
        return false
    }

    fun isString(idx: Int): Boolean {
        try {
            // A plain cast is used so that only real strings pass. Numbers and booleans are not
            // turned into text here, unlike in JSONArray.getString.
            val string = this.get(idx) as String
            return true
        } catch (e: Exception) { }
        return false
    }

    fun isJSONObject(idx: Int): Boolean {
        try {
            if (JSON.isJSONObject(this.get(idx))) return true
        } catch(e: Exception) { }
        return false
    }

    fun isJSONArray(idx: Int): Boolean {
        try {
            if (JSON.isJSONArray(this.get(idx))) return true
        } catch(e: Exception) { }
        return false
    }

    fun has(idx: Int): Boolean {
        // isNull is true both for JSON null and for an index outside the array, so has(idx) is
        // false in either case.
        return !this.isNull(idx)
    }

    fun put(idx: Int, string: String): Boolean {
        try {
            super.put(idx, string as Any)
            return true
        } catch (e: Exception) { }
        return false
    }

    fun set(idx: Int, string: String): Boolean {
        return this.put(idx, string)
    }

    override fun getBoolean(idx: Int): Boolean {
        return try { super.getBoolean(idx) }
        catch (e: Exception) { false }
    }

    override fun getDouble(idx: Int): Double {
        return try { super.getDouble(idx) }
        catch (e: Exception) { 0.0 }
    }

    override fun getInt(idx: Int): Int {
        return try { super.getInt(idx) }
        catch (e: Exception) { 0 }
    }

    override fun getString(idx: Int): String? {
        return try { this.get(idx) as String }
        catch (e: Exception) { null }
    }

    /**
     * A failure while formatting gives null instead of an exception.
     */
    override fun toString(indentSpaces: Int): String? {
        try {
            return super.toString(indentSpaces)
        } catch (e: Exception) { }
        return null
    }
}
