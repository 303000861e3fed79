/*
 * Wraps a RequestJob so invoke suspends on its awaitResult call.
 */
package unnamed

internal class CallSuspendLambda(
    private val kind: Byte,
    private val job: RequestJob,
) {
    suspend fun invoke() {
        job.awaitResult()
    }
}
