/*
 * Bridges a ProFit-X responsive web ad view into an AdMob custom banner event. loadAd parses the
 * JSON under the "parameter" server key and may first wait for an advertising-ID lookup.
 * createAndLoadAdView then checks the ids, sizes the view and loads it with this object as
 * listener. Rendering reports success and an impression, and keeps the banner callback that later
 * clicks use; load failures go to loadCallback.onFailure.
 */
package jp.co.cyberagent.android.sdk.sharaku.pfxadmobadapter

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.PFXAdvertisingIdClient
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils.PFXThreadUtil
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.PFXResponsiveAdView

import org.json.JSONObject

class AdMobMediationCustomBannerEventLoader(
    private val adConfiguration: MediationBannerAdConfiguration,
    private val loadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
) : MediationBannerAd, PFXResponsiveAdView.PFXAdWebViewListener {
    /**
     * Assigned only in createAndLoadAdView; getView depends on it, so AdMob must not ask for the
     * view before success is reported.
     */
    private var adView: PFXResponsiveAdView? = null
    /**
     * Stays null until onPfxAdRendered, so clicks before rendering report nothing to AdMob.
     */
    private var bannerCallback: MediationBannerAdCallback? = null

    override fun getView(): View {
        adView?.let {
            return it
        } ?: throw IllegalStateException("getView() called before ad was loaded")
    }

    fun loadAd() {
        val context: Context = adConfiguration.context
        // A missing ad size, a missing "parameter" string or unparsable JSON each end the load as
        // an invalid request before any view is built.
        val adSize: AdSize = adConfiguration.adSize ?: run {
            loadCallback.onFailure(AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid Parameter", "ProFit-X"))
            return
        }
        val pfxParams = adConfiguration.serverParameters.getString("parameter") ?: run {
            loadCallback.onFailure(AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid Parameter", "ProFit-X"))
            return
        }
        val jsonParams = try {
            JSONObject(pfxParams)
        } catch (ex: Exception) {
            val errorString = "requestBannerAd serverParams decodeFromString error: ${ex.localizedMessage}"
            Log.e(LOG_TAG, errorString)
            loadCallback.onFailure(AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid Parameter", "ProFit-X"))
            return
        }
        val tagId = jsonParams.optString("tagId", "")
        val mediumId = jsonParams.optString("mediumId", "")
        val pageId = jsonParams.optString("pageId", "")
        val ifaRequired = jsonParams.optBoolean("ifaRequired")

        if (ifaRequired) {
            PFXAdvertisingIdClient.instance.loadAdvertisingInfo(context, object :
                PFXAdvertisingIdClient.PFXAdIdListener {
                override fun onSuccess(info: PFXAdvertisingIdClient.Info) {
                    // Both outcomes are posted to the main thread; a failed lookup ends the load
                    // as no fill, not as an invalid request.
                    PFXThreadUtil.runOnMainThread { createAndLoadAdView(context, adSize, tagId, mediumId, pageId) }
                }

                override fun onFailure(errMsg: String) {
                    PFXThreadUtil.runOnMainThread {
                        loadCallback.onFailure(
                            AdError(
                                AdRequest.ERROR_CODE_NO_FILL,
                                "IFA ERROR[$errMsg]",
                                "ProFit-X"
                            )
                        )
                    }
                }
            })
        } else {
            createAndLoadAdView(context, adSize, tagId, mediumId, pageId)
        }
    }

    private fun createAndLoadAdView(
        context: Context,
        adSize: AdSize,
        tagId: String,
        mediumId: String,
        pageId: String
    ) {
        // Passes only when at least one id is empty and at least one is set: tagId="a" with the
        // others empty passes, while all three empty or all three set fail as an invalid request.
        if (((tagId.isEmpty() || mediumId.isEmpty() || pageId.isEmpty()) && (tagId.isNotEmpty() || mediumId.isNotEmpty() || pageId.isNotEmpty())).not()) {
            val errorString = "tagIdまたは[mediumId, pageId]が不正です。（tagId=$tagId, mediumId=$mediumId, pageId=$pageId"
            Log.e(LOG_TAG, errorString)
            loadCallback.onFailure(AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "NoAD", "ProFit-X"))
            return
        }
        // AdViewの生成
        adView = if (tagId.isNotEmpty()) {
            PFXResponsiveAdView(context, tagId)
        } else if (mediumId.isNotEmpty() && pageId.isNotEmpty()) {
            PFXResponsiveAdView(context, mediumId, pageId)
        } else {
            null
        }
        // AdViewの設定とバナーロード
        adView?.let {
            val width = adSize.getWidthInPixels(context)
            val height = adSize.getHeightInPixels(context)
            it.layoutParams = LinearLayout.LayoutParams(width, height)
            it.load(this)
        } ?: run {
            loadCallback.onFailure(AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "AdView creation failure", "ProFit-X"))
        }
    }

    /**
     * One click is reported as opened, left application and clicked, in that order.
     */
    override fun onPfxAdClicked() {
        bannerCallback?.onAdOpened()
        bannerCallback?.onAdLeftApplication()
        bannerCallback?.reportAdClicked()
    }

    override fun onPfxPrMarkClicked() {
        bannerCallback?.onAdLeftApplication()
    }

    /**
     * The ProFit-X code is not forwarded; every such error is reported as no fill, with a null
     * message sent as an empty string.
     */
    override fun onPfxError(code: Int, message: String?) {
        loadCallback.onFailure(AdError(AdRequest.ERROR_CODE_NO_FILL, message ?: "", "ProFit-X"))
    }

    override fun onPfxAdRendered() {
        // onSuccess returns the callback that click and impression reports go through, so it must
        // be kept before the impression is reported.
        bannerCallback = loadCallback.onSuccess(this)
        bannerCallback?.reportAdImpression()
    }

    companion object {
        private const val LOG_TAG = "AdMobMediationCustomBannerEventLoader"
    }
}
