package jp.evvetro.android.c

/**
 * Key of the wake lock that the older SDK's location and beacon work holds while it runs
 * (written from PPScheduleReceiver, which names the lock by this class through WakeLockManager).
 */
class BeaconLock private constructor()
