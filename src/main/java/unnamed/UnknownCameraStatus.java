/*
 * Singleton CameraState for an unknown camera status; use INSTANCE, whose toString returns its
 * class name.
 */
package unnamed;

public final class UnknownCameraStatus extends CameraState
{
    public static final UnknownCameraStatus INSTANCE;

    static {
        INSTANCE = new UnknownCameraStatus();
    }

    @Override
    public final String toString() {
        return "UnknownCameraStatus";
    }
}
