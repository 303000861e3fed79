/*
 * Suspends until the adapter's runSuspending, called with null, returns, and passes its result
 * back.
 */
package unnamed

suspend fun TaggedAdapter.suspendContinuation4(): Any? {
    return runSuspending(null)
}
