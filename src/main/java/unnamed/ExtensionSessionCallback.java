/*
 * Passes a camera2 extension session's state changes on to a delegate lifecycle, wrapping the
 * platform session in one ExtensionSession that every callback shares. Each callback gets that
 * shared wrapper and hands it to sessionHolder's delegate. It then takes the Closeable2 out of
 * sessionRef and closes it, and tells the optional AdController about the event with the camera
 * id. onClosed and onConfigureFailed also call sessionHolder.finish(); onConfigured does not, so
 * the holder stays active while the session is usable.
 */
package unnamed;

import android.hardware.camera2.CameraExtensionSession;

public final class ExtensionSessionCallback extends CameraExtensionSession.StateCallback {
    public final SessionConfig sessionConfig;
    public final CameraDependencies cameraInfo;
    /**
     * Holds the single ExtensionSession wrapper; it starts as null and is filled once by
     * getOrCreateSession.
     */
    public final AtomicReference2 closedRef;
    public final CaptureCallback captureCallback;
    public final DelegatingLifecycle sessionHolder;
    /**
     * May be null; each callback checks it before notifying.
     */
    public final AdController listener;
    /**
     * Holds the Closeable2 given to the constructor until a callback takes it with
     * getAndSet(null), so it is closed at most once however many callbacks run.
     */
    public final AtomicReference2 sessionRef;

    public ExtensionSessionCallback(CameraDependencies cameraDependencies, DelegatingLifecycle delegatingLifecycle, Closeable2 closeable2, SessionConfig sessionConfig, AdController adController, CaptureCallback captureCallback) {
        this.cameraInfo = cameraDependencies;
        this.sessionHolder = delegatingLifecycle;
        this.sessionConfig = sessionConfig;
        this.listener = adController;
        this.captureCallback = captureCallback;
        this.sessionRef = AppUtils2.wrapObject(closeable2);
        this.closedRef = AppUtils2.wrapObject(null);
    }

    /**
     * Returns the stored wrapper if there is one; otherwise builds one and publishes it. The
     * sessionConfig argument only matters on the first call, because later calls get the earlier
     * wrapper whatever config they pass.
     */
    public final ExtensionSession getOrCreateSession(CameraExtensionSession cameraExtensionSession, SessionConfig sessionConfig) {
        ExtensionSession extensionSession = (ExtensionSession) this.closedRef.value;
        if (extensionSession != null) {
            return extensionSession;
        }
        ExtensionSession created = new ExtensionSession(this.cameraInfo, cameraExtensionSession, sessionConfig, this.captureCallback);
        // compareAndSet succeeds only while the slot is still null, so racing threads all end up
        // with the same stored instance.
        if (this.closedRef.compareAndSet(null, created)) {
            return created;
        }
        // another thread stored its session first
        return (ExtensionSession) this.closedRef.value;
    }

    @Override // android.hardware.camera2.CameraExtensionSession.StateCallback
    public final void onClosed(CameraExtensionSession cameraExtensionSession) {
        getOrCreateSession(cameraExtensionSession, this.sessionConfig);
        ExtensionSession extensionSession = getOrCreateSession(cameraExtensionSession, this.sessionConfig);
        // The delegate sees the session before the Closeable2 is released and the holder is
        // finished.
        this.sessionHolder.delegate.onClosed(extensionSession);
        // A later callback finds null here and skips the close.
        Closeable2 closeable = (Closeable2) this.sessionRef.getAndSet(null);
        if (closeable != null) {
            closeable.close();
        }
        this.sessionHolder.finish();
        AdController adController = this.listener;
        if (adController != null) {
            adController.notifyClosed(this.cameraInfo.cameraId);
        }
    }

    @Override // android.hardware.camera2.CameraExtensionSession.StateCallback
    public final void onConfigureFailed(CameraExtensionSession cameraExtensionSession) {
        ExtensionSession extensionSession = getOrCreateSession(cameraExtensionSession, this.sessionConfig);
        this.sessionHolder.delegate.onConfigureFailed(extensionSession);
        Closeable2 closeable = (Closeable2) this.sessionRef.getAndSet(null);
        if (closeable != null) {
            closeable.close();
        }
        // The holder is finished only after the delegate has been told of the failure.
        this.sessionHolder.finish();
        AdController adController = this.listener;
        if (adController != null) {
            adController.notifyConfigureFailed(this.cameraInfo.cameraId);
        }
    }

    @Override // android.hardware.camera2.CameraExtensionSession.StateCallback
    public final void onConfigured(CameraExtensionSession cameraExtensionSession) {
        ExtensionSession extensionSession = getOrCreateSession(cameraExtensionSession, this.sessionConfig);
        this.sessionHolder.delegate.onConfigured(extensionSession);
        // No finish() follows in this callback, unlike in onClosed and onConfigureFailed.
        Closeable2 closeable = (Closeable2) this.sessionRef.getAndSet(null);
        if (closeable != null) {
            closeable.close();
        }
        AdController adController = this.listener;
        if (adController != null) {
            adController.notifyConfigured(this.cameraInfo.cameraId);
        }
    }
}
