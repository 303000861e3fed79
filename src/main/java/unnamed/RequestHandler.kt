package unnamed

import kotlin.coroutines.Continuation

/**
 * A handler that processes a request identified by a string key.
 */
fun interface RequestHandler {
    /**
     * Because this is a fun interface, a lambda can implement this single method.
     */
    fun handleRequest(key: String, block: Function1<*, *>, continuation: Continuation<Any?>): Any?
}
