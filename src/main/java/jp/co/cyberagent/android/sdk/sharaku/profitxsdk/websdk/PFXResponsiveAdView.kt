/*
 * Shows one ad inside a hosted PFXNativeAdWebView. The ad page's URL is built from either a tag ID
 * or a medium/page ID pair, and it is loaded only after cookie parameters have been applied. The
 * page reports back by navigating to special URLs that takeOverUrlLoading intercepts and routes to
 * the listener and to adRoll. Each load resets the adRendered and bridgeLoaded flags, and
 * lastClickTime throttles clicks. Attachment, visibility and focus changes start or stop an
 * InViewEventEmitter, and its callbacks are forwarded only once the ad has rendered.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import java.text.MessageFormat
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.ProFitXSDK
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.PFXBuildConfigure
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.PFXError
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils.PFXThreadUtil
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils.PFXURLUtil
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio.LoggerBase
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.WebSDK.PFXAdCallRequestParamsUtil
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.views.PFXView
import unnamed.InViewRunnable
import unnamed.ViewActionRunnable

class PFXResponsiveAdView : PFXView, PFXNativeAdWebView.PFXNativeAdWebViewListener {

    /**
     * An empty tagId is only logged: it is still stored and setupWebView still runs.
     */
    constructor(context: Context, tagId: String) : super(context, null) {

        if (tagId.isEmpty()) {
            LoggerBase.error(MessageFormat.format("tagIdが不正です。（tagId={0}", tagId))
        }

        mTagId = tagId
        this.setupWebView(context)
    }

    /**
     * As with the tag constructor, empty IDs are logged but still stored.
     */
    constructor(context: Context, mediumId: String, pageId: String) : super(context, null) {
        if (mediumId.isEmpty() || pageId.isEmpty()) {
            LoggerBase.error(MessageFormat.format("[mediumId, pageId]が不正です。（mediumId={0}, pageId={1}", mediumId, pageId))
        }

        mMediumId = mediumId
        mPageId = pageId
        this.setupWebView(context)
    }

    /**
     * For layout inflation, exactly one of profitx_tagid or the profitx_mediumid/profitx_pageid
     * pair must be given; otherwise no ID is set.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val attrMap = createMapFromAttributeSet(attrs)

        if (attrMap != null) {

            val tagId = attrMap["profitx_tagid"]
            val mediumId = attrMap["profitx_mediumid"]
            val pageId = attrMap["profitx_pageid"]

            // 両方指定、または両方未指定の場合は不正としてIDを設定しない
            if (tagId?.isNotEmpty() == true && mediumId?.isNotEmpty() == true && pageId?.isNotEmpty() == true || (tagId.isNullOrEmpty() && mediumId.isNullOrEmpty() && pageId.isNullOrEmpty())) {
               val errorInfo = MessageFormat.format("tagIdまたは[mediumId, pageId]が不正です。（tagId={0}, mediumId={1}, pageId={2}", tagId, mediumId, pageId)
                LoggerBase.error(errorInfo)
            } else {
                // tagId wins whenever it is non-empty. For example, tagId "t" with mediumId "m"
                // and no pageId passes the check above and stores only "t". mediumId "m" alone,
                // with no tagId or pageId, also passes but matches neither branch, so no ID is
                // stored.
                if (tagId?.isNotEmpty() == true) {
                    mTagId = tagId
                } else if (mediumId?.isNotEmpty() == true && pageId?.isNotEmpty() == true) {
                    mMediumId = mediumId
                    mPageId = pageId
                }
            }
        }

        // The web view is created even when no ID was stored; load then finds no URL and loads
        // nothing.
        this.setupWebView(context)
    }

    /**
     * Read and replaced under synchronized(this) in startInView, stopInView and
     * onDetachedFromWindow.
     */
    @JvmField
    internal var inViewEventEmitter: InViewEventEmitter? = null
    /**
     * Set when the bridge script is injected or the page calls jsBridgeLoaded; reset by
     * internalLoad so each load can inject again.
     */
    internal var bridgeLoaded: Boolean = false
    /**
     * Set by the rendered signal and reset on each load; the in-view callbacks do nothing while it
     * is false.
     */
    internal var adRendered: Boolean = false
    /**
     * Script injected by loadJSIfNeeded; null or empty means nothing is injected.
     */
    internal var bridgeJs: String? = null

    /**
     * Its identity is compared in the cookie callback in internalLoad to tell whether the load is
     * still current.
     */
    @JvmField
    internal var mAdWebView: PFXNativeAdWebView? = null

    /**
     * The ad roll that shows its ads in this view, if one was made for it; it hears the ad page's
     * render, used-up and no-ad signals.
     */
    internal var adRoll: PFXAdRoll? = null

    /**
     * Any exception is logged and leaves mAdWebView null, which internalLoad then reports as
     * INTERNAL_ERROR. Passing 0 to setBackgroundColor makes the view transparent.
     */
    private fun setupWebView(context: Context) {

        try {
            // Webviewの透過設定
            setBackgroundColor(0)

            val webView = PFXNativeAdWebView(context)
            webView.listener = this
            this.addView(webView)
            mAdWebView = webView

        } catch (e: Exception) {
            LoggerBase.error(e.toString())
        }

    }

    internal var mListener: PFXAdWebViewListener? = null
    fun setListener(adListener: PFXAdWebViewListener) {
        this.mListener = adListener
    }

    /**
     * extId and userEid are passed to setCookieParams on each load, so set them before calling
     * load.
     */
    internal var extId: String? = null
    private var userEid: Map<String, Any>? = null

    /**
     * Only the "extid1" key is read; a map without it keeps the previous extId.
     */
    fun setUserExtras(maps: Map<String, String>) {
        var extId = maps["extid1"]
        if (extId != null) {
            this.extId = extId
        }
    }

    fun appendUserEid(userEid: Map<String, Any>) {
        this.userEid = userEid
    }

    /**
     * Exceptions from internalLoad are only logged here; the listener does not hear of them.
     */
    fun load() {
        try {
            this.internalLoad()
        } catch (e: Exception) {
            Log.e(TAG, "Caught exception in load: " + e.localizedMessage)
        }
    }

    /**
     * Missing web view and uninitialized SDK are reported to the listener as errors. Otherwise the
     * flags are reset, a start action is posted to a sub thread, and the URL is loaded from the
     * cookie callback.
     */
    private fun internalLoad() {

        val adWebView = this.mAdWebView

        if (adWebView == null) {
            LoggerBase.error(TAG + "#load mAdWebView is null")
            val error = PFXError.INTERNAL_ERROR
            mListener?.onPfxError(error.code, error.message)
        } else {
            if (ProFitXSDK.isInit()) {
                try {
                    adRendered = false
                    bridgeLoaded = false
                    // 読み込み開始時の処理をサブスレッドで実行
                    PFXThreadUtil.runOnSubThread(ViewActionRunnable(this, 1))

                    val context = adWebView.context
                    val adWebViewReference = adWebView
                    PFXAdCallRequestParamsUtil.setCookieParams(context, adWebView, extId, userEid, object: PFXAdCallRequestParamsUtil.PFXAdCallRequestParamsListener {
                        override fun onSuccess() {

                            // Callback時にはWebviewの参照が残っているかどうかでキャンセルの確認を行う
                            if (adWebViewReference === this@PFXResponsiveAdView.mAdWebView) {
                                // A tagId is preferred over the pair. If neither is set, nothing
                                // loads and no error is reported.
                                if (mTagId != null) {
                                    adWebView.loadUrl(adWebViewResourceEndPoint(mTagId!!))
                                } else if (mMediumId != null && mPageId != null) {
                                    adWebView.loadUrl(adWebViewResourceEndPoint(mMediumId!!, mPageId!!))
                                }
                            }
                        }
                    })

                } catch (e: Exception) {
                    // Failures while starting the load are logged only.
                    LoggerBase.error(e.toString())
                }

            } else {
                LoggerBase.error(TAG + "#load ProFitXSDK is not initialized")
                val error = PFXError.SDK_NOT_INITIALIZED
                mListener?.onPfxError(error.code, error.message)
                return
            }
        }
    }

    /**
     * The unload action is posted to the main thread, so it runs later even when called on the
     * main thread.
     */
    fun unload() {
        // アンロード処理をメインスレッドで実行
        PFXThreadUtil.runOnMainThread(ViewActionRunnable(this, 0))

    }


    //region PFXNativeAdWebViewListener

    override fun didFailLoadWithError(view: WebView, request: WebResourceRequest, error: WebResourceError) {

        // Only main-frame failures reach the listener; failed subresources such as images or
        // scripts are ignored.
        if (request != null) {
            if(request.isForMainFrame) {
                LoggerBase.error("$TAG#onReceivedError $error ${request.url}")

                if (error != null) {
                    mListener?.onPfxError(error.errorCode, error.description.toString())

                } else {
                    val errorObject = PFXError.WEB_VIEW_ERROR

                    mListener?.onPfxError(errorObject.code, errorObject.message)
                }
            }

        }

    }

    /**
     * This variant reports every error to the listener but logs only negative codes. A null
     * description falls back to the WEB_VIEW_ERROR message.
     */
    override fun didFailLoadWithError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        if (errorCode < 0) {
            LoggerBase.error("$TAG#onReceivedError $errorCode $failingUrl")
        }

        mListener?.onPfxError(errorCode, description ?: PFXError.WEB_VIEW_ERROR.message)
    }

    /**
     * Injects the bridge at most once per load. The flag is set before the load so a repeated
     * setup signal does not inject it twice.
     */
    override fun loadJSIfNeeded(webView: WebView?) {
        if (bridgeJs != null && bridgeJs != "" && !bridgeLoaded) {
            bridgeLoaded = true

            val javascriptMethod = "javascript:$bridgeJs"



            webView?.loadUrl(javascriptMethod)
        }
    }

    /**
     * The page can mark the bridge as present itself, which stops loadJSIfNeeded from injecting
     * it.
     */
    override fun jsBridgeLoaded() {
        bridgeLoaded = true
    }

    /**
     * Shared by ad-bridge clicks and external URL opens, so one click blocks the other for the
     * interval; reset to 0 when the view becomes visible or regains focus.
     */
    private var lastClickTime: Long = 0

    /**
     * Returns true when the web view must not load the URL itself; only pfx-domain URLs return
     * false. Checks run in order, so a URL matching an earlier test never reaches isPfxDomain.
     * Used-up signals, throttled clicks, unknown URLs and exceptions all end at the final return
     * true.
     */
    override fun takeOverUrlLoading(
        context: Context,
        view: WebView,
        urlString: String
    ): Boolean {

        val currentTimeMillis = System.currentTimeMillis()
        val intervalMillis = 1000L

        if (!urlString.isNullOrEmpty()) {

            try {
                if (PFXURLUtil.isPfxAdBridge(urlString)) {
                    // For example, with lastClickTime 4500, a click at 5000 (gap 500) is rejected
                    // and leaves 4500 in place. A click at 5600 (gap 1100) is accepted and stores
                    // 5600. Rejected clicks do not extend the window.
                    val isClickIntervalReject = if (currentTimeMillis - lastClickTime < intervalMillis) {
                        true
                    } else {
                        lastClickTime = currentTimeMillis
                        false
                    }

                    if (!isClickIntervalReject) {
                        mListener?.onPfxAdClicked()

                        // Locks on the class, so bridge handling is serialized across every
                        // instance, not just this one.
                        synchronized(PFXResponsiveAdView::class.java) {
                            val bridgeParams = PFXJSBridge.extractBridgeParams(urlString)

                            if (bridgeParams != null) {
                                val url =
                                    bridgeParams.properties?.url
                                url?.run {
                                    // URLs accepted by isFamilymartScheme go to the listener
                                    // instead of PFXJSBridge.interact.
                                    if (PFXURLUtil.isFamilymartScheme(this)) {
                                        mListener?.onPfxAdClickedWith(this)
                                        return true
                                    }
                                }
                                PFXJSBridge.instance.interact(bridgeParams, context)
                            }
                        }

                        // Handled even when extractBridgeParams returns null.
                        return true
                    }
                } else if (PFXURLUtil.isPfxAdRendered(urlString)) {
                    mListener?.onPfxAdRendered()

                    // Setting this lets the in-view callbacks start forwarding.
                    adRendered = true
                    adRoll?.webViewAdRendered()
                    return true

                } else if (PFXURLUtil.isPfxAdError(urlString)) {
                    // An error signal from the page is always reported as NO_AD, whatever the
                    // page's cause.
                    val error = PFXError.NO_AD

                    mListener?.onPfxError(error.code, error.message)
                    adRoll?.webViewError()

                    return true

                } else if (PFXURLUtil.isPfxAdSetup(urlString)) {
                    loadJSIfNeeded(view)
                    return true

                } else if (PFXURLUtil.isPfxDomain(urlString)) {
                    // Pages on the pfx domain load normally inside the web view.
                    return false
                } else if (PFXURLUtil.isPfxAdUsedup(urlString)) {
                    // Only adRoll hears this signal; the listener is not told.
                    adRoll?.webViewAdUsedup()
                } else if (PFXURLUtil.canOpenUrl(urlString)) {
                    // 開けるURLは外部のアプリで開く

                    val isClickIntervalReject = if (currentTimeMillis - lastClickTime < intervalMillis) {
                        true
                    } else {
                        lastClickTime = currentTimeMillis
                        false
                    }

                    if (!isClickIntervalReject) {
                        mListener?.onPfxPrMarkClicked()

                        // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may not
                        // be an Activity.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlString))
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                        return true
                    }
                }
            } catch (e: Exception) {
                // The exception is logged and the URL is still reported as handled.
                LoggerBase.error(e.toString())
            }
        }

        return true
    }

    //endregion

    private val onInView = object : InViewEventEmitter.OnInView {
        // Emitter callbacks are dropped until the ad renders or once the emitter is gone.
        // Otherwise an in-view update is posted to the main thread with the visibility flag and
        // both rectangles.
        override fun callback(isTargetParentViewVisible: Boolean, globalVisibleTargetViewRect: Rect, globalVisibleAppRootViewRect: Rect) {
            if (adRendered && inViewEventEmitter != null) {
                PFXThreadUtil.runOnMainThread(InViewRunnable(this@PFXResponsiveAdView, isTargetParentViewVisible, true, globalVisibleTargetViewRect, globalVisibleAppRootViewRect))
            }
        }
    }

    private val onOutView = object : InViewEventEmitter.OnOutView {
        // Same gating as onInView, posting an out-of-view update instead.
        override fun callback(isTargetParentViewVisible: Boolean, globalVisibleTargetViewRect: Rect, globalVisibleAppRootViewRect: Rect) {
            if (adRendered && inViewEventEmitter != null) {
                PFXThreadUtil.runOnMainThread(InViewRunnable(this@PFXResponsiveAdView, isTargetParentViewVisible, false, globalVisibleTargetViewRect, globalVisibleAppRootViewRect))
            }
        }
    }

    /**
     * Starting here pairs with the stop in onDetachedFromWindow.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.startInView()
    }

    /**
     * Nulling the emitter after stopping it makes the next startInView build a new one.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        synchronized(this) {
            inViewEventEmitter?.stop()
            inViewEventEmitter = null
        }
    }

    /**
     * Regaining focus clears the click throttle, so the first click after returning to the screen
     * is not rejected.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)

        inViewEventEmitter?.setHasWindowFocus(hasWindowFocus)

        if (hasWindowFocus) lastClickTime = 0L
    }

    /**
     * Only VISIBLE, INVISIBLE and GONE are handled; any other value changes nothing.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        when (visibility) {
            View.VISIBLE -> {
                lastClickTime = 0L
                this.startInView()
            }
            View.INVISIBLE, View.GONE -> stopInView()
        }

    }

    /** Stops the in-view checks; the next start builds a new emitter. */
    internal fun stopInView() {
        synchronized(this) {
            inViewEventEmitter?.stop()
            inViewEventEmitter = null
        }
    }

    /**
     * Does nothing while the view is GONE or INVISIBLE. An existing emitter is reused rather than
     * replaced, and it is given the current window focus before start.
     */
    internal fun startInView() {
        synchronized(this) {
            if (this.visibility != View.GONE && this.visibility != View.INVISIBLE) {
                inViewEventEmitter = inViewEventEmitter ?: run {
                    InViewEventEmitter(this, 0f, 0.25f, onInView, onOutView, true)
                }
                inViewEventEmitter?.setHasWindowFocus(this.hasWindowFocus())
                inViewEventEmitter?.start()
            }
        }
    }

    /**
     * Implementers must supply onPfxAdRendered and onPfxError; the other callbacks default to
     * doing nothing.
     */
    interface PFXAdWebViewListener {
        fun onPfxAdRendered()

        /**
         * 広告表示した時のコールバック
         */
        fun onPfxAdShow() {}

        fun onPfxAdClicked() {}

        fun onPfxAdClickedWith(url: String) {}

        fun onPfxError(errorCode: Int, errorMessage: String?)

        fun onPfxAdUnloaded() {}

        fun onPfxPrMarkClicked() {}
    }

    /**
     * Replaces any earlier listener before loading.
     */
    fun load(listener: PFXAdWebViewListener) {
        this.mListener = listener
        this.load()
    }

    companion object {
        /**
         * A non-null "profitx.adserver.url" system property overrides the build setting. For a
         * property value P, medium "12" and page "34", the result is
         * "P/media/12/pages/34/pfx_webview.html".
         */
        internal fun adWebViewResourceEndPoint(mediumId: String, pageId: String): String {
            LoggerBase.debug("PFXResponsiveAdView#adWebViewResourceEndPoint(String) " + "mediumId:" + mediumId + " pageId:" + pageId)
            // The ad server can be replaced (for example by a loopback one) through this setting.
            System.getProperty("profitx.adserver.url")?.let { return "$it/media/$mediumId/pages/$pageId/pfx_webview.html" }

            return when (PFXBuildConfigure.PFX_NATIVE_AD_ENV) {
                PFXBuildConfigure.PFXBuildEnv.DEV -> {
                    String.format("%s://%s/%s","https", "s3-ap-northeast-1.amazonaws.com", String.format("example-bucket/native_sdk/unit_test/media/%s/pages/%s/pfx_webview.html", mediumId, pageId))
                }
                PFXBuildConfigure.PFXBuildEnv.STG -> {

                    // In STG, one specific mediumId/pageId pair is served from a path with a "qa/"
                    // prefix; all other pairs use the plain path.
                    val adWebviewPath = if (mediumId == "3752" && pageId == "30927") {
                        // 特定のmediumId/pageIdの場合はqa配下のパスを利用する
                        "qa/" + String.format("media/%s/pages/%s/pfx_webview.html", mediumId, pageId)
                    } else {
                        String.format("media/%s/pages/%s/pfx_webview.html", mediumId, pageId)
                    }

                    String.format("%s://%s/%s", "https", "stg-cdn.adserver.example", adWebviewPath)
                }
                else -> {
                    // Any environment other than DEV or STG uses the production host.
                    String.format("%s://%s/%s", "https", "cdn.adserver.example", String.format("media/%s/pages/%s/pfx_webview.html", mediumId, pageId))
                }
            }
        }


        /**
         * Same precedence as the pair variant (system property first, then build environment), but
         * with a tags path and no special-case ID.
         */
        internal fun adWebViewResourceEndPoint(tagId: String): String {
            LoggerBase.debug("PFXResponsiveAdView#adWebViewResourceEndPoint(String) tagId:$tagId")
            System.getProperty("profitx.adserver.url")?.let { return "$it/tags/$tagId/pfx_webview.html" }
            return when (PFXBuildConfigure.PFX_NATIVE_AD_ENV) {
                PFXBuildConfigure.PFXBuildEnv.DEV -> {
                    String.format("%s://%s/%s","https", "s3-ap-northeast-1.amazonaws.com", String.format("example-bucket/native_sdk/unit_test/tags/%s/pfx_webview.html", tagId))
                }
                PFXBuildConfigure.PFXBuildEnv.STG -> {
                    String.format("%s://%s/%s", "https", "stg-cdn.adserver.example", String.format("tags/%s/pfx_webview.html", tagId))
                }
                else -> {
                    String.format("%s://%s/%s", "https", "cdn.adserver.example", String.format("tags/%s/pfx_webview.html", tagId))
                }
            }
        }

        val TAG: String = javaClass.simpleName

    }

}
