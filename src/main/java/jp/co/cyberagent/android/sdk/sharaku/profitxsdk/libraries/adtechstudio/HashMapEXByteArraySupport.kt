package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

/**
 * A link of the HashMapEX chain between the Intent and the JSON support; its callers use none of
 * its own members.
 */
open class HashMapEXByteArraySupport : HashMapEXIntentSupport() {
    companion object
}
