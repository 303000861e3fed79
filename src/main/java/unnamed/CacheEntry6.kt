package unnamed

/**
 * A cached suggest reply: the body and when it was stored (ms). Entries older than a day are
 * stale.
 */
class CacheEntry6(@JvmField val value: String?, @JvmField val time: Long) {

    fun isExpired(): Boolean = System.currentTimeMillis() - time > MAX_AGE_MS

    companion object {
        const val MAX_AGE_MS = 24L * 60 * 60 * 1000
    }
}
