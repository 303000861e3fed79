/*
 * Takes the device parameters string delivered when advertising info has loaded and passes it to a
 * DispatchTask on the main thread. The task also gets the request params, result listener and
 * WebView captured at construction.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.WebSDK

import android.webkit.WebView
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils.PFXThreadUtil
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio.HashMapEX
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.BidRequest.PFXBidRequestDeviceCreator
import unnamed.DispatchTask

internal class PFXAdCallRequestDeviceListener(
        private val params: HashMapEX?,
        private val listener: PFXAdCallRequestParamsUtil.PFXAdCallRequestParamsListener?,
        private val webView: WebView) : PFXBidRequestDeviceCreator.PFXBidRequestDeviceListener {

    override fun onLoadedAdvertisingInfo(deviceParams: String) {
        PFXThreadUtil.runOnMainThread(DispatchTask(params, deviceParams, listener, webView, 8.toByte()))
    }
}
