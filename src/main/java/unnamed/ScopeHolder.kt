/*
 * Extends RequestHandler with two suspending members, one running a block given a handle.
 */
package unnamed

interface ScopeHolder : RequestHandler {
    suspend fun withLock(handle: LockHandle, block: suspend (Any?) -> Any?): Any?
    suspend fun awaitScope(): Any?
}
