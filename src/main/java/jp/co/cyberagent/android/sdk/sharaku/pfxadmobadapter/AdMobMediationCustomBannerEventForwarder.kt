package jp.co.cyberagent.android.sdk.sharaku.pfxadmobadapter

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.PFXResponsiveAdView

/**
 *
 * A forwarder to relay webview load events to the bannerListener
 *
 */
class AdMobMediationCustomBannerEventForwarder(
    @JvmField val bannerListener: CustomEventBannerListener,
    @JvmField val adView: PFXResponsiveAdView
) :
    PFXResponsiveAdView.PFXAdWebViewListener {

    /**
     * Notify the CustomEventBannerListener an ad is loaded.
     */
    override fun onPfxAdRendered() {
        // The PFXResponsiveAdView itself is handed to AdMob as the loaded banner view.
        bannerListener.onAdLoaded(adView)
    }

    /**
     * Notify the CustomEventBannerListener an error occurred when loading an ad.
     */
    override fun onPfxError(faultReasonCode: Int, message: String?) {
        // Every failure is reported to AdMob as no-fill, whatever faultReasonCode says; the code
        // itself is not passed on.
        val adError = AdError(AdRequest.ERROR_CODE_NO_FILL, message, "ProFit-X")
        bannerListener.onAdFailedToLoad(adError)
    }

    /**
     * Notify the CustomEventBannerListener an ad is clicked, leaving the application.
     */
    override fun onPfxAdClicked() {
        // The click is reported before leaving the app, so both are recorded for an ad click.
        bannerListener.onAdClicked()
        bannerListener.onAdLeftApplication()
    }

    /**
     * Notify the CustomEventBannerListener leave app via pr mark.
     */
    override fun onPfxPrMarkClicked() {
        // A PR mark tap reports only leaving the app, so it is never counted as an ad click.
        bannerListener.onAdLeftApplication()
    }
}
