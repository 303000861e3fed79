/*
 * Carries data between native code and the ad page's bridge script. Companion methods push into
 * the page by loading javascript: URLs, either sending the WebView's rect and the visible app
 * area's rect in dp or asking the page to show a synchronized ad. They also parse bridge URLs
 * whose query string is a JSON object into BridgeParams. interact then acts on a parsed command:
 * only open does anything, and it posts appId and url to a task on the main thread.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.webkit.WebView
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils.PFXThreadUtil
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio.LoggerBase
import kotlin.math.roundToInt
import org.json.JSONException
import org.json.JSONObject
import unnamed.TaskRunnable5

class PFXJSBridge {

    class BridgeParams {
        var command: String? = null
        var properties: IProperties? = null
        var callback: String? = null
    }

    class IProperties {
        var width: Int = 0
        var height: Int = 0
        var useCustomClose: Boolean = false
        var isModal: Boolean = false
        var url: String? = null
        var appId: String? = null
    }

    companion object {
        val instance = PFXJSBridge()

        @Synchronized
        fun updateInViewRect(isVisible: Boolean, webViewRect: Rect, appVisibleRect: Rect, webView: WebView) {
            val context = webView.context ?: return

            val webViewRectJson = "{\"Width\" : " + convertPxToDp(webViewRect.width(), context) + ", " +
                    "\"Height\" : " + convertPxToDp(webViewRect.height(), context) + ", " +
                    "\"Y\" : " + convertPxToDp(webViewRect.top, context) + ", " +
                    "\"X\" : " + convertPxToDp(webViewRect.left, context) + "}"
            val appVisibleRectJson = "{\"Width\" : " + convertPxToDp(appVisibleRect.width(), context) + ", " +
                    "\"Height\" : " + convertPxToDp(appVisibleRect.height(), context) + ", " +
                    "\"Y\" : " + convertPxToDp(appVisibleRect.top, context) + ", " +
                    "\"X\" : " + convertPxToDp(appVisibleRect.left, context) + "}"

            val obscured = if (isVisible) 0 else 1
            val js = "javascript:pfxbridge.prv_updateInViewRect($obscured,$webViewRectJson,$appVisibleRectJson)"
            // Load failures are logged, not rethrown.
            try {
                webView.loadUrl(js)
            } catch (e: Exception) {
                LoggerBase.error("PFXJSBridge updateInViewRect failed:" + e)
            }
        }

        private fun convertPxToDp(px: Int, context: Context): Int {
            val metrics = context.resources.displayMetrics ?: return 0
            val dp = px.toFloat() / metrics.density
            // roundToInt throws for NaN, which 0 px over a density of 0 would produce; that case
            // returns 0.
            try {
                return dp.roundToInt()
            } catch (e: Exception) {
                LoggerBase.error("convertPx2Dp roundToInt failed:" + e)
            }
            return 0
        }

        @Synchronized
        fun showSynchronizedAd(webView: WebView) {
            try {
                webView.loadUrl("javascript:pfxbridge.showSynchronizedAd()")
            } catch (e: Exception) {
                LoggerBase.error("PFXJSBridge showSynchronizedAd failed:" + e)
            }
        }

        /**
         * Returns null for a null or empty URL, a URL without a query, or a query that is not
         * JSON. Missing keys take the opt getters' defaults of empty strings, 0 and false, and
         * properties stays null when there is no properties object. Example: query
         * {"command":"open"} gives command open, an empty callback and no properties.
         */
        fun extractBridgeParams(mraidbridgeURL: String?): BridgeParams? {
            if (mraidbridgeURL == null || mraidbridgeURL.isEmpty()) {
                return null
            }

            val params = BridgeParams()

            val query = Uri.parse(mraidbridgeURL).query
            if (query == null) {
                return null
            }

            val jsonQuery: JSONObject
            try {
                jsonQuery = JSONObject(query)
            } catch (e: JSONException) {
                LoggerBase.error("extractBridgeParams queryString parse failed:" + e)
                return null
            }

            params.command = jsonQuery.optString("command")

            val jsonProperties = jsonQuery.optJSONObject("properties")
            if (jsonProperties != null) {
                val properties = IProperties()
                properties.width = jsonProperties.optInt("width")
                properties.height = jsonProperties.optInt("height")
                properties.useCustomClose = jsonProperties.optBoolean("useCustomClose")
                properties.isModal = jsonProperties.optBoolean("isModal")
                properties.url = jsonProperties.optString("url")
                properties.appId = jsonProperties.optString("appId")
                params.properties = properties
            }

            params.callback = jsonQuery.optString("callback")

            return params
        }
    }

    private var cachedBridgeJs: String? = null

    /**
     * Fills the cache from PFXJSBridgeJsString on first use and again whenever it holds null or an
     * empty string.
     */
    fun getPFXBridgeJSString(context: Context): String {
        if (cachedBridgeJs == null || cachedBridgeJs!!.isEmpty()) {
            cachedBridgeJs = PFXJSBridgeJsString.pfxBridgeJSString
        }

        return cachedBridgeJs!!
    }

    fun interact(bridgeParams: BridgeParams, context: Context) {
        // A null command never equals open, so it is ignored like any other command.
        if (bridgeParams.command.equals("open")) {
            open(bridgeParams, context)
        }
    }

    fun open(bridgeParams: BridgeParams, context: Context?) {
        context ?: return
        // Nothing happens without a context or a properties object, but appId and url may still be
        // null or empty.
        bridgeParams.properties ?: return

        val appId = bridgeParams.properties!!.appId
        val url = bridgeParams.properties!!.url
        PFXThreadUtil.runOnMainThread(TaskRunnable5(appId, context, url, 21.toByte()))
    }
}
