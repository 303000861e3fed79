/*
 * Holds one of two suspend jobs, chosen by the constructor: a three-stage sequence across the IO,
 * Default and Main dispatchers, or draining a delivery queue under a lock. Each constructor fills
 * only the fields its job needs and leaves the rest null. invoke relies on variant to read the
 * right fields.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrefsMigrationCoroutine : suspend (Any?) -> Any? {

    // Selects which of the three bodies invoke runs
    private val variant: Int
    private var itinerary: Itinerary? = null
    private var key: String? = null
    private var mainHandler: StringBuilder? = null
    private var resultFragment: SheetStateUpdater? = null
    private var context: Context? = null
    private var fragment: RouteFareFragment? = null
    private var queue: DeliveryQueue? = null

    constructor(itinerary: Itinerary, key: String, mainHandler: StringBuilder, resultFragment: SheetStateUpdater, context: Context, fragment: RouteFareFragment) {
        variant = 1
        this.itinerary = itinerary
        this.key = key
        this.mainHandler = mainHandler
        this.resultFragment = resultFragment
        this.context = context
        this.fragment = fragment
    }

    constructor(queue: DeliveryQueue) {
        variant = 2
        this.queue = queue
    }

    /**
     * The input argument is not used. The non-null assertions hold because the constructor that
     * set each variant also set those fields.
     */
    override suspend fun invoke(input: Any?): Any? = when (variant) {
        1 -> runSequence(itinerary!!, key!!, mainHandler!!, resultFragment!!, context!!, fragment!!)
        else -> drainQueue(queue!!)
    }

/**
 * Runs the stages in order, each waiting for the one before. First a fetch on IO, then work on
 * Default with the handler and itinerary, then UI updates on Main with the fragment and context.
 */
private suspend fun runSequence(itinerary: Itinerary, key: String, mainHandler: StringBuilder, resultFragment: SheetStateUpdater, context: Context, fragment: RouteFareFragment) {
        withContext(Dispatchers.IO, FetchUrlTask(itinerary, key, mainHandler, null))
        withContext(Dispatchers.Default, ActionCoroutine(mainHandler, itinerary, resultFragment, null, 3))
        withContext(Dispatchers.Main, ActionCoroutine(resultFragment, context, fragment, null, 4))
    }

private suspend fun drainQueue(queue: DeliveryQueue) {
        // Returns without draining if the queue has no check or the check cannot be acquired, so a
        // concurrent drain is skipped instead of waiting.
        val check = queue.check ?: return
        if (!check.tryAcquire()) {
            return
        }
        val mutex = queue.mutex
        // Polled items are discarded; the finally block releases the lock even if polling throws.
        mutex.lock()
        try{
            // draining...
            while(!queue.items.isEmpty()) {
                queue.items.poll()
            }
        } finally {
            mutex.unlock(null)
        }
   }
}
