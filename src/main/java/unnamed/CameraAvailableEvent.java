/*
 * Carries the identifier of a camera that became available, printed as CameraAvailable(camera=...)
 * with the value passed through StringFormatter.
 */
package unnamed;

public final class CameraAvailableEvent extends CameraState {
    public final String camera;

    public CameraAvailableEvent(String str) {
        this.camera = str;
    }

    @Override
    public final String toString() {
        return "CameraAvailable(camera=" + StringFormatter.format(this.camera) + ')';
    }
}
