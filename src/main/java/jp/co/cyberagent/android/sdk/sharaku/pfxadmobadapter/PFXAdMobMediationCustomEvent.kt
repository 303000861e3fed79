/*
 * Registers the ProFit-X banner adapter with AdMob mediation: it reports versions, reports
 * initialization as done at once, and hands each banner request to a fresh
 * AdMobMediationCustomBannerEventLoader.
 */
package jp.co.cyberagent.android.sdk.sharaku.pfxadmobadapter

import android.content.Context

import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.VersionInfo

class PFXAdMobMediationCustomEvent : Adapter() {
    override fun getSDKVersionInfo(): VersionInfo {
        val versionString = ""
        // Fewer than three dot-separated parts yields 0.0.0, and a non-numeric part becomes 0.
        val splits = versionString.split(".")
        return if (splits.size >= 3) VersionInfo(splits[0].toIntOrNull() ?: 0, splits[1].toIntOrNull() ?: 0, splits[2].toIntOrNull() ?: 0)
        else VersionInfo(0, 0, 0)
    }

    override fun getVersionInfo(): VersionInfo {
        val versionString = "4.4.0.0"
        val splits = versionString.split(".")
        return if (splits.size >= 4) VersionInfo(
            splits[0].toIntOrNull() ?: 0,
            splits[1].toIntOrNull() ?: 0,
            (splits[2].toIntOrNull() ?: 0) * 100 + (splits[3].toIntOrNull() ?: 0))
        else VersionInfo(0, 0, 0)
    }

    override fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        configs: List<MediationConfiguration>
    ) {
        // Success is reported without reading context or configs, so nothing is prepared before
        // the first load.
        initializationCompleteCallback.onInitializationSucceeded()
    }

    override fun loadBannerAd(
        configuration: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
    ) {
        // One loader per request holds the configuration and callback; loadAd reports the outcome
        // through that callback, possibly after this method returns.
        val loader = AdMobMediationCustomBannerEventLoader(configuration, callback)
        loader.loadAd()
    }
}
