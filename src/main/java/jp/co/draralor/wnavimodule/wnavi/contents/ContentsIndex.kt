/*
 * Parses the contents index JSON into all items plus the subset flagged show_on_start, and keeps
 * the last_updated string. fromJson builds each ContentItem once and adds that same instance to
 * both lists.
 */
package jp.co.draralor.wnavimodule.wnavi.contents

import kotlin.jvm.JvmStatic
import org.json.JSONObject

class ContentsIndex(val lastUpdated: String) {

    var contents = ArrayList<ContentItem>()
    var popupContents = ArrayList<ContentItem>()

    companion object {
        val ITEMS = "items"
        val ID = "id"
        val URL = "url"
        val DESCRIPTION = "description"
        val SHOW_ON_START = "show_on_start"
        val LAST_UPDATED = "last_updated"

        @JvmStatic
        fun fromJson(json: String): ContentsIndex? {
            // A missing key or a value of the wrong type, in the root or in any single item,
            // throws, and the catch below turns that into null for the whole index.
            try {
                val root = JSONObject(json)
                val items = root.getJSONArray(ITEMS)
                val lastUpdated = root.getString(LAST_UPDATED)
                val result = ContentsIndex(lastUpdated)
                for (i in 0 until items.length()) {
                    val item = items.getJSONObject(i)
                    val id = item.getString(ID)
                    val url = item.getString(URL)
                    val description = item.getString(DESCRIPTION)
                    val showOnStart = item.getBoolean(SHOW_ON_START)
                    val contentItem = ContentItem(id, url, description)
                    result.contents.add(contentItem)
                    // For example, items a (show_on_start true) and b (false) give contents [a, b]
                    // and popupContents [a].
                    if (showOnStart) {
                        result.popupContents.add(contentItem)
                    }
                }
                return result

            } catch (e: Exception) {
                // do nothing
            }
            return null
        }
    }

    class ContentItem(val id: String, val url : String, val description : String)
}
