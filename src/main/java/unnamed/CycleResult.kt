package unnamed

import org.json.JSONObject

/**
 * The user's saved list as the my-route requests answer it (AppState.cycleJson, parsed by
 * SessionState.getCycleResult): the response status and messages and one FavoriteEntry per
 * entry of "results". [kind] and [flag] are the creator's settings of the list.
 */
class CycleResult(@JvmField val kind: Byte, @JvmField val flag: Boolean) {
    @JvmField
    var status: Int = 0
    @JvmField
    var message: Any? = ""
    @JvmField
    var items: Any? = ArrayList<FavoriteEntry>()

    /** Reads the status and the messages only. */
    fun parseResponse(json: JSONObject) {
        status = MetadataHelper.getResponseStatus(json)
        message = MetadataHelper.getResponseMessages(json)
    }

    /** Reads the status, the messages and the rows. */
    fun parseStatus(json: JSONObject) {
        parseResponse(json)
        val rows = ArrayList<FavoriteEntry>()
        val results = json.optJSONArray("results")
        if (results != null) {
            for (i in 0 until results.length()) {
                val result = results.optJSONObject(i) ?: continue
                val entry = FavoriteEntry()
                entry.id = result.optInt("id")
                entry.from = result.optString("from")
                entry.to = result.optString("to")
                val via = result.optJSONArray("via")
                if (via != null) {
                    entry.via1 = via.optString(0)
                    entry.via2 = via.optString(1)
                    entry.via3 = via.optString(2)
                    entry.via4 = via.optString(3)
                }
                entry.name = result.optString("name")
                entry.code = result.optString("code")
                entry.kana = result.optString("kana")
                entry.note = result.optString("note")
                entry.latitude = result.optString("lat")
                entry.longitude = result.optString("lon")
                rows.add(entry)
            }
        }
        items = rows
    }

    /** Line [index] of the messages, "" when there is none. */
    fun getText(index: Int): String = (message as String? ?: "").split("\n").getOrElse(index) { "" }
}
