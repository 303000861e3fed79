package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

/**
 * A link of the HashMapEX chain between the JSON and the multipart support; HashMapEX itself
 * builds the query (getQuery).
 */
open class HashMapEXQuerySupport : HashMapEXJSONSupport() {
    companion object
}
