/*
 * Membership tests for ints, strings, views and contexts, exposed as companion functions on a
 * class that inherits the join, size and slice helpers through a chain of open classes. Each
 * overload returns false for a null haystack. The list overloads also return false for a null
 * needle or when the ArrayUtilCastSupport conversion yields null. Otherwise each overload scans
 * linearly and stops at the first match.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

import android.content.Context
import android.view.View

open class ArrayUtilInArraySupport : ArrayUtilJoinSupport() {
    companion object {
        /**
         * An empty array skips the loop because 0..-1 is an empty range, so the result is false.
         */
        fun inArray(needle: Int, haystack: IntArray?): Boolean {
            if (haystack == null) {
                return false
            }

            for (i in 0..haystack.size - 1) {
                if (needle == haystack[i]) {
                    return true
                }
            }

            return false
        }

        fun inArray(needle: String?, haystack: ArrayList<String>?): Boolean {
            if (needle == null || haystack == null) {
                return false
            }

            var array: Array<String>? = ArrayUtilCastSupport.toStringArray(haystack)
            if (array == null) {
                return false
            }
            for (item in array) {
                // String == compares content, so an equal but distinct String instance counts as a
                // match.
                if (item == needle) {
                    return true
                }
            }

            return false
        }

        fun inArray(needle: View?, haystack: ArrayList<View>?): Boolean {
            if (needle == null || haystack == null) {
                return false
            }

            var array: Array<View>? = ArrayUtilCastSupport.toViewArray(haystack)
            if (array == null) {
                return false
            }
            for (item in array) {
                if (item == needle) {
                    return true
                }
            }

            return false
        }

        fun inArray(needle: Context?, haystack: ArrayList<Context>?): Boolean {
            if (needle == null || haystack == null) {
                return false
            }

            var array: Array<Context>? = ArrayUtilCastSupport.toContextArray(haystack)
            if (array == null) {
                return false
            }
            for (item in array) {
                // Uses reference identity (===), so a different Context instance that compares
                // equal with equals is not reported as present.
                if (item === needle) {
                    return true
                }
            }

            return false
        }
    }

}
