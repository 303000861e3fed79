/*
 * Resolves queued per-request signals of a capture session as the camera reports each capture's
 * outcome. Both callbacks read the request number tagged on the finished request. Then, holding
 * the session lock, they walk pendingSignals from the front. Each entry whose requestNo is at or
 * below that number is completed, removed and reported to the request tracker through
 * onRequestDone. Success completes it with Unit and failure with a Throwable. The walk stops at
 * the first higher number, so later entries wait for a later result.
 */
package unnamed;

import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;

public final class CaptureCallback2 implements CaptureCallback3 {
    public final CaptureSessionState session;

    public CaptureCallback2(CaptureSessionState session) {
        this.session = session;
    }

    @Override
    public final void onCaptureCompleted(CaptureRequestInfo request, long timestamp, CaptureResultInfo result) {
        RequestTracker tracker = this.session.requestTracker;
        // When the tracker has nothing pending, the callback returns before reading the tag or
        // taking the lock.
        if (tracker.pending == 0) {
            return;
        }
        Number number = (Integer) request.getTag(RequestTags.REQUEST_NUMBER);
        // A request that carries no number tag resolves no signal.
        if (number != null) {
            CaptureSessionState sessionState = this.session;
            int intValue = number.intValue();
            synchronized (sessionState.lock) {
                ArrayDeque arrayDeque = sessionState.pendingSignals;
                while (!arrayDeque.isEmpty()) {
                    // Example: with queued numbers 3, 4 and 7 and a finished request 5, the loop
                    // completes 3 and 4, then stops at 7, which stays at the head.
                    if (((RequestSignal) arrayDeque.first()).requestNo > intValue) {
                        break;
                    }
                    ((DeferredCompletion) ((RequestSignal) arrayDeque.first()).signal).complete(Unit.INSTANCE);
                    arrayDeque.removeFirst();
                    tracker.onRequestDone();
                }
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    @Override
    public final void onCaptureFailed(CaptureRequestInfo request, long timestamp, CaptureFailureInfo failure) {
        RequestTracker tracker = this.session.requestTracker;
        if (tracker.pending == 0) {
            return;
        }
        Number number = (Integer) request.getTag(RequestTags.REQUEST_NUMBER);
        if (number != null) {
            CaptureSessionState sessionState = this.session;
            int intValue = number.intValue();
            synchronized (sessionState.lock) {
                ArrayDeque arrayDeque = sessionState.pendingSignals;
                // One Throwable, carrying the framework's failure reason, is built once and shared
                // by every signal failed in this pass.
                Throwable throwable = new Throwable("Failed in framework level".concat(" with CaptureFailure.reason = " + failure.getReason()));
                while (!arrayDeque.isEmpty()) {
                    if (((RequestSignal) arrayDeque.first()).requestNo > intValue) {
                        break;
                    }
                    ((DeferredCompletion) ((RequestSignal) arrayDeque.first()).signal).completeExceptionally(throwable);
                    arrayDeque.removeFirst();
                    tracker.onRequestDone();
                }
                Unit unit = Unit.INSTANCE;
            }
        }
    }
}
