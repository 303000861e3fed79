package jp.evvetro.android.j

import android.content.Context
import android.os.PowerManager

/**
 * Partial wake locks of the older SDK's background work (written from PPScheduleReceiver's
 * calls), named after the class that holds them; each lock lapses after ten minutes should it not
 * be released.
 */
object WakeLockManager {
    private const val TIMEOUT = 600000L

    @JvmStatic
    fun acquire(context: Context, owner: Class<*>): PowerManager.WakeLock {
        val power = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val lock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PPSDK:" + owner.simpleName)
        lock.acquire(TIMEOUT)
        return lock
    }

    @JvmStatic
    fun release(owner: Class<*>, lock: PowerManager.WakeLock?) {
        if (lock != null && lock.isHeld) {
            lock.release()
        }
    }
}
