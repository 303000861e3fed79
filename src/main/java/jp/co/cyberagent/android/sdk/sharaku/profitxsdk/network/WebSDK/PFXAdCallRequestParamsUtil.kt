package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.WebSDK

import android.content.Context
import android.webkit.WebView
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.PFXAdCallCookieManager
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils.PFXThreadUtil
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio.HashMapEX
import unnamed.AdTaskRunner

object PFXAdCallRequestParamsUtil {

    interface PFXAdCallRequestParamsListener {
        fun onSuccess()
    }

    @JvmStatic
    fun setCookieParams(context: Context, webView: WebView, extid1: String? = null, eid: Map<String, Any>? = null,
                        listener: PFXAdCallRequestParamsListener? = null) {
        // The work is posted to the main thread because WebView calls must be made there. extid1,
        // eid and listener may each be null.
        PFXThreadUtil.runOnMainThread(AdTaskRunner(webView, context, listener, extid1, eid, 4.toByte()))
    }

    /**
     * An ad roll's ad call: the roll's method, room, ad break and roll type go to the ad server as
     * one JSON cookie (pfx_req_adroll), set on the main thread ahead of the bid request's cookies,
     * which follow as for a single ad (with extid1 and no eid).
     */
    @JvmStatic
    fun setCookieParams(context: Context, webView: WebView, method: String, roomId: String, adBreakId: String,
                        adRollType: String, extid1: String?, listener: PFXAdCallRequestParamsListener?) {
        val adRoll = HashMapEX()
        adRoll.set("method", method)
        adRoll.set("room_id", roomId)
        adRoll.set("ad_break_id", adBreakId)
        adRoll.set("ad_roll_type", adRollType)
        val reqAdRoll = HashMapEX()
        reqAdRoll.set("pfx_req_adroll", adRoll.json)
        val query: String? = reqAdRoll.getQuery(true)
        PFXThreadUtil.runOnMainThread {
            if (query != null) {
                PFXAdCallCookieManager.setCookie(webView, PFXAdCallCookieManager.getCookieUrl(), query)
            }
        }
        setCookieParams(context, webView, extid1, null, listener)
    }
}
