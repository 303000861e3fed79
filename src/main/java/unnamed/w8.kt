/*
 * Wraps a constrained high-speed capture session: E returns that session when asked for its class
 * and passes every other key to v8.
 */
package unnamed

import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession
import android.os.Handler
import kotlin.reflect.KClass

public class w8(
    dependencies: x8,
    @JvmField val e: CameraConstrainedHighSpeedCaptureSession,
    sessionConfig: yx,
    handler: Handler
) : v8(dependencies, e, sessionConfig, handler) {
    override public fun <T : Any> E(key: KClass<T>): T? {
        if (key == CameraConstrainedHighSpeedCaptureSession::class) {
            return e as T
        }
        return super.E(key)
    }
}
