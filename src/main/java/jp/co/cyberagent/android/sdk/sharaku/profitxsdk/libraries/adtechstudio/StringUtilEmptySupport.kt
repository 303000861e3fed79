/*
 * Treats null and zero-length strings, string arrays and byte arrays as empty, and combines these
 * checks over two to four arguments as all-empty (AND) or any-empty (OR). StringUtil calls empty
 * from helpers such as subStrCount and trim.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

open class StringUtilEmptySupport {
    companion object {

        /**
         * String,Arrayに対して空チェックの仕様に合わせて使う関数
         * @param text String, Array
         * @return boolean
         */
        fun empty(text: String?): Boolean {
            if (null == text)
                return true
            // Only null and "" count as empty, so a string of spaces is not empty.
            if (text == "")
                return true

            return false
        }

        fun empty(text: Array<String>?): Boolean {
            if(text == null)
                return true
            if(text.isEmpty())
                return true

            return false
        }

        fun empty(text: ByteArray?): Boolean {
            if(text == null)
                return true
            if(text.isEmpty())
                return true

            return false
        }

        /**
         * 2つの文字列が空かチェック
         *
         * @param text1 文字列1　or 配列1
         * @param text2 文字列2　or 配列2
         * @return boolean
         */

        fun emptyAND(text1: String, text2: String): Boolean {
            // These parameters are non-null, so each check only tests for zero length. For
            // example, ("", "x") gives false here and true for emptyOR.
            return (empty(text1) && empty(text2))
        }

        fun emptyOR(text1: String, text2: String): Boolean {
            return (empty(text1) || empty(text2))
        }

        fun emptyAND(text1: String, text2: String, text3: String): Boolean {
            return (empty(text1) && empty(text2) && empty(text3))
        }

        fun emptyOR(text1: String, text2: String, text3: String): Boolean {
            return (empty(text1) || empty(text2) || empty(text3))
        }

        fun emptyAND(text1: String, text2: String, text3: String, text4: String): Boolean {
            return (empty(text1) && empty(text2) && empty(text3) && empty(text4))
        }

        fun emptyOR(text1: String, text2: String, text3: String, text4: String): Boolean {
            return (empty(text1) || empty(text2) || empty(text3) || empty(text4))
        }

        /**
         * An array counts as empty only when it has no elements, even if all its elements are "".
         */
        fun emptyOR(text1: String, text2: Array<String>): Boolean {
            return (empty(text1) || empty(text2))
        }

        fun emptyOR(text1: Array<String>, text2: String): Boolean {
            return (empty(text1) || empty(text2))
        }

        fun emptyOR(text1: Array<String>, text2: Array<String>): Boolean {
            return (empty(text1) || empty(text2))
        }
    }
}
