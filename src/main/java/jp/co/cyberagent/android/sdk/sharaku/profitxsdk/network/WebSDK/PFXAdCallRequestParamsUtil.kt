package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.WebSDK

import android.content.Context
import android.webkit.WebView
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils.PFXThreadUtil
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
}
