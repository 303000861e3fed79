/*
 * Waits the given delay, then restarts the controller by releasing its session, reopening it and
 * starting preview, but only if it is not opened and not closed or closing.
 */
package unnamed

import android.util.Log

internal class CameraRestartJob(
    private val delayMillis: Long,
    private val controller: CameraController2
) {
    suspend fun execute() {
        Delay.delayMillis(delayMillis)

        // The state check and restart share one lock hold, so others using the lock cannot change
        // the state between them.
        synchronized(controller.lock) {
            if (!controller.isOpened() &&
                controller.state != CameraState2.CLOSED &&
                controller.state != CameraState2.CLOSING
            ) {
                Log.d("CXCP", "Restarting $controller...")
                controller.session.release()

                controller.reopen()

                controller.startPreview()
            }
        }
    }
}
