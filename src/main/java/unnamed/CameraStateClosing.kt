/*
 * Camera state for closing, holding an error code that may be null.
 */
package unnamed

internal data class CameraStateClosing(val cameraErrorCode: CameraError2?) : CameraState()
