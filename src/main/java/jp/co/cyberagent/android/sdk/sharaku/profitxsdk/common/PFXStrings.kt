/*
 * Turns a message key into a sentence in the device's default language. Japanese gets Japanese
 * text, and every other language falls back to English.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common

import java.util.Locale

internal object PFXStrings {
    // 基本文言
    const val MSG_START_CM = "msgStartCm"
    const val MSG_RESUME_LIVE = "msgResumeLive"
    const val MSG_NEXT_CM = "msgNextCm"

    fun getStrings(text: String): String {
        // The display language is named in the default locale's own language, so a Japanese
        // default yields "日本語" and an English default yields "English".
        val language = Locale.getDefault().displayLanguage ?: "English"
        return when (language) {
            "English" -> {
                // Keys must equal the constant values above, and any unknown key returns an empty
                // string.
                when (text){
                    "msgStartCm" -> "The CM starts soon."
                    "msgResumeLive" -> "The Live will resume soon."
                    "msgNextCm" -> "Switching to the next CM shortly."
                    else -> ""
                }
            }
            "日本語" -> {
                when (text) {
                    "msgStartCm" -> "まもなくCMが始まります。"
                    "msgResumeLive" -> "まもなくLIVEが再開します。"
                    "msgNextCm" -> "まもなく次のCMに切り替わります。"
                    else -> ""
                }
            }
            else -> { // その他の言語にしている場合は英語を表示する
                when (text){
                    "msgStartCm" -> "The CM starts soon."
                    "msgResumeLive" -> "The Live will resume soon."
                    "msgNextCm" -> "Switching to the next CM shortly."
                    else -> ""
                }
            }
        }
    }
}
