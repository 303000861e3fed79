/*
 * Joins strings, or ints converted with toString, into one string. The list, queue and int-array
 * overloads convert their input to an Array<String> and hand it to join(Array) or join(glue,
 * Array), which build the result. Null input gives null and empty input gives an empty string.
 * Otherwise every element but the last is followed by the glue, and the last is appended alone, so
 * the glue never trails.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

import java.util.Queue

open class ArrayUtilJoinSupport : ArrayUtilSizeSupport() {
    companion object {
        fun join(pieces: ArrayList<String>?): String? {
            var array: Array<String>? = if (pieces == null) null else pieces.toTypedArray()
            return join(array)
        }

        /**
         * Concatenates with no separator, e.g. [a, b, c] gives "abc". The loop covers indexes
         * 0..size-2 and the last element is added after it. A single-element array skips the loop
         * and returns that element.
         */
        fun join(pieces: Array<String>?): String? {
            if (pieces == null) {
                return null
            }

            if (pieces.size == 0) {
                return ""
            }

            var string: String = ""
            run {
                var i: Int = 0
                val size: Int = pieces.size - 1
                if (i < size) {
                    do {
                        string += pieces[i]
                        ++i
                    } while (i < size)
                }
            }
            string += pieces[(pieces).size - 1]
            return string
        }

        fun join(glue: String, pieces: ArrayList<String>?): String? {
            if (pieces == null) {
                return null
            }

            if (pieces.size == 0) {
                return ""
            }

            return join(glue, pieces.toTypedArray())
        }

        /**
         * For example [1, 2] with glue "," becomes ["1", "2"] and then "1,2". An empty IntArray
         * yields an empty string array, so the result is "".
         */
        fun join(glue: String, pieces: IntArray): String? {
            val stringPieces = Array(pieces.size) { "" }
            for (i in 0..pieces.size - 1) {
                stringPieces[i] = pieces[i].toString()
            }

            return join(glue, stringPieces)
        }

        fun join(glue: String, pieces: Queue<String>?): String? {
            if (pieces == null) {
                return null
            }

            if (pieces.size == 0) {
                return ""
            }

            return join(glue, pieces.toTypedArray())
        }

        fun join(glue: String?, pieces: Array<String>?): String? {
            if (pieces == null) {
                return null
            }

            if (pieces.size == 0) {
                return ""
            }

            var buffer = StringBuilder()
            run {
                var i: Int = 0
                val size: Int = pieces.size - 1
                if (i < size) {
                    do {
                        buffer.append(pieces[i])
                        // A null glue acts as an empty separator, giving the same result as the
                        // glue-less join.
                        buffer.append(glue ?: "")
                        ++i
                    } while (i < size)
                }
            }
            buffer.append(pieces[(pieces).size - 1])
            return buffer.toString()
        }
    }

}
