package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

open class StringUtilEqualsSupport: StringUtilToStringSupport() {
    companion object {
        /**
         * 比較
         *
         * @param val1 String
         * @param val2 String
         * @return boolean
         */
        fun equals(val1: String?, val2: String?): Boolean {
            // Null on either side gives false, even when both are null.
            if(val1 != null && val2 != null) {
                return val1 == val2
            }
            return false
        }

        /**
         * 比較
         *
         * @param val1 ByteArray
         * @param val2 String
         * @return boolean
         */
        fun equals(val1: ByteArray, val2: String): Boolean {
            // The bytes are decoded with the default charset before comparing.
            return equals(StringUtil.get(val1), val2)
        }

        /**
         * 比較
         *
         * @param val1 String
         * @param val2 ByteArray
         * @return boolean
         */
        fun equals(val1: String, val2: ByteArray): Boolean {
            return equals(val1, StringUtil.get(val2))
        }
    }
}
