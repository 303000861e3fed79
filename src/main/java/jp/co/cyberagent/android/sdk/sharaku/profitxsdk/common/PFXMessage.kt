/*
 * Templates for ad display error messages, with numbered placeholders {0}, {1} and so on that
 * callers fill with values.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common

/**
 * 広告表示エラーメッセージ
 */
interface PFXMessage {
    companion object {
        /**
         * 広告表示エラーメッセージ
         */
        const val PFXAE0001 = "PFXAE0001:{0}[{1}#{2},{3}]"
        const val PFXAE0002 = "PFXAE0002:{0}[{1}#{2},{3}]"
        const val PFXAE0003 = "PFXAE0003:{0}[{1}#{2},{3}]"
        const val PFXAE0004 = "PFXAE0004:{0}[{1}#{2},{3}]"
        const val PFXAE0005 = "PFXAE0005:{0}[{1}#{2},{3}]"
        /**
         * These texts say the listed IDs are invalid, and their placeholders take the ID values in
         * the order shown.
         */
        const val COMMON_ERROR_INVALID_TAG_MEDIA_PAGE_ID =
            "tagId" + "または" + "[mediumId, pageId]" + "が不正です。（tagId={0}, mediumId={1}, pageId={2}"
        const val COMMON_ERROR_INVALID_TAG_ID =
            "tagId" + "が不正です。（tagId={0}"
        const val COMMON_ERROR_INVALID_MEDIA_PAGE_ID =
            "[mediumId, pageId]" + "が不正です。（mediumId={0}, pageId={1}"

    }
}
