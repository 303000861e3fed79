/*
 * Finishes a cancelled camera open by clearing the shared camera reference and returning a result
 * with no camera.
 */
package unnamed

import android.util.Log
import kotlin.jvm.internal.Ref

internal class CameraCancelJob(
    private val cameraRef: Ref.ObjectRef<Any?>
) {
    suspend fun execute(): CameraOpenResult {
        Log.d("CXCP", "tryOpenCamera: Camera open cancelled")
        cameraRef.element = null

        return CameraOpenResult(null, CameraErrorCode(13), 1)
    }
}
