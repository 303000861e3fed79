/*
 * Drives an ad roll inside a host ViewGroup: a transparent FrameLayout holding a default view and
 * an ad WebView is attached to the host, the ad page is loaded after cookie parameters are set,
 * and timers decide when the ad is shown and when the layout is removed. load records the room,
 * break, type and tag ids, attaches the layout, may show the default view, and starts a 5 second
 * timer that calls showAd. showAd reveals the WebView; if nothing has rendered yet, it schedules
 * unloadAd after 5 seconds, and unload schedules unloadAd after at most 5 seconds. The webView*
 * methods act at once for non-pause rolls, while pause rolls leave the decisions to the timers.
 * View changes are posted to the main thread, but the timers fire on their own threads and share
 * the mutable fields.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import java.util.Timer
import kotlin.concurrent.timerTask

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.PFXLifecycleHandler
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.ProFitXSDK
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.PFXError
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.PFXStrings
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils.PFXThreadUtil
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio.LoggerBase
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.WebSDK.PFXAdCallRequestParamsUtil

internal class PFXAdRoll (
    private val context: Context,
    private val responsiveAdView: PFXResponsiveAdView
) {
    companion object {
        private val logTag = PFXAdRoll::class.java.simpleName

        /**
         * 与えられたIDをURL用又はHTML attribute値として使える文字列にして返す（最大37文字）
         */
        fun sanitizeId(id: String?): String {
            // A null id maps to a single underscore instead of failing, so setAdCookies always has
            // a value to send.
            if (id == null) {
                return "_"
            }
            // substring(0..36) keeps indexes 0 through 36, so a 40-character id keeps its first 37
            // characters.
            val tmp = if (id.length > 36) {
                id.substring(0..36)
            } else {
                id
            }

            // Each character other than a letter, a digit or one of _ + / = . @ - becomes an
            // underscore, so "room 1#a" becomes "room_1_a" and the length does not change.
            return tmp.replace(Regex("""[^a-zA-Z0-9_+/=.@\-]"""), "_")
        }

        /**
         * breadth-first search で view をロジカル順に返す
         */
        fun collectViews(view: View): List<View> {
            val out = mutableListOf<View>()
            val queue = mutableListOf(view)

            while (queue.isNotEmpty()) {
                // removeFirst takes the oldest entry, so views come out level by level: the root,
                // then its children in index order, then the grandchildren.
                val next = queue.removeFirst()
                out.add(next)
                if (next is ViewGroup) {
                    for (i in 0 until next.childCount) {
                        queue.add(next.getChildAt(i))
                    }
                }
            }
            return out.toList()
        }
    }

    /**
     * Non-null while a roll is active; load sets it, unloadAd clears it, and isInAdRoll reads it.
     */
    private var rollType: PFXAdRollType? = null
    /**
     * Created once and reused across rolls; load attaches it to a host, and unloadAd empties and
     * detaches it.
     */
    private val layout = FrameLayout(context).apply {
        setBackgroundColor(Color.TRANSPARENT)
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
    } // the layout which holds defaultView and adWebView
    /**
     * Only showMessage reads or changes it; while it is null, showMessage changes nothing.
     */
    private var textView: TextView? = null
    /**
     * The host currently holding layout; null means layout is detached, and load and unload use
     * that to decide whether to add it.
     */
    private var showInGroup: ViewGroup? = null
    /**
     * Delayed attachDefaultView timer started by load; a new load or unload cancels it.
     */
    private var showAfterTimer: Timer? = null
    /**
     * One slot reused for the load timeout, the render wait in showAd and the unload delay;
     * webViewAdUsedup treats null as no pending timer.
     */
    private var adRollTimer: Timer? = null
    private var defaultViewShown = false

    // current or pending ad roll parameters
    private var roomId: String? = null
    internal var adBreakId: String? = null
        private set
    private var adRollTagId: String? = null

    /**
     * Delay before DefaultViewTimeIsUpTask calls showAd, and the cap on the delays in load and
     * unload.
     */
    private val loadTimeoutSeconds: Long = 5
    /**
     * How long showAd waits for a rendered page before calling unloadAd.
     */
    private val adIntervalSeconds: Long = 5
    private val blankUrl = "about:blank"
    /**
     * unload compares adRollStatus with this value to choose the default-view path.
     */
    private val adUsedUpStatus = "adUsedUp"

    private var visible: Boolean = false
    /**
     * Set by showAd while the app is not in the foreground; setVisible(true) clears it and replays
     * the show, and unload clears it.
     */
    private var pendingShow: Boolean = false
    private var adRollStatus: String? = null

    /**
     * 広告インスタンス
     */
    private var adWebView: PFXNativeAdWebView? = null
    /**
     * Placeholder shown under the ad; callers may replace it, and attachDefaultView adds it to
     * layout only while it has no parent.
     */
    var defaultView: View = View(context)

    /**
     * インスタンスを初期化する。
     */
    init {
        // If this block throws, the error is only logged and adWebView stays null, so a later
        // loadAd(true) reports INTERNAL_ERROR.
        try {
            // Set responsiveAdView background transparent
            responsiveAdView.setBackgroundColor(Color.TRANSPARENT)
            val webView = PFXNativeAdWebView(context)
            webView.listener = responsiveAdView
            responsiveAdView.addView(webView)
            webView.visibility = View.GONE

            adWebView = webView
            responsiveAdView.adRoll = this
        } catch (e: Exception) {
            LoggerBase.error(e.toString())
        }
    }

    /**
     * パラメータから広告WebViewのURLを構築してロードする。
     */
    fun loadAd(withParams: Boolean) {
        // true targets this roll's own WebView; false targets responsiveAdView.mAdWebView instead.
        val targetView: PFXNativeAdWebView? = if (withParams) {
            adWebView
        } else {
            responsiveAdView.mAdWebView
        }

        // if the targetWebView is null, abandon ad roll
        if (targetView == null) {
            LoggerBase.error("$logTag#load targetAdWebView is null")
            val error = PFXError.INTERNAL_ERROR
            responsiveAdView.mListener?.onPfxError(error.code, error.message)
            return
        } else if (!ProFitXSDK.isInit()) {
            LoggerBase.error("$logTag#load ProFitXSDK is not initialized")
            val error = PFXError.SDK_NOT_INITIALIZED
            responsiveAdView.mListener?.onPfxError(error.code, error.message)
            return
        }

        try {
            // bridgeLoaded is reset and in-view checking is stopped before the page is replaced.
            responsiveAdView.bridgeLoaded = false
            responsiveAdView.stopInView()
            PFXThreadUtil.instance.runOnSubThread {
            }
            // Loading continues in the success callback of setAdCookies; any exception here is
            // only logged.
            setAdCookies(targetView)
        } catch (e: Exception) {
            LoggerBase.error(e.toString())
        }
    }

    /**
     * WebViewインスタンスに広告取得要素をCookieに追加しWebViewをロードする。
     * @param view 広告WebViewインスタンス
     */
    fun setAdCookies(view: PFXNativeAdWebView) {
        // A null roomId is sent as "_", and a missing rollType falls back to PauseRoll, whose
        // ordinal gives "0".
        val roomIdParam = sanitizeId(roomId)
        val adBreakIdParam = sanitizeId(adBreakId)
        val adRollTypeParam = (rollType ?: PFXAdRollType.PauseRoll).ordinal.toString()

        PFXAdCallRequestParamsUtil.setCookieParams(
            view.context,
            view,
            "showSynchronizedAd",
            roomIdParam,
            adBreakIdParam,
            adRollTypeParam,
            responsiveAdView.extId,
            object : PFXAdCallRequestParamsUtil.PFXAdCallRequestParamsListener {
                override fun onSuccess() {
                    // The roll's own tag id takes precedence over the host view's tag id.
                    val tagId = adRollTagId ?: responsiveAdView.mTagId
                    tagId
                        ?.apply {
                            // Reset before loading, so showAd treats the new page as not rendered
                            // until something sets the flag again.
                            responsiveAdView.adRendered = false
                            view.loadUrl(
                                PFXResponsiveAdView.adWebViewResourceEndPoint(
                                    this
                                )
                            )
                        }
                    ?: run {
                        // Without any tag id, the medium and page ids are used; if either is null,
                        // nothing is loaded.
                        val mediumId: String? = responsiveAdView.mMediumId
                        val pageId: String? = responsiveAdView.mPageId
                        if (mediumId != null && pageId != null) {
                            view.loadUrl(
                                PFXResponsiveAdView.adWebViewResourceEndPoint(
                                    mediumId,
                                    pageId
                                )
                            )
                        }
                    }
                }
            })
    }


    /**
     * 広告枠群の表示状態を返す
     */
    fun isInAdRoll(): Boolean {
        return rollType != null
    }

    /**
     * 広告枠群のVisibility状態を返す
     */
    fun isVisible(): Boolean {
        return visible
    }

    /**
     * 広告枠群を指定したViewグループにローディングをはじめる
     * 準備が完了したこと又は指定時間経過でshowAdを呼び広告枠できるようになる。
     */
    fun load(
        showAfterInMillis: Long,
        showIn: ViewGroup,
        roomId: String,
        adBreakId: String,
        adRollType: PFXAdRollType = PFXAdRollType.PauseRoll,
        adRollTagId: String? = null) {
        // Ignored when the delay is negative, when the same room and break ids are requested
        // again, or when a non-pause roll is active; a new pause load may replace a current pause
        // roll.
        if (showAfterInMillis < 0 ||
            (
                this.roomId == roomId && this.adBreakId == adBreakId) ||
                (
                    isInAdRoll() && rollType != PFXAdRollType.PauseRoll)) {
            return // not now, please
        }

        // hide the current ad web view
        responsiveAdView.mAdWebView?.visibility = View.INVISIBLE
        adRollTimer?.cancel() // cancel timer
        showAfterTimer?.cancel() // cancel delayed execution

        this.roomId = roomId
        this.adBreakId = adBreakId
        this.rollType = adRollType
        this.adRollTagId = adRollTagId

        // Only when no host holds the layout: the layout goes on top of showIn with
        // responsiveAdView inside it.
        if (showInGroup == null) {
            showIn.addView(layout)
            layout.bringToFront()
            layout.addView(responsiveAdView)
        }

        showInGroup = showIn

        showMessage(PFXStrings.getStrings("msgStartCm"))

        // Example with the 5 s timeout: 0 ms attaches the default view now and loads this roll's
        // WebView; 2000 ms (2100 < 5000) attaches it after 2 s and loads the same WebView; 4950 ms
        // (5050 ≥ 5000) skips the default view and loads into responsiveAdView.mAdWebView.
        if (showAfterInMillis == 0L || rollType != PFXAdRollType.PauseRoll) {
            showAfterTimer = null
            PFXThreadUtil.instance.runOnMainThreadIfNeeded {
                attachDefaultView()
            }
            loadAd(rollType == PFXAdRollType.PauseRoll)
        } else if (showAfterInMillis + 100 < loadTimeoutSeconds * 1000) {
            showAfterTimer = Timer().apply{
                schedule(timerTask {
                    // The timer runs on its own thread, so the slot is cleared there and the
                    // attach is posted to the main thread.
                    showAfterTimer = null
                    PFXThreadUtil.instance.runOnMainThreadIfNeeded {
                        attachDefaultView()
                    }
                }, showAfterInMillis)
            }
            loadAd(true)
        } else {
            loadAd(false)
        }

        // start the timer
        if (rollType == PFXAdRollType.PauseRoll) {
            // Each pause roll arms the 5 s timeout, and showAd runs when it fires, whether or not
            // a page has rendered.
            adRollTimer = Timer().apply {
                adRollStatus = null // clear status string
                schedule(DefaultViewTimeIsUpTask(this@PFXAdRoll), loadTimeoutSeconds * 1000)
            }
        }
    }


    fun setVisible(value: Boolean) {
        visible = value
        // Storing the flag alone does nothing; only true, while a show is pending, replays showAd
        // on the main thread.
        if (visible && pendingShow) {
            pendingShow = false
            PFXThreadUtil.instance.runOnMainThreadIfNeeded(VisibleShowAdTask(this))
        }
    }

    /**
     * 広告枠群を終了する。hideAfterInMills経過後に広告Viewを削除する。
     */
    fun unload(
        hideAfterInMillis: Long,
        showIn: ViewGroup? = null) {
        // Negative delays are ignored; the roll-type test blocks only while a non-pause roll is
        // active.
        if (hideAfterInMillis < 0 || (rollType != PFXAdRollType.PauseRoll && isInAdRoll())) {
            return // not now
        }

        // stop delayed execution
        showAfterTimer?.cancel()
        showAfterTimer = null


        val isAdUsedUpStatus = adRollStatus == adUsedUpStatus

        pendingShow = false
        if (isAdUsedUpStatus) {
            // show default view
            if (!defaultViewShown) {
                // if attachDefaultView was not yet called
                // this should set defaultViewShown <- true
                attachDefaultView()
            }
            layout.addView(defaultView)

        } else {
            // Covers unload without an earlier load: the layout is attached to the given host with
            // the default view until unloadAd runs.
            if (showInGroup == null && showIn != null) {
                // no show(showIn) was called
                // attach layout to showIn
                showInGroup = showIn

                if (!defaultViewShown) {
                    // if attachDefaultView was not yet called
                    // this should set defaultViewShown <- true
                    attachDefaultView()

                }
                showIn.addView(layout)
                if (defaultView.parent == null) {
                    layout.addView(defaultView)
                }
            }
        }

        // cancel the ad roll timer
        adRollTimer?.cancel()

        // show resume live message
        val tmpMsg = PFXStrings.getStrings("msgResumeLive")

        showMessage(tmpMsg)



        // unload after the delay
        adRollTimer = Timer().apply{
            // A 3000 ms delay is used as given (3100 < 5000); 4950 ms or more is capped at 5000
            // ms.
            schedule(timerTask {
                unloadAd()
            },
                if (hideAfterInMillis + 100 < 1000 * loadTimeoutSeconds) hideAfterInMillis else 1000 * loadTimeoutSeconds
            )
        }
    }

    /**
     * 広告枠群の表示部分を削除する。
     */
    fun unloadAd() {
        // View removal is posted to the main thread, but rollType and adRendered are cleared at
        // once, so isInAdRoll turns false before the layout is gone; the listener is then told the
        // roll has unloaded.
        adRollTimer = null

        PFXThreadUtil.instance.runOnMainThreadIfNeeded {
            // remove layout from showInGroup
            layout.removeAllViews()
            showInGroup?.removeView(layout)
            showInGroup = null
        }


        responsiveAdView.adRendered = false
        rollType = null

        // notify the listener
        responsiveAdView.mListener?.onPfxAdUnloaded()

    }

    /**
     * メッセージを表示する。null の場合は削除する。
     */
    private fun showMessage(message: String?) {
        // A null message removes the label; any other text is placed bottom-centre and added to
        // layout if it is not attached to a window.
        PFXThreadUtil.instance.runOnMainThreadIfNeeded {
            textView?.let { textView ->
                layout.bringToFront()
                if (message == null) {
                    layout.removeView(textView)
                    this.textView = null

                } else {
                    val layoutParams = textView.layoutParams as FrameLayout.LayoutParams
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                    if (!textView.isAttachedToWindow) {
                        layout.addView(textView)
                    }
                    textView.text = message
                }

            }
        }
    }

    /**
     * default view が layout に attach されていない場合のみ attach する。
     */
    private fun attachDefaultView() {
        // The parent check makes repeated calls harmless; defaultViewShown is set at once, before
        // the posted add may have run.
        PFXThreadUtil.instance.runOnMainThreadIfNeeded {
            if (defaultView.parent == null) {
                layout.addView(defaultView)
            }
        }
        defaultViewShown = true
    }

    fun showAd() {
        adRollTimer = null //if any
        adRollStatus = null // clear value

        // In the background nothing is shown; pendingShow is set, and a later setVisible(true)
        // replays this call.
        if (PFXLifecycleHandler.isApplicationInForeground()) {
            PFXThreadUtil.instance.runOnMainThreadIfNeeded {
                adWebView?.visibility = View.VISIBLE
                showInGroup?.let {
                    if (adWebView?.isAttachedToWindow != true) {
                        layout.addView(adWebView)
                        layout.bringToFront()
                    }

                    attachDefaultView()

                    // The host is emptied, so layout becomes its only child.
                    it.removeAllViews()
                    it.addView(layout)
                }
            }

            // A rendered page starts in-view tracking; otherwise the roll gets adIntervalSeconds
            // (5 s) to render before unloadAd ends it.
            if (responsiveAdView.adRendered) {
                responsiveAdView.startInView()
            } else { // ad not rendered yet
                adRollTimer = Timer().apply {
                    schedule(timerTask {
                        adRollTimer = null
                        PFXThreadUtil.instance.runOnMainThreadIfNeeded {
                            unloadAd()
                        }
                    }, adIntervalSeconds * 1000)
                }
            }

            // The listener gets onPfxAdShow even when the page has not rendered yet.
            responsiveAdView.mListener?.onPfxAdShow()
        } else {
            // app in background or inactive, display new ad later
            pendingShow = true
        }
    }

    /**
     * WebViewがevent=rendered を受けた場合の処理
     */
    fun webViewAdRendered() {
        if (rollType == PFXAdRollType.PauseRoll) {
            // for pause ad roll, webViewAdRendered should do nothing
            // let ad roll timer take action
            return
        }
        showAd()
    }

    /**
     * WebViewが広告を使い切った場合の処理
     */
    fun webViewAdUsedup() {
        // Ignored outside a roll and while any timer (load timeout, render wait or unload delay)
        // is pending.
        if (isInAdRoll() && adRollTimer == null) {
            if (rollType != PFXAdRollType.PauseRoll) {
                // so wo should destroy the ad roll
                unloadAd()
            } else {
                // for pause ad roll, hiding the  ad view, but layout and defaultView should not be removed
                PFXThreadUtil.instance.runOnMainThreadIfNeeded {
                    adWebView?.visibility = View.GONE
                }

            }
        }
    }

    fun webViewError() {
        if (rollType == PFXAdRollType.PauseRoll) {
            // for pause ad roll, webViewError should do nothing
            // let ad roll timer take action
            return
        }

        // abort ad roll right away
        unloadAd()
    }

}
