package unnamed

import org.json.JSONObject

/**
 * The user's registered points as the point requests answer them (SessionState.pendingAlertJson,
 * parsed by SessionState.getAlertInfo): the response status and messages and one row per entry
 * of "results" (its upid and the name of its node). resultCount is the number of rows, or -1 for
 * an error status.
 */
class AlertInfo {
    @JvmField
    var status: Int = 0
    @JvmField
    var message: String = ""
    @JvmField
    var resultCount: Int = 0
    @JvmField
    var items: List<MyPointItem> = ArrayList()

    fun parseJson(json: JSONObject) {
        status = MetadataHelper.getResponseStatus(json)
        message = MetadataHelper.getResponseMessages(json)
        val rows = ArrayList<MyPointItem>()
        val results = json.optJSONArray("results")
        if (results != null) {
            for (i in 0 until results.length()) {
                val result = results.optJSONObject(i) ?: continue
                val node = result.optJSONObject("node")
                val name = if (node != null) MetadataHelper.getNodeName(node, false) else ""
                rows.add(MyPointItem(result.optInt("upid"), name))
            }
        }
        items = rows
        resultCount = if (status < 0) -1 else rows.size
    }
}

/** One registered point: its id on the server and its display name. */
data class MyPointItem(@JvmField val upid: Int, @JvmField val name: String)
