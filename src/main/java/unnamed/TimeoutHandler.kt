package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * Location timeout of a LocationTracker session: requestLocation posts message 0 after [delay]
 * milliseconds; stopLocating only clears [active], so a timeout that arrives after the session
 * ended does nothing.
 */
class TimeoutHandler(@JvmField val tracker: LocationTracker) : Handler(Looper.getMainLooper()) {
    @JvmField
    var delay: Long = 0L
    @JvmField
    var active: Boolean = false

    override fun handleMessage(msg: Message) {
        if (msg.what == 0 && active) {
            // No fix in time: the session ends as stopLocating ends it.
            tracker.stopLocating()
        }
    }
}
