package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * Watches how much of [targetView] is on screen. Every check (the first after [firstDelaySeconds],
 * then every CHECK_INTERVAL_MS while started) computes the visible share of the view; crossing
 * above [rateOfArea] emits [onInView], falling back to it or below emits [onOutView]. A window
 * without focus counts as nothing visible. The emits pass through an InViewStateMachine
 * ([forceTransition] forces each transition); the receiver reports the outcome through
 * onSuccessInView / onSuccessOutView.
 */
class InViewEventEmitter(
    private val targetView: View,
    private val firstDelaySeconds: Float,
    private val rateOfArea: Float,
    private val onInView: OnInView,
    private val onOutView: OnOutView,
    private val forceTransition: Boolean
) {

    fun interface OnInView {
        fun callback(isTargetParentViewVisible: Boolean, globalVisibleTargetViewRect: Rect, globalVisibleAppRootViewRect: Rect)
    }

    fun interface OnOutView {
        fun callback(isTargetParentViewVisible: Boolean, globalVisibleTargetViewRect: Rect, globalVisibleAppRootViewRect: Rect)
    }

    private val stateMachine = InViewStateMachine(InViewStateChange.InViewEventState.INITIALIZING)
    private var handler: Handler? = null
    private var hasWindowFocus = false
    private var inView = false

    private val check = object : Runnable {
        override fun run() {
            val current = handler ?: return
            checkInView()
            current.postDelayed(this, CHECK_INTERVAL_MS)
        }
    }

    @Synchronized
    fun start() {
        if (handler != null) return
        stateMachine.transitionToIfNeeded(InViewStateChange.InViewEventState.CHECK_STARTED, null, null, null, forceTransition)
        val main = Handler(Looper.getMainLooper())
        handler = main
        main.postDelayed(check, (firstDelaySeconds * 1000).toLong())
    }

    @Synchronized
    fun stop() {
        handler?.removeCallbacks(check)
        handler = null
        inView = false
        stateMachine.transitionToIfNeeded(InViewStateChange.InViewEventState.CHECK_STOPPED, null, null, null, forceTransition)
    }

    fun setHasWindowFocus(hasWindowFocus: Boolean) {
        this.hasWindowFocus = hasWindowFocus
    }

    fun onSuccessInView(succeeded: Boolean) {
        val state = if (succeeded) InViewStateChange.InViewEventState.IN_VIEW_CALLBACK_SUCCEEDED
        else InViewStateChange.InViewEventState.IN_VIEW_CALLBACK_FAILED
        stateMachine.transitionToIfNeeded(state, null, null, null, false)
    }

    fun onSuccessOutView(succeeded: Boolean) {
        val state = if (succeeded) InViewStateChange.InViewEventState.OUT_VIEW_CALLBACK_SUCCEEDED
        else InViewStateChange.InViewEventState.OUT_VIEW_CALLBACK_FAILED
        stateMachine.transitionToIfNeeded(state, null, null, null, false)
    }

    private fun checkInView() {
        val rateAndRect = InViewEventEmitterUtil.calcInViewRateAndRect(targetView)
        val parentVisible = hasWindowFocus && targetView.isShown
        val rate = if (parentVisible) rateAndRect.currentInViewRate else 0f
        if (!inView && InViewEventEmitterUtil.isInView(rate, rateOfArea)) {
            inView = true
            stateMachine.transitionToIfNeeded(InViewStateChange.InViewEventState.IN_VIEW_TO_EMIT, null, object : InViewStateMachine.Callback {
                override fun callback() {
                    onInView.callback(parentVisible, rateAndRect.targetViewRect, rateAndRect.appVisibleRect)
                }
            }, null, forceTransition)
        } else if (inView && InViewEventEmitterUtil.isOutView(rate, rateOfArea)) {
            inView = false
            stateMachine.transitionToIfNeeded(InViewStateChange.InViewEventState.OUT_VIEW_TO_EMIT, null, object : InViewStateMachine.Callback {
                override fun callback() {
                    onOutView.callback(parentVisible, rateAndRect.targetViewRect, rateAndRect.appVisibleRect)
                }
            }, null, forceTransition)
        }
    }

    companion object {
        const val CHECK_INTERVAL_MS = 200L
    }
}
