/*
 * Suspends in outer's resolveKeys with null and 0, returning its result.
 */
package unnamed

suspend fun SuspendContinuation5(outer: InvalidationHolder): Any? = outer.resolveKeys(null, 0)
