/*
 * Static one-line wrappers around platform classes for camera2 extension sessions,
 * multi-resolution camera streams, window rounded corners and content-info flags, so callers reach
 * those classes only through these methods. Each method passes its arguments straight to the
 * platform constructor or call and returns the result unchanged.
 */
package unnamed;

import android.hardware.camera2.CameraExtensionSession;
import android.hardware.camera2.params.ExtensionSessionConfiguration;
import android.hardware.camera2.params.InputConfiguration;
import android.hardware.camera2.params.MultiResolutionStreamInfo;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

import java.util.ArrayList;

public abstract class AndroidCompatHelpers {
    public static void noOp() {}

    public static ExtensionSessionConfiguration newExtensionSessionConfiguration(int extensionType, ArrayList outputs, CameraExecutor executor, CameraExtensionSession.StateCallback stateCallback) { return new ExtensionSessionConfiguration(extensionType, outputs, executor, stateCallback); }
    /**
     * getRoundedCorner yields null when the display reports no corner at that position, so callers
     * must handle null.
     */
    public static RoundedCorner getTopLeftCorner(WindowInsets insets) { return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT); }
    public static RoundedCorner getTopRightCorner(WindowInsets insets) { return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT); }

    public static MultiResolutionStreamInfo newMultiResolutionStreamInfo(int width, int height, String physicalCameraId) { return new MultiResolutionStreamInfo(width, height, physicalCameraId); }
    /**
     * Parameter order differs from the platform constructor: format comes first here but is passed
     * second.
     */
    public static InputConfiguration newInputConfiguration(int format, ArrayList streamAttributes) { return new InputConfiguration(streamAttributes, format); }

    public static void setContentFlags(ContentInfo.Builder builder, int contentFlags) { builder.setFlags(contentFlags); }
}
