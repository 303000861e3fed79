/*
 * Reports element counts. The Array<Any> overload treats null as 0, while the other overloads
 * return -1 whenever their StringUtilEmptySupport or ArrayUtilEmptySupport check returns true.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

open class ArrayUtilSizeSupport : ArrayUtilSliceSupport() {
    companion object {
        fun size(vars: Array<Any>?): Int {
            if (vars == null) {
                return 0
            }

            return vars.size
        }

        /**
         * Callers must tell -1 apart from a real count, since only the Array<Any> overload reports
         * missing input as 0.
         */
        fun size(vals: Array<String>): Int {
            if (StringUtilEmptySupport.empty(vals)) {
                return -1
            }

            return vals.size
        }

        fun size(vals: ByteArray): Int {
            if (ArrayUtilEmptySupport.empty(vals)) {
                return -1
            }

            return vals.size
        }

        fun size(vals: ArrayList<String>): Int {
            if (ArrayUtilEmptySupport.empty(vals)) {
                return -1
            }

            return vals.size
        }
    }

}
