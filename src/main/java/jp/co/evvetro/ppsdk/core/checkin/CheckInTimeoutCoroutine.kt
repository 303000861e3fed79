/*
 * Runs the geo check-in inside a watchdog timeout. A timeout is reported through the controller's
 * sendResult as code 1051, and any other exception as code 1900. Whatever the outcome, the finally
 * block cancels every registered check-in callback and clears the controller's busy and resultSent
 * flags.
 */
package jp.co.evvetro.ppsdk.core.checkin

import jp.co.evvetro.ppsdk.core.PPCheckInResult
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal class CheckInTimeoutCoroutine(
    private val params: HashMap<String, String>?,
    private val controller: CheckInController,
    private val callback: (String, String?, PPCheckInResult?) -> Unit,
) {
    suspend fun run() {
        try {
            try {
                // The timeout in seconds comes from parseTimeout when params exist, and is 9
                // otherwise. It is scaled to milliseconds, so 9 gives 9000.
                val watchDogTimeout = (
                        if (params != null) {
                            controller.parseTimeout(params)
                        } else 9
                        ) * 1000L

                withTimeout(watchDogTimeout) {
                    GeoCheckInCoroutine(params, controller, callback).run(this)
                }
            } catch (e: TimeoutCancellationException) {
                e.message
                // The geo callback is cancelled before the timeout result is sent.
                CheckInController.callbacks["geo"]?.cancelCheckIn()

                controller.sendResult("1051", "処理時間オーバー", null, barrierUsed = true, callback = callback)

            } catch (e: Exception) {
                e.message
                controller.sendResult("1900", "予期せぬエラー", null, barrierUsed = true, callback = callback)

            }
        } finally {
            // This also runs after a successful check-in, so the callbacks are cancelled and the
            // flags reset on every exit path.
            for (callback in CheckInController.callbacks.entries) {
                callback.value.cancelCheckIn()
            }

            controller.busy = false
            controller.resultSent = false
            Thread.currentThread().toString()
        }

    }
}
