/*
 * Wraps a camera2 CameraCaptureSession.CaptureCallback in a Listener3 subtype and keeps it in a
 * final field.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

public final class CaptureCallbackAdapter extends Listener3 {

    public final CameraCaptureSession.CaptureCallback callback;

    public CaptureCallbackAdapter(CameraCaptureSession.CaptureCallback callback) {
        this.callback = callback;
    }
}
