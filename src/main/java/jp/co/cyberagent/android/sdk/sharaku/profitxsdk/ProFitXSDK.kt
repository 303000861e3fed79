/*
 * Holds the SDK version and the ad-request domain constants, plus a one-time init that hooks the
 * lifecycle handler into the Application. isInit reports whether that hook has been made.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk

import android.app.Application
import android.content.Context
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio.LoggerBase

/**
 * ProFitXSDK
 */
object ProFitXSDK {

    const val SDK_VERSION = "4.5.0"

    const val PFX_AD_REQUEST_SCHEME_PRD = "https"
    const val PFX_AD_REQUEST_SCHEME_DEV = "https"
    const val PFX_AD_REQUEST_SCHEME_STG = "https"
    const val PFX_AD_REQUEST_DOMAIN_PRD = "cdn.adnetwork.example"
    const val PFX_AD_REQUEST_DOMAIN_DEV = "s3-ap-northeast-1.amazonaws.com"
    const val PFX_AD_REQUEST_DOMAIN_STG = "stg-cdn.adnetwork.example"

    private var initialized = false

    @JvmStatic
    @Synchronized
    fun init(context: Context?) {
        // A null context is logged and ignored. A context whose applicationContext is not an
        // Application returns silently and leaves initialized false, so a later call can retry.
        val application = (context ?: run {
            LoggerBase.error(ProFitXSDK::class.java, "init", "context is null", arrayOf())
            return
        }).applicationContext as? Application ?: return

        // Together with @Synchronized, this guard registers PFXLifecycleHandler.instance once,
        // even when init is called repeatedly or from several threads.
        if (!initialized) {
            application.registerActivityLifecycleCallbacks(PFXLifecycleHandler.instance)
            initialized = true
        }
    }

    /**
     * make sure the library was initialized.
     */
    @JvmStatic
    fun isInit() = initialized
}
