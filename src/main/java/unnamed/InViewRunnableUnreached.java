// Kinds/members of InViewRunnable that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.graphics.Rect;

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.InViewEventEmitter;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.InViewEventEmitter$emitEventTransition$1$executeCallback$1;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.InViewStateChange;

import kotlin.Unit;

// Kind 0 of InViewRunnable and its constructor, moved here unchanged.
public final class InViewRunnableUnreached implements Runnable {
    public final byte actionType;
    public final Object emitter;
    public final boolean entering;
    public final boolean inView;
    public final Rect viewRect;
    public final Rect parentRect;

    public InViewRunnableUnreached(boolean entering, InViewEventEmitter emitter, boolean inView, Rect viewRect, Rect parentRect) {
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
        }
    }
}
