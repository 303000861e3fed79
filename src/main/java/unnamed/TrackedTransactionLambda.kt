/*
 * Lets a flow collector observe changes to a set of tables while a per-table observer count is
 * kept in a lock-guarded array shared through the holder. The counts are raised before collection
 * and lowered in a finally block, so they return to their earlier values even if collection throws
 * or is cancelled. needsSync is set whenever a count moves between zero and one, but only the rise
 * from zero runs a sync at once.
 */
package unnamed

import androidx.work.impl.WorkDatabase_Impl
import kotlin.jvm.internal.Ref

class TrackedTransactionLambda(
    val holder: InvalidationHolder,
    val tableIds: IntArray,
    val tableNames: Array<String>
) {
    // Raises the observer count of each table (syncing when a count leaves zero),
    // collects the changes, and lowers the counts again when collection ends.
    suspend operator fun invoke(collector: FlowCollector2) = run {
        val arrayLockBucket = holder.observedCounts as ArrayLockBucket
        val reentrantLock = arrayLockBucket.lock
        reentrantLock.lock()
        var invalidated = false
        try {
            for (id in tableIds) {
                val count = arrayLockBucket.counts[id]
                // Example: table 4 at count 0 goes to 1 and sets needsSync, while at count 2 it
                // goes to 3 without setting the flag.
                arrayLockBucket.counts[id] = count + 1L
                if (count == 0L) {
                    arrayLockBucket.needsSync = true
                    invalidated = true
                }
            }
        } finally {
            reentrantLock.unlock()
        }
        // withContext may suspend and resume on another thread, and a ReentrantLock must be
        // unlocked by the thread that locked it, so the sync runs only after the unlock.
        if (invalidated) {
            val workDatabaseService = holder.database as WorkDatabase_Impl
            val context = DatabaseContexts.contextFor(workDatabaseService)
            CoroutineLauncher.withContext(context, ThemeFetchTask(holder, null, 15.toByte()))
        }
        try {
            val emptyObservers = Ref.ObjectRef<Any?>()
            val invalidationTrackerHolder = holder.changeSource as TaggedAdapter
            invalidationTrackerHolder.runSuspending(ChangedKeysCollector(emptyObservers, collector, tableNames, tableIds))
        } finally {
            val arrayLockBucket2 = holder.observedCounts as ArrayLockBucket
            val reentrantLock2 = arrayLockBucket2.lock
            reentrantLock2.lock()
            try {
                for (id in tableIds) {
                    val count = arrayLockBucket2.counts[id]
                    arrayLockBucket2.counts[id] = count - 1L
                    // A count falling from 1 to 0 means the last observer has left; it sets
                    // needsSync but starts no sync here.
                    if (count == 1L) {
                        arrayLockBucket2.needsSync = true
                    }
                }
            } finally {
                reentrantLock2.unlock()
            }
        }
    }
}
