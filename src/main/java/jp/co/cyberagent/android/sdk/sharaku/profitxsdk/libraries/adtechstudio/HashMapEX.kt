package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

import android.util.Log
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject

/**
 * Insertion-ordered, so query parameters come out in the order they were put. The last link of
 * the HashMapEX chain: it can be read from JSON text, a JSON object or a JSON array (an array's
 * elements under their index).
 */
class HashMapEX : HashMapEXMultipartSupport {
    constructor() : super()

    constructor(json: String?) : super() {
        if (json != null) setJSON(json)
    }

    constructor(json: JSONObject) : super() {
        loadJsonObject(JSONObjectEX(json))
    }

    constructor(json: JSONObjectEX) : super() {
        loadJsonObject(json)
    }

    constructor(json: JSONArray) : super() {
        loadJsonArray(JSONArrayEX(json))
    }

    constructor(json: JSONArrayEX) : super() {
        loadJsonArray(json)
    }

    companion object {
        private const val TAG = "HashMapEX"

        /**
         * True when the array is null or has no slots.
         */
        fun empty(values: Array<HashMapEX?>?): Boolean {
            return values == null || values.isEmpty()
        }

        /**
         * True when the map is null or has no entries.
         */
        fun empty(value: HashMapEX?): Boolean {
            return value == null || value.isEmpty()
        }
    }

    /**
     * Builds "k1=v1&k2=v2" in insertion order. Keys are never encoded, and values only when
     * urlencode is set (spaces become "+"). Returns null for an empty map.
     */
    fun getQuery(urlencode: Boolean): String? {
        var query: String? = null
        try {
            val items = ArrayList<String>(size)
            for ((key, value) in this) {
                val urlEncodeValue: String? = if (urlencode) {
                    try {
                        URLEncoder.encode(value, "UTF-8")
                    } catch (e: UnsupportedEncodingException) {
                        // Falls back to the raw value, so the pair is still emitted.
                        Log.i(TAG, "URLEncoder.encode UnsupportedEncodingException:" + e.localizedMessage)
                        value
                    }
                } else {
                    value
                }
                items.add("$key=$urlEncodeValue")
            }
            for (item in items) {
                if (null == query) {
                    query = item
                } else {
                    query += "&" + item
                }
            }
        } catch (e: Exception) {
            Log.i(TAG, "An exception occurred in getQuery. e:" + e.localizedMessage)
        }
        return query
    }

}
