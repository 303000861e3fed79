/*
 * Supplies a CameraXConfig on request through its single method.
 */
package unnamed;

public interface CameraXConfigProvider {
    CameraXConfig getCameraXConfig();
}
