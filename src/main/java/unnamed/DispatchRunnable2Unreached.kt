// Kinds/members of DispatchRunnable2 that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed

import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.view.Choreographer
import android.view.View
import com.google.android.material.carousel.CarouselLayoutManager
import com.journeyapps.barcodescanner.CameraPreview
import jp.co.draralor.nrkj.alarm.AlarmSettingActivity
import jp.co.draralor.nrkj.common.EditHistoryManage
import jp.co.draralor.nrkj.routesearch.ComparisonListActivity
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Kinds 3, 6, 7, 8, 10, 15, 17, 18, 24-28 and the else branch (29) of DispatchRunnable2, moved here
 * unchanged (kinds 1, 5, 13 and 14 are made only by files nothing in the app reaches).
 */
class DispatchRunnable2Unreached(
    val kind: Byte,
    val target: Any?
) : Runnable {

    override fun run() {
        when (kind.toInt()) {
            3 -> {
                val task = target as CountdownTask
                // Decrements under the lock. Exactly reaching zero fires onCountdownZero. Going
                // below zero records an IllegalStateException instead. The inner lock on the same
                // object is reentrant.
                synchronized(task.lock) {
                    if (!task.cancelled) {
                        val remaining = task.remaining - 1
                        task.remaining = remaining
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                val illegalStateException = IllegalStateException()
                                synchronized(task.lock) {
                                    task.error = illegalStateException
                                }
                            } else {
                                task.onCountdownZero()
                            }
                        }
                    }
                }
            }
            6 -> CoroutineScopes.cancelScope((target as ScopeHolder).scope, null)
            7 -> (target as ResultSink).deliver(-1, MultiHandler(10))
            8 -> {
                val session = (target as SessionHolder).session
                session.active = false
                session.refresh()
            }
            10 -> CoroutineScopes.cancelScope((target as TaskHolder).scope, null)
            15 -> (target as ToggleHolder).setActive(true)
            17 -> {
                val pendingRunnable: PendingRunnable = target as PendingRunnable
                val runnable: Runnable? = pendingRunnable.pending
                if (runnable != null) {
                    runnable.run()
                    // Cleared only after running, so a throwing runnable stays pending.
                    pendingRunnable.pending = null
                }
            }
            18 -> AdRefresher.refresh(target as AdRefresher)
            24 -> {
                val machine = target as ViewStateMachine
                machine.dispatch(machine.currentState(), 1028, ViewAction(0))
                machine.timer.stop()
            }
            25 -> {
                val sessionTimer = target as SessionTimer
                // 300000 ms is five minutes. Past that, a refresh is flagged and the count
                // restarts from zero.
                if (sessionTimer.elapsed >= 300000L) {
                    (sessionTimer.settingsRef.target as TargetSettings).refreshNeeded = true
                    sessionTimer.elapsed = 0L
                }
            }
            26 -> (target as CloseableHolder).close()
            27 -> {
                val task = target as ScheduledTask
                // Marked cancelled before execute, so execute sees the cancelled state.
                task.cancelled = true
                task.execute()
            }
            28 -> (target as TimerHolder).timer.stop()
            else -> {
                // Covers kind 29 and any other value not listed above.
                val b = target as SearchHistoryState
                // The confirm dialog is shown only when history is non-empty. Its message includes
                // the number of selected entries.
                if (!SearchHistoryState.historyItems.isEmpty()) {
                    AlertDialog.Builder(b.context)
                        .setTitle(b.getString(2131953745))
                        .setMessage(b.getString(2131952532, EditHistoryManage.selectionMap.size))
                        .setPositiveButton(2131954178, DialogClickHandler3(6, b))
                        .setNegativeButton(b.getString(2131952297), DialogClickListener6(19))
                        .show()
                }
            }
        }
    }
}
