/*
 * Copies the camera's low-light-boost state into the controller after each completed frame. This
 * happens only on API 35 or later, while the controller has a camera and is enabled.
 */
package unnamed;

import android.hardware.camera2.CaptureResult;
import android.os.Build;

public final class LowLightBoostListener implements CaptureListener {
    public final LowLightBoostController controller;

    public LowLightBoostListener(LowLightBoostController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCaptureCompleted(CaptureRequestData requestData, long frameNumber, CaptureFrame frame) {
        if (Build.VERSION.SDK_INT >= 35) {
            LowLightBoostController controller = this.controller;
            if (controller.camera != null && controller.enabled) {
                CaptureMetadata metadata = frame.metadata;
                CaptureResult.Key<Integer> key = CaptureResult.CONTROL_LOW_LIGHT_BOOST_STATE;
                key.getClass();
                Integer num = (Integer) metadata.get(key);
                // A frame without this key leaves the stored state unchanged. A value of 1 is
                // passed as 1 and any other value as 0.
                if (num != null) {
                    this.controller.setState(controller.stateLiveData, num.intValue() == 1 ? 1 : 0);
                }
            }
        }
    }
}
