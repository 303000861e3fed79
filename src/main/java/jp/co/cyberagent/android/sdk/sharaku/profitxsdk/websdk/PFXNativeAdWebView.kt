/*
 * Sets up a WebView that shows native ad pages and passes their page, navigation and error events
 * to one optional listener. The init block hides the scroll bars, enables JavaScript and DOM
 * storage, and turns caching off. It then installs a WebViewClient that reports finished loads,
 * failures and render-process loss to the listener and lets the listener decide each navigation.
 * The client also serves requests for the bridge script from the SDK instead of from the network.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.Log
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.annotation.RequiresApi

import java.io.ByteArrayInputStream
import java.util.Objects

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.PFXBuildConfigure
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.PFXError
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio.LoggerBase


@SuppressLint("SetJavaScriptEnabled")
class PFXNativeAdWebView(context: Context) : WebView(context) {

    /**
     * Set this after construction. While it is null, events are dropped and every navigation is
     * blocked.
     */
    var listener: PFXNativeAdWebViewListener? = null

    /**
     * There are two failure overloads. The int-code one carries pre-Lollipop load errors and
     * render-process loss, and the request-based one carries newer per-request errors.
     */
    interface PFXNativeAdWebViewListener {
        fun loadJSIfNeeded(webView: WebView?)
        fun jsBridgeLoaded()
        fun takeOverUrlLoading(context: Context, webView: WebView, url: String): Boolean
        fun didFailLoadWithError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?)
        fun didFailLoadWithError(webView: WebView, request: WebResourceRequest, error: WebResourceError)
    }

    companion object {}

    init {
        // Hide the scroll bars
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        settings.run {
            javaScriptEnabled = true
            domStorageEnabled = true
            // With LOAD_NO_CACHE, every load of an ad page goes to the network instead of reusing
            // stored responses.
            cacheMode = WebSettings.LOAD_NO_CACHE
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            mediaPlaybackRequiresUserGesture = false
        }

        // A transparent background lets the host layout show through any area the page does not
        // paint.
        setBackgroundColor(Color.TRANSPARENT)

        try {
            webViewClient = object : WebViewClient() {

                override fun onPageFinished(webView: WebView?, url: String?) {
                    super.onPageFinished(webView, url)
                    // The base handler runs first, so the listener can inject its script into a
                    // page that has fully loaded.
                    listener?.loadJSIfNeeded(webView)
                }

                override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                    listener?.didFailLoadWithError(view, errorCode, description, failingUrl)
                }

                override fun onReceivedSslError(view: WebView, handler: SslErrorHandler?, error: SslError?) {
                    val errorUrl = error?.url
                    val host = if (errorUrl != null) Uri.parse(errorUrl).host else null
                    if (PFXBuildConfigure.PFX_NATIVE_AD_ENV == PFXBuildConfigure.PFXBuildEnv.STG && "stg-i.adserver.example" == host) {
                        Log.i("PFXNativeAdWebView", "Ignoring SSL error in STG environment for $errorUrl")
                        handler?.proceed()
                    } else {
                        super.onReceivedSslError(view, handler, error)
                    }
                }

                override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail?): Boolean {
                    if (view == this@PFXNativeAdWebView) {
                        // this WebView's render process is gone
                        if (detail != null && detail.didCrash()) {
                            Log.e("PFXNativeAdWebView", "Render process for this WebView has crashed.")
                        } else {
                            Log.e("PFXNativeAdWebView", "Render process is gone for this WebView. Unspecified cause.")
                        }
                        // The loss is reported through the int-code overload with
                        // PFXError.WEB_VIEW_ERROR and a null description and URL, so the listener
                        // cannot tell it apart by URL.
                        listener?.didFailLoadWithError(view, PFXError.WEB_VIEW_ERROR.code, null, null)
                        // Returning true marks the loss as handled, so the app process is not
                        // killed.
                        return true
                    }
                    // Any other WebView that uses this client falls back to the default handling.
                    return super.onRenderProcessGone(view, detail)
                }

                @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
                override fun shouldInterceptRequest(webView: WebView, request: WebResourceRequest?): WebResourceResponse? {
                    // Any URL containing this path matches, for example .../pfxbridge.js?v=1. A
                    // null request becomes the text "null", does not match, and goes to the
                    // default handling.
                    if (request?.url.toString().contains("/pfxbridge.js")){
                        listener?.jsBridgeLoaded()
                        // The script text comes from the PFXJSBridge singleton. Kotlin's
                        // toByteArray encodes it as UTF-8, which matches the "utf-8" charset
                        // declared in the response.
                        val data = PFXJSBridge.instance.getPFXBridgeJSString(context).toByteArray()
                        val byteStream = ByteArrayInputStream(Objects.requireNonNull(data))
                        val mWebResponse = WebResourceResponse("text/javascript", "utf-8", byteStream)
                        return mWebResponse

                    } else {
                        return super.shouldInterceptRequest(webView, request)
                    }

                }


                @RequiresApi(Build.VERSION_CODES.N)
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                    // When a listener is set, it decides whether this view may navigate. Without
                    // one, returning true cancels the navigation.
                    listener?.let {
                        return it.takeOverUrlLoading(context, view, request?.url.toString())
                    }
                    return true
                }

                @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                    listener?.didFailLoadWithError(view, request, error)
                }


                // The pre-Nougat URL overload follows the same rule as the request-based one.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    listener?.let {
                        return it.takeOverUrlLoading(context, view, url)
                    }
                    return true
                }
            }

        } catch (e: Exception) {
            // If the client cannot be built or assigned, the error is only logged. The view then
            // keeps the default client and never notifies the listener.
            LoggerBase.error(e.toString())
        }

        webChromeClient = WebChromeClient()

        // LinearLayout params make the view fill its parent in both directions.
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        // Content debugging is switched on for every environment except production.
        if (PFXBuildConfigure.PFX_NATIVE_AD_ENV != PFXBuildConfigure.PFXBuildEnv.PRD) {
            setWebContentsDebuggingEnabled(true)
        }
    }
}
