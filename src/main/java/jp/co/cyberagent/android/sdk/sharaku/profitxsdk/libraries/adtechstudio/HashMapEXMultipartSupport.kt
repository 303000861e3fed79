/*
 * Parses a multipart/form-data body into this map, storing each part's value under the name in its
 * Content-Disposition header.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

open class HashMapEXMultipartSupport : HashMapEXQuerySupport() {
    companion object

    // multipart/form-data; boundary=xxxxxxxxxxxxxxxxxxxxxxxxxxxx
    // --xxxxxxxxxxxxxxxxxxxxxxxxxxxx\r\nContent-Disposition: form-data; name="hogehoge"\r\n\r\nfugafuga\r\n
    fun setMultipart(text: String, boundary: String): Boolean {
        val list: ArrayList<ArrayList<String>> = arrayListOf()
        // Quoting makes the boundary match literally. In each match, data[1] holds the header line
        // and data[2] holds the value.
        if (!StringUtilRegexpSupport.regMatchAll(String.format("%s\r\n(.+)\r\n\r\n(.+)\r\n", java.util.regex.Pattern.quote(boundary)), text, list)) return false
        for (data in list) {
            val tmp : ArrayList<String> = arrayListOf()
            val key = data[1]
            // Parts without name="..." are skipped. For the example above, this stores fugafuga
            // under hogehoge.
            if (!StringUtilRegexpSupport.regMatch("\\bname=\"([^\"]+)\"", key, tmp)) continue
            val keystr = tmp[1]
            val valstr = data[2]
            this.set(keystr, valstr)
        }
        return true
    }
}
