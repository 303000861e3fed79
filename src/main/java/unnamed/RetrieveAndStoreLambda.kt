package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The coroutine body of RemoteLoader.runInBackground (launched as its block): shows the loading
 * dialog, sends the request [key] (the URL) for [requestId] in the background and dismisses the
 * dialog. [counterRef] starts at -99999 and holds the result afterwards: 0 when the server answered
 * with status 200, -1 when it did not or the request failed. [resultRef] is the launched job.
 * <p>
 * The push server's answer format is not in the code, so the body is not read further; RemoteLoader
 * has no member that takes the result.
 */
internal class RetrieveAndStoreLambda(
    private val repository: ContentRepository,
    private val resultRef: Ref.ObjectRef<Any?>,
    private val target: RemoteLoader,
    private val key: String,
    private val requestId: Int,
    private val counterRef: Ref.IntRef,
    completion: Continuation<*>?,
) : Function2<Any?, Any?, Any?> {

    /** Starts the body for launch: the first argument is the scope, the second the completion. */
    override fun invoke(scope: Any?, completion: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val done = completion as Continuation<Unit>
        val body: suspend () -> Unit = { run() }
        return body.startCoroutineUninterceptedOrReturn(done)
    }

    /**
     * Each step finishes before the next starts: prepare on Main, fetch on IO, then store on Main
     * with the updated counter.
     */
    suspend fun run() {
        withContext(Dispatchers.Main) {
            prepareResult()
        }
        withContext(Dispatchers.IO) {
            fetchRemote()
        }
        withContext(Dispatchers.Main) {
            storeResult()
        }
    }

    private fun prepareResult() {
        try {
            repository.show()
        } catch (e: Exception) {
            AppHelper.logException(e)
        }
    }

    private fun fetchRemote() {
        counterRef.element = try {
            val stream = RemoteLoader.openStream(key)
            if (stream != null) {
                stream.close()
                0
            } else {
                -1
            }
        } catch (e: Exception) {
            AppHelper.logException(e)
            -1
        }
    }

    private fun storeResult() {
        if (repository.isShowing) {
            repository.dismiss()
        }
    }
}
