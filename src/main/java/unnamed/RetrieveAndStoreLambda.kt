package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RetrieveAndStoreLambda(
    private val repository: ContentRepository,
    private val resultRef: Ref.ObjectRef<Any?>,
    private val target: RemoteLoader,
    private val key: String,
    private val flags: Byte,
    private val counterRef: Ref.IntRef,
) {
    /**
     * Each step finishes before the next starts: prepare on Main, fetch on IO, then store on Main
     * with the updated counter.
     */
    suspend fun run() {
        withContext(Dispatchers.Main) {
            prepareResult(repository, resultRef)
        }
        withContext(Dispatchers.IO) {
            fetchRemote(target, key, flags, counterRef)
        }
        withContext(Dispatchers.Main) {
            storeResult(repository, target, flags, counterRef)
        }
    }
}
