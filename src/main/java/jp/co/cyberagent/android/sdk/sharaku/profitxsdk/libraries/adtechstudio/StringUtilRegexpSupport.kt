/*
 * Regex helpers built on java.util.regex. createMatcher pads a pattern with .* on any side not
 * anchored by ^ or $, so the regMatch overloads, which call matches(), succeed when the pattern
 * occurs anywhere in a single-line subject. regMatchAll, replaceFirst, regReplace and regSplit
 * compile the pattern exactly as given, without that padding. A compile failure inside
 * createMatcher becomes a null matcher, which the regMatch overloads report as false or null.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

import java.util.regex.Matcher
import java.util.regex.Pattern

open class StringUtilRegexpSupport : StringUtilEmptySupport() {
    companion object {
        /**
         * マッチングオブジェクト生成
         */
        protected fun createMatcher(regexp: String, s: String?): Matcher? {
            if (s == null) return null
            var _regexp = regexp
            // Example: "abc" becomes ".*abc.*" and matches "xxabcyy", while "^abc" becomes
            // "^abc.*", so only the start stays pinned. Because . does not match line breaks by
            // default, a padded pattern fails on a subject that has a newline before or after the
            // match.
            if (_regexp[0] != '^') _regexp = String.format(".*%s", _regexp)
            if (_regexp[_regexp.lastIndex] != '$') _regexp = String.format("%s.*", _regexp)
            val pattern: Pattern? = try {
                Pattern.compile(_regexp)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (pattern == null) return null
            return pattern.matcher(s)
        }

        /**
         * 正規表現の妥当性チェック
         */
        fun isValidRegexp(regexp: String?): Boolean {
            if (regexp == null) return false
            return try {
                Pattern.compile(regexp)
                true
            } catch (e: Exception) {
                false
            }
        }

        /**
         * マッチングチェック
         */
        fun regMatch(regexp: String, subject: String): Boolean {
            val matcher = createMatcher(regexp, subject) ?: return false
            return matcher.matches()
        }

        /**
         * マッチング
         */
        fun regMatch(
            regexp: String,
            subject: String,
            groups: java.util.ArrayList<String>?
        ): Boolean {
            groups ?: return false
            val matcher = createMatcher(regexp, subject) ?: return false
            if (!matcher.matches()) return false
            // The caller's list is cleared only after a successful match, so on failure it keeps
            // its earlier contents.
            groups.clear()
            val maxLen = matcher.groupCount() + 1
            if (0 < maxLen) {
                for (i in 0 until maxLen) {
                    // Group 0 is the whole match, which after padding is the whole subject. Groups
                    // that took no part return null and are skipped, so list positions can drift
                    // from group numbers.
                    matcher.group(i)?.let { groups.add(it) }
                }
            }
            return true
        }


        fun regMatch(regexp: String, subject: String, group: Int): String? {
            val matcher = createMatcher(regexp, subject) ?: return null
            if (!matcher.matches()) return null
            // Only group numbers 0 through groupCount are accepted; any other number gives null.
            if (group > matcher.groupCount() || group < 0) return null
            return matcher.group(group)
        }

        fun regMatchAll(
            regexp: String,
            subject: String,
            matched: java.util.ArrayList<java.util.ArrayList<String>>?
        ): Boolean {

            if (matched == null) return false
            // There is no padding here: find() walks each non-overlapping occurrence and adds one
            // list per occurrence (group 0, then the non-null groups). matched is never cleared,
            // so the result is true whenever matched ends non-empty, counting entries it already
            // held.
            val matcher = Pattern.compile(regexp).matcher(subject)
            while (matcher.find()) {
                val list = java.util.ArrayList<String>()
                val maxLen = matcher.groupCount() + 1
                if (0 < maxLen) {
                    for (i in 0 until maxLen) {
                        matcher.group(i)?.let { list.add(it) }
                    }
                }
                matched.add(list)
            }
            return matched.size != 0
        }

        fun replace(regexp: String?, replacement: String?, subject: String?): String? {
            if (regexp == null || replacement == null || subject == null) return null
            // String.replace with String arguments replaces every literal occurrence of regexp;
            // the text is not read as a pattern.
            return subject!!.replace(regexp!!, replacement!!)
        }

        fun replaceFirst(regexp: String?, replacement: String?, subject: String?): String? {
            if (regexp == null || replacement == null || subject == null) return null
            val r = Regex(regexp)
            // Kotlin Regex replacement text can refer to groups such as $1, so a literal $ in
            // replacement has to be escaped.
            return r.replaceFirst(subject!!, replacement!!)
        }

        fun regReplace(regexp: String, replacement: String, subject: String): String {
            val r = Regex(regexp)
            return r.replace(subject, replacement)
        }


        /**
         * 改行を元に分割する
         */
        fun regSplit(subject: String): Array<String>? {
            // \r\n comes first in the alternation so that a CRLF pair splits once, rather than
            // leaving an empty piece between \r and \n.
            return regSplit("(\r\n|\r|\n)", subject)
        }

        fun regSplit(regexp: String?, subject: String?): Array<String>? {
            regexp ?: return null
            subject ?: return null
            val regex = Pattern.compile(regexp)
            // Pattern.split drops trailing empty strings, so "a\n\n" gives just ["a"].
            return regex.split(subject)
        }

    }
}
