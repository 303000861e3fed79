/*
 * Adapts camera2 session state callbacks into calls on a SessionStateListener, handing it one
 * Session2 wrapper that is created on first need and then reused. Each callback obtains that
 * wrapper and forwards the event; onConfigured, onConfigureFailed and onClosed also release the
 * pending Closeable2 if it is still held, and the last two then call onSessionFinished. When
 * extraCallbacks is set, it either gets the camera id for configured, configure-failed and closed
 * events, or its listed StateCallbacks get onActive, onReady and onCaptureQueueEmpty with its own
 * session object.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.os.Handler;

import java.util.List;
import java.util.Objects;

public final class CameraSessionStateCallback extends CameraCaptureSession.StateCallback {

    /**
     * May be null; every callback checks it before use.
     */
    public final AdController extraCallbacks;
    /**
     * Cleared by whichever of onConfigured, onConfigureFailed or onClosed runs first, which
     * releases the Closeable2; later callbacks find null and skip the release.
     */
    public final AtomicReference2 pendingSession;
    /**
     * Configuration handed to each session wrapper built by obtainSession.
     */
    public final SessionConfig executor;
    public final Handler handler;
    public final CameraDependencies cameraDevice;
    public final SessionStateListener stateListener;
    /**
     * Starts empty; obtainSession stores the first wrapper built and returns it from then on.
     */
    public final AtomicReference2 currentSession;


    public CameraSessionStateCallback(CameraDependencies cameraDevice, SessionStateListener stateListener, Closeable2 pendingSession, SessionConfig executor, AdController extraCallbacks, Handler handler) {
        super();
        this.cameraDevice = cameraDevice;
        this.stateListener = stateListener;
        this.executor = executor;
        this.extraCallbacks = extraCallbacks;
        this.handler = handler;
        this.pendingSession = AppUtils2.wrapObject(pendingSession);
        this.currentSession = AppUtils2.wrapObject(null);
    }


    /**
     * The session argument matters only until a wrapper is stored; later calls return the stored
     * wrapper even for a different CameraCaptureSession.
     */
    public final Session2 obtainSession(CameraCaptureSession session, SessionConfig sessionConfig) {
        Session2 current = (Session2) this.currentSession.value;
        if(current != null) return current;

        Handler sessionHandler = handler;
        // High-speed sessions get a ConstrainedCaptureSession wrapper and all other sessions a
        // CaptureSessionBase.
        Session2 created = session instanceof CameraConstrainedHighSpeedCaptureSession? new ConstrainedCaptureSession(cameraDevice, ((CameraConstrainedHighSpeedCaptureSession)session), sessionConfig, sessionHandler):new CaptureSessionBase(cameraDevice, session, sessionConfig, sessionHandler);
        // Stores the new wrapper only if the slot is still empty.
        if (this.currentSession.compareAndSet(null, created)) return created;
        // Another thread stored its session first; use that one.
        return (Session2) Objects.requireNonNull(this.currentSession.value);
    }

    @Override
    public final void onActive(CameraCaptureSession session) {
        obtainSession(session, executor);
        stateListener.onActive(obtainSession(session, executor));
        AdController extras = extraCallbacks;
        if(extras != null) {
            // Each extra StateCallback receives extras.session cast to SessionFactory, not the
            // CameraCaptureSession passed in.
            for (CameraCaptureSession.StateCallback callback : (List<CameraCaptureSession.StateCallback>) ((AtomicReference2) extras.callbackList).value) {
                callback.onActive((SessionFactory) extras.session);
            }
        }
    }

    @Override
    public final void onCaptureQueueEmpty(CameraCaptureSession session) {
        obtainSession(session, executor);
        stateListener.onCaptureQueueEmpty(obtainSession(session, executor));
        AdController extras = extraCallbacks;
        if(extras != null) {
            SessionFactory wrappedSession = (SessionFactory) extras.session;
            for (CameraCaptureSession.StateCallback callback : (List<CameraCaptureSession.StateCallback>) ((AtomicReference2) extras.callbackList).value) {
                callback.onCaptureQueueEmpty(wrappedSession);
            }
        }
    }

    @Override
    public final void onClosed(CameraCaptureSession session) {
        SessionConfig config = executor;
        obtainSession(session, config);
        Session2 closedSession = obtainSession(session, config);
        stateListener.onClosed(closedSession);
        // Releases the pending Closeable2 here if neither onConfigured nor onConfigureFailed has
        // already done so.
        Closeable2 pending = (Closeable2) pendingSession.getAndSet(null);
        if(pending != null) {
            pending.release();
        }

        // Called after the release; onConfigured does not make this call.
        stateListener.onSessionFinished();
        AdController extras = extraCallbacks;
        if(extras != null) {
            // Extra listeners get only the camera id for this event, not the session.
            extras.notifyClosed(cameraDevice.cameraId);
        }
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {
        Session2 failedSession = obtainSession(session, executor);
        stateListener.onConfigureFailed(failedSession);
        Closeable2 pending = (Closeable2) pendingSession.getAndSet(null);
        if(pending != null) {
            pending.release();
        }

        stateListener.onSessionFinished();
        AdController extras = extraCallbacks;
        if(extras != null) {
            extras.notifyConfigureFailed(cameraDevice.cameraId);
        }
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {
        Session2 configuredSession = obtainSession(session, executor);
        stateListener.onConfigured(configuredSession);
        // The session is configured, so the pending Closeable2 is released if still held; unlike
        // the failure and close paths, onSessionFinished is not called.
        Closeable2 pending = (Closeable2) pendingSession.getAndSet(null);
        if(pending != null) {
            pending.release();
        }

        AdController extras = extraCallbacks;
        if(extras != null) {
            extras.notifyConfigured(cameraDevice.cameraId);
        }
    }

    @Override
    public final void onReady(CameraCaptureSession session) {
        obtainSession(session, executor);
        stateListener.onReady(obtainSession(session, executor));
        AdController extras = extraCallbacks;
        if(extras != null) {
            for (CameraCaptureSession.StateCallback callback : (List<CameraCaptureSession.StateCallback>) ((AtomicReference2) extras.callbackList).value) {
                callback.onReady((SessionFactory) extras.session);
            }
        }
    }
}
