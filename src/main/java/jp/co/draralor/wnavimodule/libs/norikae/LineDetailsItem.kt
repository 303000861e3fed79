/*
 * Builds a line detail entry from a comma-packed string plus a separate message text.
 */
package jp.co.draralor.wnavimodule.libs.norikae

import kotlin.jvm.JvmStatic

class LineDetailsItem(
    val id: String,
    val line: String,
    val type: String,
    val title: String,
    private val detour: Boolean,
    val message: String
) {
    companion object {
        /**
         * "string" packed data to the LineDetailsItem.
         *
         * format:
         *    {id},{line},{type},{detour},{title}
         */
        @JvmStatic fun create(data: String, message: String): LineDetailsItem? {
            val items = data.split(",")
            // Fewer than five fields or an empty message yields null. Fields past the fifth are
            // dropped, so a title containing a comma is cut there. detour is true only for exactly
            // "1".
            if (items.size >= 5 && message.isNotEmpty()) {
                return LineDetailsItem(items[0], items[1], items[2], items[4], items[3] == "1", message)
            }
            return null
        }
    }
}
