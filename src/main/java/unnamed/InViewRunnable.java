/*
 * Deferred task that pushes a responsive ad's visibility geometry into its web view and then
 * reports an in-view or out-of-view result. The constructor captures the entering flag, the view
 * and parent rectangles and the inView verdict. When run executes later, it hands the rectangles
 * to the JS bridge's updateInViewRect and then calls the emitter once.
 */
package unnamed;

import android.graphics.Rect;

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.InViewEventEmitter;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.PFXJSBridge;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.PFXNativeAdWebView;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.PFXResponsiveAdView;

import kotlin.Unit;

/**
 * actionType is fixed by the constructor: 1 updates a PFXResponsiveAdView. Kind 0 (an
 * InViewEventEmitter transition built on its internals, which nothing creates) stands in
 * InViewRunnableUnreached.java.
 */
public final class InViewRunnable implements Runnable {
    public final byte actionType;
    public final Object emitter;
    /**
     * Forwarded to updateInViewRect as its first argument; it is separate from inView, which only
     * chooses the callback.
     */
    public final boolean entering;
    public final boolean inView;
    /**
     * viewRect and parentRect are stored as the caller's Rect objects, so changes the caller makes
     * before run executes are what the bridge receives.
     */
    public final Rect viewRect;
    public final Rect parentRect;

    @Override
    public final void run() {
        switch (actionType) {
            default:
                PFXResponsiveAdView pfxResponsiveAdView = (PFXResponsiveAdView) this.emitter;
                boolean isEnteringView = this.entering;
                Rect childRect = this.viewRect;
                Rect mappedParentRect = this.parentRect;
                boolean isInsideView = this.inView;
                PFXResponsiveAdView.Companion companion = PFXResponsiveAdView.Companion;
                PFXNativeAdWebView pfxNativeAdWebView = pfxResponsiveAdView.mAdWebView;
                // When the web view is null, nothing happens, including the in/out-view callback.
                if (pfxNativeAdWebView != null) {
                    PFXJSBridge.Companion bridgeCompanion = PFXJSBridge.Companion;
                    bridgeCompanion.updateInViewRect(isEnteringView, childRect, mappedParentRect, pfxNativeAdWebView);
                    InViewEventEmitter adEventEmitter = pfxResponsiveAdView.inViewEventEmitter;
                    // inView picks exactly one callback, always called with true. A null emitter
                    // skips the callback, but the rect update has already been sent by then.
                    if (isInsideView) {
                        if (adEventEmitter != null) {
                            adEventEmitter.onSuccessInView(true);
                        }
                    } else if (adEventEmitter != null) {
                        adEventEmitter.onSuccessOutView(true);
                    }
                }
                return;
        }
    }

    public InViewRunnable(PFXResponsiveAdView pfxResponsiveAdView, boolean entering, boolean inView, Rect viewRect, Rect parentRect) {
        this.actionType = (byte) 1;
        this.emitter = pfxResponsiveAdView;
        this.entering = entering;
        this.viewRect = viewRect;
        this.parentRect = parentRect;
        this.inView = inView;
    }
}
