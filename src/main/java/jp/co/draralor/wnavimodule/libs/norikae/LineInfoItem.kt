/*
 * Builds a line info entry from a string packed with "::" separators.
 */
package jp.co.draralor.wnavimodule.libs.norikae

import kotlin.jvm.JvmStatic

class LineInfoItem(
         val id: String,
         val line: String,
         val title: String,
         private val detour : Boolean
) {
    companion object {
        /**
         * "string" packed data to the LineInfoItem.
         *
         * format:
         *    {line}::{detour}::{id}::{title}
         */
        @JvmStatic fun create(data: String): LineInfoItem? {
            val items = data.split("::")
            // Field order differs from constructor order, so id comes from [2] and title from [3].
            // Extra fields are ignored, and only "1" sets detour.
            if (items.size < 4) return null
            return LineInfoItem(items[2], items[0], items[3], items[1] == "1")
        }
    }
}
