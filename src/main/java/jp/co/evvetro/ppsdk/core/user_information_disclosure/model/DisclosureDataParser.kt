/*
 * Converts fetched text into a DisclosureEntry, with the data title as key and the content as
 * value. A null input returns null. Empty text, a status other than 2000, a null content or any
 * parsing exception all return an entry holding the fixed error title and message.
 * DisclosureLoader maps null to that same error entry, so callers see one shape.
 */
package jp.co.evvetro.ppsdk.core.user_information_disclosure.model

import android.text.TextUtils
import jp.co.evvetro.ppsdk.core.user_information_disclosure.entity.DisclosureEntry
import jp.co.evvetro.ppsdk.core.util.JsonUtils
import org.json.JSONObject

object DisclosureDataParser {

    /** Parsing (Default / CPU) */
    fun parse(response: String?): DisclosureEntry? {
        if (response == null) return null

        val entry: DisclosureEntry
        if (TextUtils.isEmpty(response)) {
            entry = DisclosureEntry().apply {
                key   = "エラー"
                value = "現在のネットワークは接続できません。\nしばらく経ってから、もう一度接続を試してください。"
            }
            return entry
        }

        entry = DisclosureEntry()
        try {
            val json = JSONObject(response)

            // A missing or JSON-null status_code becomes -1. For example,
            // {"status_code":2000,"data":{...}} passes, while a body with status_code 200 or none
            // returns the error entry.
            val statusCode = if (!json.isNull("status_code") && json.has("status_code"))
                json.getInt("status_code") else -1
            if (2000 != statusCode) {
                return DisclosureEntry().apply {
                    key   = "エラー"
                    value = "現在のネットワークは接続できません。\nしばらく経ってから、もう一度接続を試してください。"
                }
            }

            // getJSONObject throws if data is absent or not an object, and the catch below turns
            // that into the error entry.
            val data = json.getJSONObject("data")

            entry.key = JsonUtils.optString(data, "title")

            entry.value = JsonUtils.optString(data, "content")

            // Only a null content is treated as an error; a null title still returns the entry.
            if (entry.value == null) {
                return DisclosureEntry().apply {
                    key   = "エラー"
                    value = "現在のネットワークは接続できません。\nしばらく経ってから、もう一度接続を試してください。"
                }
            }

            JsonUtils.optString(data, "image_url")
            JsonUtils.optString(data, "supplement")
            JsonUtils.optString(data, "link")
            JsonUtils.optString(data, "link_text")

        } catch (e: Exception) {
            e.message
            return DisclosureEntry().apply {
                key   = "エラー"
                value = "現在のネットワークは接続できません。\nしばらく経ってから、もう一度接続を試してください。"
            }
        }
        return entry
    }
}
