package unnamed

import kotlin.coroutines.ContinuationInterceptor

class BlockingRunLambda(
    val block: suspend (Any?) -> Unit
) {
    var currentScope: Any? = null

    // Starts the block undispatched on the scope's interceptor and then blocks
    // until it has completed; an interrupted wait is retried.
    fun invoke(scope: ScopeContextProvider): Any? {
        val context = scope.context()
        // Fails with a NullPointerException if the scope's context has no ContinuationInterceptor.
        val element = context[ContinuationInterceptor.Key]!!
        val interceptor = element as ContinuationInterceptor
        val completion = DeferredCompletion()
        val launchBlock = DispatchingSuspendLambda(completion, block, null, 15.toByte())
        CoroutineLauncher.launch(Scope.INSTANCE, interceptor, CoroutineStart.UNDISPATCHED, launchBlock)
        while (!completion.isCompleted) {
            try {
                return CoroutineRunner.runBlocking(interceptor, AwaitLambda2(completion, null, 1.toByte()))
            } catch (e: InterruptedException) {
            }
        }
        return completion.completedValue()
    }
}
