/*
 * A WebView that enables JavaScript, DOM storage and media autoplay without a user gesture. It
 * appends the app id and an AppSettings suffix to the user agent, accepts first- and third-party
 * cookies, and registers itself with MobileAds.
 */
package jp.co.draralor.nrkj.common

import android.content.Context
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.WebView

import com.google.android.gms.ads.MobileAds

import jp.co.evvetro.ppsdk.geo.R

import unnamed.AppSettings

/**
 * UA追加済みWebView
 */
class AdWebView : WebView {
    /**
     * Delegates with defStyleAttr 0, so inflation from XML runs the same setup as the
     * three-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        isFocusableInTouchMode = true
        val webSettings = settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        // 自動再生を"許可"に設定
        webSettings.mediaPlaybackRequiresUserGesture = false
        var ua = this.context.getString(R.string.app_id)
        val defaultUa = webSettings.userAgentString
        // Skipped when the default user agent already contains the app id, so the id is not
        // appended twice. Example: with UA "X", id "A" and suffix "S", the result is "XAS".
        if (!defaultUa.contains(ua)) {
            ua += AppSettings.userAgentSuffix()
            webSettings.userAgentString = settings.userAgentString + ua
        }
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(this, true)

        MobileAds.registerWebView(this)
    }

    /**
     * Only forwards to WebView.loadUrl.
     */
    override fun loadUrl(url: String) {
        super.loadUrl(url)
    }

}
