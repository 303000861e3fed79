/*
 * A runner for suspend blocks that can be closed.
 */
package unnamed

interface AsyncTaskRunner : AutoCloseable {
    suspend fun runSuspending(
        output: Boolean,
        arg: suspend (Any?) -> Any?
    ): Any?
}
