/*
 * A WebView that runs an ad-call page and receives its result through the custom "pfx-ad-res:" URL
 * scheme. The page navigates to that scheme, and the URL-encoded JSON array that follows it is
 * decoded and passed to the listener stored by loadUrl(url, listener). Decode or parse failures,
 * and negative load error codes, send an empty JSONArray to the listener instead.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.views

import android.content.Context
import android.text.TextUtils
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONException

class PFXWebView(context: Context) : WebView(context) {

    interface PFXWebViewAdCallListener {
        fun onAdCallResponse(response: JSONArray)
    }

    val userAgent: String
        get() = settings.userAgentString

    /**
     * Each loadUrl(url, listener) call replaces this; while it is null, responses are dropped.
     */
    internal var mListener: PFXWebViewAdCallListener? = null

    fun loadUrl(url: String, listener: PFXWebViewAdCallListener) {
        mListener = listener
        loadUrl(url)
    }

    init {
        with (settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            // Each load goes to the network rather than reusing a cached ad response.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Ad responses arrive as URL-encoded JSON following the "pfx-ad-res:" prefix.
                if (!TextUtils.isEmpty(url) && url.startsWith("pfx-ad-res:")) {
                    try {
                        // The prefix is 11 characters, so "pfx-ad-res:%5B%5D" becomes "%5B%5D" and
                        // then decodes to "[]".
                        val jsonString = URLDecoder.decode(url.substring(11), "UTF-8")
                        val response = JSONArray(jsonString)
                        mListener?.run {
                            onAdCallResponse(response)
                        }
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                        mListener?.run {
                            onAdCallResponse(JSONArray())
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        mListener?.run {
                            onAdCallResponse(JSONArray())
                        }
                    }
                    // Returning true stops the WebView from trying to load the custom-scheme URL
                    // itself.
                    return true
                }

                return false
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                // WebViewClient's ERROR_* constants are negative.
                if (errorCode < 0) {
                    mListener?.run {
                        onAdCallResponse(JSONArray())
                    }
                }
            }
        })
    }

    companion object
}
