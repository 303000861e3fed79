package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Type checks for values read from JSON: a value counts as an object (array) when it is one, or
 * when it is text that parses as one.
 */
object JSON {
    /**
     * True for a JSON object or array, or text that parses as one.
     */
    @JvmStatic
    fun isJSON(value: Any?): Boolean {
        return isJSONObject(value) || isJSONArray(value)
    }

    @JvmStatic
    fun isJSONObject(value: Any?): Boolean {
        if (value is JSONObject) return true
        if (value !is String) return false
        return try {
            JSONObject(value)
            true
        } catch (e: JSONException) {
            false
        }
    }

    @JvmStatic
    fun isJSONArray(value: Any?): Boolean {
        if (value is JSONArray) return true
        if (value !is String) return false
        return try {
            JSONArray(value)
            true
        } catch (e: JSONException) {
            false
        }
    }
}
