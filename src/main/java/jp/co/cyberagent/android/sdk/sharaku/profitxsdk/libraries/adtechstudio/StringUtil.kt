/*
 * Provides PHP-style string helpers as companion functions: regex escaping, HTML entity escaping,
 * URL encoding, case changes, substrings, counting, trimming, and searches over strings, byte
 * arrays and file paths. The helpers are stateless, and most of them return a fallback instead of
 * throwing: the input unchanged, "", 0, -1 or null. Several helpers call empty from
 * StringUtilEmptySupport, and regMatch, to test text against a pattern. StringUtilEqualsSupport
 * compares byte arrays with strings by turning the bytes into text through get.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.NumberFormat
import java.util.Locale

class StringUtil : StringUtilSizeSupport() {
    companion object {
        /**
         * エスケープ
         *
         * @param regexp String
         * @return String
         */
        fun escape(regexp: String): String {
            // Puts a backslash before *, ., -, [, ], (, and ) so the text can sit inside a regex
            // as a literal, e.g. "a.b" becomes "a\.b". Other metacharacters such as +, ?, ^ and $
            // are left as they are.
            return regexp.replace("*", "\\*")
                .replace(".", "\\.")
                .replace("-", "\\-")
                .replace("[", "\\[")
                .replace("]", "\\]")
                .replace("(", "\\(")
                .replace(")", "\\)")
        }

        /**
         * Escapes only &, < and > (quotes are untouched), e.g. "a<b&c" becomes "a&lt;b&amp;c".
         */
        fun sanitize(text: String): String {
            // "&" first so the entities added below are not escaped again
            var str = text.replace("&".toRegex(), "&amp;")
            str = str.replace("<".toRegex(), "&lt;")
            return str.replace(">".toRegex(), "&gt;")
        }

        fun urlEncode(value: String): String {
            var urlEncoded = value
            try {
                // Uses form encoding, so a space becomes "+", e.g. "a b&c" becomes "a+b%26c". If
                // encoding throws, the caught exception leaves the input unchanged.
                urlEncoded = URLEncoder.encode(value, "UTF-8")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return urlEncoded
        }

        fun urlDecode(value: String): String {
            var urlEncoded = value
            try {
                // Form decoding turns "+" into a space. A malformed % sequence throws, and the
                // input is then returned unchanged.
                urlEncoded = URLDecoder.decode(value, "UTF-8")
            } catch (e: Exception) {
                urlEncoded = value
            }

            return urlEncoded
        }

        fun inArray(text: String?, vals: Array<String>?): Boolean {
            // A null array gives false. The elements are non-null, so a null text never matches.
            vals?.let { return it.any { it == text } }
            return false
        }

        fun toUnderScore(camel: String?):String? {
            if (camel == null)
                return null

            var under_score = ""
            for (i in 0..camel.length-1) {
                var upper = camel.substring(i, i + 1)
                var prev_upper=""
                if(i>0)
                prev_upper = camel.substring(i-1, i)

                // An underscore goes before a character that is unchanged by uppercasing when the
                // previous character is changed by uppercasing. So "userId" becomes "user_id" and
                // "a1" becomes "a_1", but "URLPath" becomes "urlpath". The first character never
                // gets an underscore because prev_upper is "".
                if(upper == upper.uppercase(Locale.getDefault()) && (prev_upper != prev_upper.uppercase(Locale.getDefault()))) {
                    under_score = String.format("%s_%s", under_score, upper.lowercase(Locale.getDefault()))
                } else {
                    under_score = String.format("%s%s", under_score, upper.lowercase(Locale.getDefault()))
                }
            }

            return under_score
        }

        fun format(format: String, vararg args: Any): String {
            var formatted = format

            try {
                // A bad pattern or wrong arguments make the method return the unformatted pattern
                // rather than throw.
                formatted = String.format(format, *args)
            } catch (e: Exception){

            }

            return formatted
        }

        fun numberFormat(number: Long): String {
            // Grouping follows the default locale, e.g. 1234567 becomes "1,234,567" in an English
            // locale.
            return NumberFormat.getInstance().format(number)
        }

        fun stringAt(number: Int, index: Int): String {
            val number_s = String.format("%d", number)

            var ch = ""
            // Indexes the decimal text, so for a negative number index 0 is '-'. For example,
            // stringAt(-42, 1) gives "4". An index outside the text gives "".
            if(number_s != null && index <= number_s.length-1 && index >= 0) {
                ch = number_s.substring(index, index+1)
            }

            return ch
        }

        fun toCamel() : String? {
            return null
        }

        fun strRepeat(input: String, multiplier: Int): String {
            var str = ""
            // A multiplier of zero or less returns "".
            for (i in 0 until multiplier) {
                str += input
            }

            return str
        }

        fun strTrimWidth(text:String?, start: Int, width:Int, trimmarker:String):String {
            if (text == null)
                return ""

            var str = text
            val sub_str_end = start + width
            // Cuts and adds the marker only when the text reaches start + width, even at exactly
            // that length: ("abc", 0, 3, "…") gives "abc…". Shorter text comes back whole, with no
            // marker, and start is ignored.
            if(text.length >= sub_str_end) {
                val sub_str = text.substring(start, sub_str_end)
                str = sub_str + trimmarker
            }

            return str
        }

        fun subStr(string: String?, start: Int):String {
            if (string == null)
                return ""

            var st = start

            // A negative start counts from the end. For ("hello", -2), st = 3, length = 2 and
            // lengthend = 5, which gives "lo". A start past the end gives "".
            if (st < 0)
                st = st + string.length
            val length = string.length - st
            if (st <= string.length) {
                var lengthend = st + length

                if (st + length > string.length)
                    lengthend = string.length - st

                return string.substring(st, lengthend)
            }

            return ""
        }

        fun subStrCount(haystack: String?, needle: String?):Int {

            if (haystack == null || needle == null)
                return -1

            if (empty(needle))
                return 0

            // The needle is used as a regular expression. The count is the number of removed
            // characters divided by the needle length: for "abab" and "ab", (4 - 0) / 2 = 2.
            val haystack_replaced = haystack.replace(needle.toRegex(), "")
            return (haystack.length - haystack_replaced.length) / needle.length
        }

        fun trim(text:String):String {
            if (empty(text))
                return text

            // The lazy middle group lets the trailing ( *) take every final space, so group 2 is
            // the text between the runs of spaces. Only the space character is removed, not tabs
            // or newlines.
            val pattern = "^( *)(.*?)( *)$"
            var string = text
            val ary = ArrayList<String>()

            if (regMatch(pattern, text, ary)) {
                string = ary[2]
            }

            return string
        }

        fun stringToUpper(text: String):String {
            if (!empty(text))
                // The default locale is used, so results can differ by device locale, e.g. "i"
                // under a Turkish locale.
                return text.uppercase(Locale.getDefault())

            return text
        }

        fun stringToLower(text: String):String {
            if(!empty(text))
                return text.lowercase(Locale.getDefault())

            return text
        }

        fun toLowerCase(value: String?): String? {
            return value?.lowercase(Locale.getDefault())
        }

        fun toUpperCase(value: String?): String? {
            return value?.uppercase(Locale.getDefault())
        }

        fun length(text: String?):Int {
            if(text == null)
                return 0

            return text.length
        }

        fun get(value: Int):String {
            // "%d" uses the default locale, so the digits may be in a non-ASCII script in some
            // locales.
            return String.format("%d", value)!!
        }

        fun get(buffer: ByteArray?):String? {
            buffer ?: return null
            // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
            return String(buffer)
        }

        fun length(value: ByteArray?):Int {
            value ?: return 0
            return value.size
        }

        fun endsWithCRLF(buffer: ByteArray?):Boolean {
            val CR = '\r'.code.toByte()
            val LF = '\n'.code.toByte()

            buffer ?: return false
            // A buffer shorter than two bytes gives false.
            if (buffer.size < 2)
                return false
            // Tests only the last two bytes, e.g. "OK\r\n" gives true and "OK\n" gives false.
            return buffer[buffer!!.size-2] == CR && buffer[buffer!!.size-1] == LF
        }

        /**
         * ucfirst is case conversion for PHP
         *
         * strtoupper version
         *
         * @param text String
         * @return String
         */
        fun ucFirst(text: String?):String? {
            if (text == null)
                return null

            if (text.isEmpty())
                return text

            if (text.length == 1) {
                // Uppercases the whole text and then keeps its first character, so "hello" becomes
                // "Hello". A character that uppercases to two characters, such as "ß", keeps only
                // "S".
                return text.uppercase(Locale.getDefault()).substring(0, 1)
            }

            return String.format(
                "%s%s",
                text.uppercase(Locale.getDefault()).substring(0, 1),
                text.substring(1)
            )
        }

        /**
         * lcfirst is case conversion for PHP
         *
         * strtolower version
         *
         * @param text String
         * @return String
         */
        fun lowerCaseFirst(text: String?):String? {
            if (text == null)
                return null

            if (text.isEmpty())
                return text

            if (text.length == 1) {
                // Lowercases the whole text and then keeps its first character, so "Hello" becomes
                // "hello". The rest of the text is taken from the original.
                return text.lowercase(Locale.getDefault()).substring(0, 1)
            }

            return String.format(
                "%s%s",
                text.lowercase(Locale.getDefault()).substring(0, 1),
                text.substring(1)
            )
        }

        fun filter(lines: Array<File>?, regexp: String?):Array<File>? {
            var lines = lines
            if (lines == null)
                return null

            if (regexp == null)
                // A null regexp returns the same array object, not a filtered copy.
                return lines

            var result = ArrayList<File>()

            lines!!.forEach {
                // Each file is kept when its absolute path matches regexp. No match gives an empty
                // array, not null.
                if(regMatch(regexp, it.absolutePath)) {
                    result.add(it)
                }
            }

            return result.toTypedArray()
        }

        fun filter(lines: Array<String>?, regexp: String?):Array<String>? {
            var lines = lines
            if (lines == null)
                return null

            if (regexp == null)
                return lines

            var result = ArrayList<String>()

            lines!!.forEach {
                // Each string is kept when it matches regexp. No match gives an empty array.
                if(regMatch(regexp, it)) {
                    result.add(it)
                }
            }

            return result.toTypedArray()
        }

        fun indexOf(data: ByteArray, aPattern: ByteArray): Int {
            if (data.isEmpty() || aPattern.isEmpty() || data.size < aPattern.size) {
                return -1
            }

            val dataSize = data.size

            val aPatternSize = aPattern.size
            val patternByte = aPattern[0]
            // The last start is dataSize - aPatternSize, so a pattern at the very end is found and
            // data[i + j] stays in bounds. For example, [1,2,3,2,3] with [2,3] returns 1, the
            // first match.
            for (i in 0..dataSize - aPatternSize) {
                if (data[i] == patternByte) {
                    var matched = true
                    for (j in 1 until aPatternSize) {
                        if (data[i + j] != aPattern[j]) {
                            matched = false
                            break
                        }
                    }

                    if (matched) {
                        return i
                    }
                }
            }

            return -1
        }

        fun isNumeric(str:String):Boolean {
            // Accepts only digits and dots, so "1.2.3" passes while "-1" and "1e5" fail.
            return regMatch("^[\\.0-9]+$", str)
        }

        fun isURL(str:String):Boolean {
            return regMatch("^https?://", str)
        }

    }
}
