package unnamed

/**
 * State of one live-delay fetch for a route (ActionCoroutine kinds 3 and 4): how many steps
 * failed (pendingState; an empty reply, an error status, no "results" or an unreadable time each
 * add one), the server's message of a failed reply (target, a String) and whether the delays were
 * applied to the route (scheduled).
 */
class FetchStatus {
    @JvmField
    var pendingState: Int = 0

    @JvmField
    var target: Any? = null

    @JvmField
    var scheduled: Boolean = false
}
