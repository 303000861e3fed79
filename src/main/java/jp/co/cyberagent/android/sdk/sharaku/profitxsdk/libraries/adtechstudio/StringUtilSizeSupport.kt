package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

/**
 * The link between StringUtil and the equals/toString/regexp/empty helpers it inherits.
 */
open class StringUtilSizeSupport : StringUtilEqualsSupport() {
    companion object
}
