/*
 * Wraps one camera2 capture-start callback as a Runnable so it can be run later. The session,
 * request, timestamp and frame number are captured at construction. run then passes them to the
 * callback held in the adapter's callback field, choosing the method by mode.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

public final class CaptureCallbackRunnable implements Runnable {
    public final byte mode; // 0 = onReadoutStarted, not 0 = onCaptureStarted

    public final CaptureCallbackAdapter callback;
    public final CameraCaptureSession session;
    public final CaptureRequest request;
    public final long timestamp;
    public final long frameNumber;

    public CaptureCallbackRunnable(CaptureCallbackAdapter p_callback, CameraCaptureSession p_session, CaptureRequest p_request, long p_timestamp, long p_frameNumber, byte p_mode) {
        this.mode = p_mode;

        this.callback = p_callback;
        this.session = p_session;
        this.request = p_request;
        this.timestamp = p_timestamp;
        this.frameNumber = p_frameNumber;
    }

    @Override
    public final void run() {

        // Only the exact value 0 selects onReadoutStarted; every other byte, including negative
        // ones, falls to onCaptureStarted with the same four arguments.
        switch (this.mode) {
            case 0 -> this.callback.callback.onReadoutStarted(this.session, this.request, this.timestamp, this.frameNumber);

            default -> this.callback.callback.onCaptureStarted(this.session, this.request, this.timestamp, this.frameNumber);
        }
    }
}
