package unnamed

import kotlin.jvm.functions.Function1

/**
 * Starts [block] in the host's scope and context, then waits for the started job
 * through [runWithTimeout].
 */
suspend fun TimeoutHost.timeoutLambda(block: Function1<*, *>, delayMillis: Long): Any? {
    // The job is launched before the wait starts. The short conversion below wraps the delay:
    // 70000 becomes 4464, and 40000 becomes -25536.
    val innerJob = CoroutineLauncher.startAsync(
        scope,
        context,
        Base5Dispatch(block, null, 13.toByte()),
        2,
    )
    // only the low 16 bits of the delay are kept
    return runWithTimeout(
        delayMillis.toShort().toLong(),
        Base5Dispatch(innerJob, null, 14.toByte()),
    )
}
