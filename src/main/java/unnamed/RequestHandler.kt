@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * A handler that processes a request identified by a string key.
 */
fun interface RequestHandler {
    /**
     * Because this is a fun interface, a lambda can implement this single method.
     */
    fun handleRequest(key: String, block: Function1<*, *>, continuation: ContinuationImpl): Any?
}
