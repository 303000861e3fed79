package unnamed

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.PFXJSBridgeJsString
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.PFXResponsiveAdView

/**
 * Work a ProFit-X ad view hands to another thread, chosen by kind. Kind 0 (unload, main thread)
 * stops the in-view checks, removes and destroys the ad web view and tells the listener; kind 1
 * (start of a load, sub thread) reads the bridge script that loadJSIfNeeded injects into the page.
 */
class ViewActionRunnable(@JvmField val view: PFXResponsiveAdView, @JvmField val kind: Byte) : Runnable {

    override fun run() {
        when (kind.toInt()) {
            0 -> {
                view.stopInView()
                val webView = view.mAdWebView
                if (webView != null) {
                    view.removeView(webView)
                    webView.destroy()
                    view.mAdWebView = null
                }
                view.mListener?.onPfxAdUnloaded()
            }
            else -> view.bridgeJs = PFXJSBridgeJsString.pfxBridgeJSString
        }
    }
}
