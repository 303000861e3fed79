/*
 * Answers whether a camera session configuration is supported, as a TypeCodeMapper code: 1 for
 * supported and 2 for not, or 0 when no checker gives an answer. Kind 0 asks a list of checkers in
 * turn, and kind 1 asks one camera's CameraDeviceSetup.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.SessionConfiguration;

import java.util.ArrayList;

public final class SessionSupportChecker {
    public final byte kind;
    public final Object handle;

    /**
     * The list may itself hold list checkers, which are asked recursively. An empty list gives 0.
     */
    public SessionSupportChecker(ArrayList arrayList) {
        this.kind = (byte) 0;
        this.handle = arrayList;
    }

    public final TypeCodeMapper checkSupport(SessionConfiguration sessionConfiguration) throws CameraAccessException {
        int i;
        switch (this.kind) {
            case 0:
                // the first checker with a definite answer wins
                for (SessionSupportChecker checker : (ArrayList<SessionSupportChecker>) this.handle) {
                    TypeCodeMapper result = checker.checkSupport(sessionConfiguration);
                    if (result.typeCode != 0) {
                        return result;
                    }
                }
                return new TypeCodeMapper(0);
            default:
                // This call can throw CameraAccessException, which passes to the caller.
                boolean supported = ((CameraDevice.CameraDeviceSetup) this.handle).isSessionConfigurationSupported(sessionConfiguration);
                if (supported) {
                    i = 1;
                } else {
                    i = 2;
                }
                String property = System.getProperty("ro.build.date.utc");
                if (property != null) {
                    try {
                        Long.parseLong(property);
                    } catch (NumberFormatException unused) {
                    }
                }
                return new TypeCodeMapper(i);
        }
    }

    /**
     * Binds to one camera id. getCameraDeviceSetup may throw CameraAccessException, so
     * construction can fail.
     */
    public SessionSupportChecker(CameraManager cameraManager, String str) throws CameraAccessException {
        this.kind = (byte) 1;
        this.handle = cameraManager.getCameraDeviceSetup(str);
    }
}
