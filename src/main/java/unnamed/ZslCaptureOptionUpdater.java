/*
 * Adds zero-shutter-lag capture options on top of the base updater. After the base options are
 * added, it builds a separate option set and attaches it to the capture config as implementation
 * options.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.camera2.compat.quirk.ImageCapturePixelHDRPlusQuirk;

public final class ZslCaptureOptionUpdater extends CaptureOptionUpdater {

    public static final ZslCaptureOptionUpdater INSTANCE = new ZslCaptureOptionUpdater();

    @Override
    public final void addCaptureOptions(CaptureConfigBuilder captureConfigBuilder, RequestJob captureConfig) {
        super.addCaptureOptions(captureConfigBuilder, captureConfig);
        Provider2 options = Provider2.create();
        // Both the quirk and an explicit capture mode option are required; otherwise the option
        // set stays empty but is still attached below.
        if (((ImageCapturePixelHDRPlusQuirk) SharedInstanceHolder.getInstance().getQuirk(ImageCapturePixelHDRPlusQuirk.class)) != null && captureConfigBuilder.containsOption(CaptureConfigBuilder.OPTION_CAPTURE_MODE)) {
            int intValue = ((Integer) captureConfigBuilder.retrieveOption(CaptureConfigBuilder.OPTION_CAPTURE_MODE)).intValue();
            // capture mode 0 turns ZSL on, mode 1 turns it off, other modes leave it unset
            if (intValue == 0) {
                options.insertOption(DeviceUtils.createCaptureRequestOption(CaptureRequest.CONTROL_ENABLE_ZSL), Boolean.TRUE);
            } else if (intValue == 1) {
                options.insertOption(DeviceUtils.createCaptureRequestOption(CaptureRequest.CONTROL_ENABLE_ZSL), Boolean.FALSE);
            }
        }
        captureConfig.addImplementationOptions(new CaptureAction((byte) 12, ConfigFactory.from(options)));
    }
}
