/*
 * Result variant that carries the active camera, as a CameraResult.
 */
package unnamed

data class Success(
    val activeCamera: ActionEvent
) : CameraResult
