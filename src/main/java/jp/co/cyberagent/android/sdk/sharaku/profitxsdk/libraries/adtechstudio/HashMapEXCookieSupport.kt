package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

/**
 * A link of the HashMapEX chain between the nested-map and the Intent support; its callers use
 * none of its own members.
 */
open class HashMapEXCookieSupport : HashMapEXHashMapSupport() {
    companion object
}
