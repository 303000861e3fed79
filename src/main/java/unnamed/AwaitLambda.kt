/*
 * A suspendable action that waits until the owner's latch opens.
 */
package unnamed

class AwaitLambda(val owner: ScopeOwner) : suspend () -> Unit {
    override suspend operator fun invoke() {
        owner.latch.await()
    }
}
