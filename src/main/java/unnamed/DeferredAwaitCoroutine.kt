/*
 * Suspends until the deferred at the stored index of the owner's source completes, then returns
 * that deferred's result.
 */
package unnamed

class DeferredAwaitCoroutine(val owner: DeferredOwner, val index: Int) : suspend (Any?) -> Any? {

    override suspend fun invoke(scope: Any?): Any? {
        val startedNode = owner.source().deferredAt(index)
        return (startedNode as DeferredCoroutine).await()
    }
}
