/*
 * Casts the loosely typed constructor fields back to a web view, context, listener, ad unit id and
 * conversion-value map, then writes bid request parameters as cookies on that web view. The app,
 * ext and user parameters are each put into their own HashMapEX under a fixed key, turned into a
 * query string, and set at the cookie URL from PFXAdCallCookieManager. Device parameters go
 * instead to PFXBidRequestDeviceCreator with a listener, so that part can finish separately. Only
 * a case value of 4 does any work.
 */
package unnamed

import android.content.Context
import android.webkit.WebView

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.PFXAdCallCookieManager
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio.HashMapEX
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.BidRequest.PFXBidRequestAppCreator
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.BidRequest.PFXBidRequestDeviceCreator
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.BidRequest.PFXBidRequestExtCreator
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.BidRequest.PFXBidRequestUserCreator
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.WebSDK.PFXAdCallRequestDeviceListener
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.WebSDK.PFXAdCallRequestParamsUtil

/**
 * Runs one of several deferred tasks; [case] selects the task and how the other fields are read.
 */
class AdTaskRunner(
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val callback: Any?,
    @JvmField val detail: Any?,
    @JvmField val extra: Any?,
    @JvmField val case: Byte
) : Runnable {
    override fun run() {
        // Any other case value matches no branch, so run returns without reading a field.
        when (case.toInt()) {
            4 -> {
                // target and payload are cast to non-null types, so a null or wrongly typed value
                // makes run throw before any cookie is written.
                val webView: WebView = target as WebView
                val context: Context = payload as Context
                // callback, detail and extra are cast to nullable types, so null passes through to
                // the device listener and the user parameter creator.
                val loadAdListener: PFXAdCallRequestParamsUtil.PFXAdCallRequestParamsListener? =
                    callback as PFXAdCallRequestParamsUtil.PFXAdCallRequestParamsListener?
                val adUnitId: String? = detail as String?
                val conversionValueMap: Map<String, Any>? =
                    extra as Map<String, Any>?
                // パラメーター設定
                val reqApp = HashMapEX()
                reqApp.put("pfx_req_app", PFXBidRequestAppCreator.getParameter(context))

                // query 組み立て
                val appQuery: String? = reqApp.getQuery(true)
                // A null query skips only this cookie; the ext, device and user steps still run.
                if (appQuery != null) {
                    // cookie http 化
                    PFXAdCallCookieManager.setCookie(
                        webView,
                        PFXAdCallCookieManager.getCookieUrl(),
                        appQuery
                    )
                }

                // Unlike the app and device creators, the ext creator takes no context.
                val reqExt = HashMapEX()
                reqExt.put("pfx_req_ext", PFXBidRequestExtCreator.parameter())
                // query 組み立て
                val extQuery: String? = reqExt.getQuery(true)
                if (extQuery != null) {
                    // cookie http 化
                    PFXAdCallCookieManager.setCookie(
                        webView,
                        PFXAdCallCookieManager.getCookieUrl(),
                        extQuery
                    )
                }

                // device is handed to the device listener here rather than filled in this method.
                val device = HashMapEX()
                // The device cookie is written, and the listener told of success, only when
                // getParameter answers the device listener. It need not land before the user
                // cookie below.
                PFXBidRequestDeviceCreator.getParameter(
                    context,
                    PFXAdCallRequestDeviceListener(device, loadAdListener, webView)
                )

                val reqUser = HashMapEX()
                // adUnitId and conversionValueMap reach the user creator unchecked and may be
                // null.
                reqUser.put("pfx_req_user", PFXBidRequestUserCreator.parameter(adUnitId, conversionValueMap))

                // query 組み立て
                val userQuery: String? = reqUser.getQuery(true)
                if (userQuery != null) {
                    // cookie http 化
                    PFXAdCallCookieManager.setCookie(
                        webView,
                        PFXAdCallCookieManager.getCookieUrl(),
                        userQuery
                    )
                }
            }
        }
    }
}
