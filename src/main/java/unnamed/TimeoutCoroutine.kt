/*
 * Coroutine scoped to a caller's continuation. When it runs as a Runnable after its time limit, it
 * cancels itself with a timeout exception that states the limit and, if present, the coroutine's
 * name.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class TimeoutCoroutine<U, in T: U>(
    @JvmField val timeMillis: Long,
    uCont: Continuation<U>
) : ScopedCoroutine<T>(uCont, uCont.context), Runnable {
    
    /**
     * Appends the limit to the debug name, for example (timeMillis=500).
     */
    override fun nameString(): String =
        "${super.nameString()}(timeMillis=$timeMillis)"

    override fun run() {
        val context: CoroutineContext = this.context
        resolveDelay(context)
        val name = context[CoroutineName]?.name
        var message = "Timed out waiting for $timeMillis ms"
        if (name != null) {
            // The message follows the coroutine name, so it starts lower-case
            if (message.length > 0) {
                // With the name "load" and a limit of 500, the message becomes: Coroutine "load"
                // timed out waiting for 500 ms.
                message = message[0].lowercaseChar() + message.substring(1)
            }
            message = "Coroutine \"$name\" $message"
        }
        // The exception carries this coroutine so that the timed-out coroutine can be identified.
        cancelCoroutine(TimeoutCancellationException(message, this))
    }
}
