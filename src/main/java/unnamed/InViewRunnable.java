package unnamed;

import android.graphics.Rect;

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.InViewEventEmitter;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.InViewEventEmitter$emitEventTransition$1$executeCallback$1;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.InViewStateChange;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.PFXJSBridge;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.PFXNativeAdWebView;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.PFXResponsiveAdView;

import kotlin.Unit;

/**
 * actionType is fixed by the constructor: 0 drives an InViewEventEmitter transition, 1 updates a
 * PFXResponsiveAdView. This keeps the emitter slot's type matching its branch.
 */
public final class InViewRunnable implements Runnable {
    public final byte actionType;
    public final Object emitter;
    public final boolean entering;
    public final boolean inView;
    public final Rect viewRect;
    public final Rect parentRect;

    public InViewRunnable(boolean entering, InViewEventEmitter emitter, boolean inView, Rect viewRect, Rect parentRect) {
        this.actionType = (byte) 0;
        this.entering = entering;
        this.emitter = emitter;
        this.inView = inView;
        this.viewRect = viewRect;
        this.parentRect = parentRect;
    }

    @Override
    public final void run() {
        switch (actionType) {
            case 0:
                boolean isEntering = entering;
                InViewEventEmitter inViewEventEmitter = (InViewEventEmitter) emitter;
                boolean isInView = inView;
                Rect rect = viewRect;
                Rect mappedRect = parentRect;
                // entering picks the state: IN_VIEW_TO_EMIT when entering, OUT_VIEW_TO_EMIT
                // otherwise.
                InViewStateChange.InViewEventState inViewEventState = isEntering ? InViewStateChange.InViewEventState.IN_VIEW_TO_EMIT : InViewStateChange.InViewEventState.OUT_VIEW_TO_EMIT;
                InViewEventEmitter$emitEventTransition$1$executeCallback$1 executeCallback = new InViewEventEmitter$emitEventTransition$1$executeCallback$1(isEntering, inViewEventEmitter, isInView, rect, mappedRect);

                // The class-level lock serializes transitions across every emitter instance, not
                // just this one.
                synchronized (InViewEventEmitter.class) {
                    // A transition is requested only while h is non-null; otherwise the run does
                    // nothing.
                    if (inViewEventEmitter.h != null) {
                        inViewEventEmitter.i.transitionToIfNeeded(inViewEventState, null, executeCallback, null, inViewEventEmitter.f);
                        Unit unit = Unit.INSTANCE;
                    }
                    return;
                }
            default:
                PFXResponsiveAdView pfxResponsiveAdView = (PFXResponsiveAdView) this.emitter;
                boolean isEnteringView = this.entering;
                Rect childRect = this.viewRect;
                Rect mappedParentRect = this.parentRect;
                boolean isInsideView = this.inView;
                PFXResponsiveAdView.Companion companion = PFXResponsiveAdView.Companion;
                PFXNativeAdWebView pfxNativeAdWebView = pfxResponsiveAdView.d;
                // When d is null, nothing happens, including the in/out-view callback.
                if (pfxNativeAdWebView != null) {
                    PFXJSBridge.Companion bridgeCompanion = PFXJSBridge.Companion;
                    // The rect is pushed to the web view before the in/out-view event fires.
                    bridgeCompanion.updateInViewRect(isEnteringView, childRect, mappedParentRect, pfxNativeAdWebView);
                    InViewEventEmitter adEventEmitter = pfxResponsiveAdView.i;
                    // inView, not entering, decides which success callback runs.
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

    /**
     * Argument order differs from the other constructor: the view comes first, then entering,
     * inView and the rects.
     */
    public InViewRunnable(PFXResponsiveAdView pfxResponsiveAdView, boolean entering, boolean inView, Rect viewRect, Rect parentRect) {
        this.actionType = (byte) 1;
        this.emitter = pfxResponsiveAdView;
        this.entering = entering;
        this.viewRect = viewRect;
        this.parentRect = parentRect;
        this.inView = inView;
    }
}
