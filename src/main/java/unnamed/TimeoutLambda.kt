package unnamed

import kotlin.jvm.functions.Function1

/**
 * Starts [block] in the host's scope and context, then waits for the started job
 * through [runWithTimeout].
 */
suspend fun TimeoutHost.timeoutLambda(block: Function1<*, *>, delayMillis: Long): Any? {
    // The job is launched before the wait starts.
    val innerJob = CoroutineLauncher.startAsync(
        scope,
        context,
        Base5Dispatch(block, null, 13.toByte()),
        2,
    )
    return runWithTimeout(
        delayMillis,
        Base5Dispatch(innerJob, null, 14.toByte()),
    )
}
