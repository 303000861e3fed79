/*
 * Builds the origin that ad-request cookies are scoped to, and writes short-lived cookies for a
 * WebView. The result of getCookieUrl is meant to be passed as the cookieUrl argument of
 * setCookie.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk

import android.webkit.CookieManager
import android.webkit.WebView
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.PFXBuildConfigure
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils.PFXCalendarUtil

/**
 * 広告表示リクエストのCookie関連クラス
 */
object PFXAdCallCookieManager {

    /**
     * 広告表示リクエスト用のCookieのURLを取得する
     */
    fun getCookieUrl(): String {
        // The ad server can be replaced (for example by a loopback one) through this setting.
        System.getProperty("profitx.adserver.url")?.let { return it }
        val cookieUrl = when (PFXBuildConfigure.PFX_NATIVE_AD_ENV) {
            PFXBuildConfigure.PFXBuildEnv.PRD -> String.format(
                "%s://%s",
                "https",
                ProFitXSDK.PFX_AD_REQUEST_DOMAIN_PRD
            )
            PFXBuildConfigure.PFXBuildEnv.DEV -> String.format(
                "%s://%s",
                "https",
                ProFitXSDK.PFX_AD_REQUEST_DOMAIN_DEV
            )
            PFXBuildConfigure.PFXBuildEnv.STG -> String.format(
                "%s://%s",
                "https",
                ProFitXSDK.PFX_AD_REQUEST_DOMAIN_STG
            )
            else -> String.format("%s://%s", "https", ProFitXSDK.PFX_AD_REQUEST_DOMAIN_PRD)
        }

        return cookieUrl
    }

    /**
     * 引数に基づきCookieをセットする
     */
    fun setCookie(webView: WebView, cookieUrl: String, data: String) {
        // Cookies are switched on, both globally and for third parties on this WebView, before the
        // write, so the cookie can be sent with requests made from it.
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        // The caller's name=value pair gets an expiry 300 seconds ahead. For data "k=v" the stored
        // string is "k=v; expires=<now plus five minutes>; ".
        val cookie =
            "$data; expires=${PFXCalendarUtil.toStringTimeIntervalSinceNow(5 * 60)}; "
        CookieManager.getInstance().setCookie(cookieUrl, cookie)
    }
}
