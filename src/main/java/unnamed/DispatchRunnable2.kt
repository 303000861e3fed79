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
 * Runs one of several actions chosen by kind. target must have the type that kind casts it to, or
 * run throws ClassCastException.
 */
class DispatchRunnable2(
    val kind: Byte,
    val target: Any?
) : Runnable {

    /**
     * The listener is not kept. Kind 12 does nothing with the set.
     */
    constructor(listener: ListenerWrapper, items: Set<*>) : this(kind = 12, target = items)

    override fun run() {
        when (kind.toInt()) {
            0 -> {
                val b = (target as TimerNotifyTask).activity as AlarmSettingActivity
                val streamTypes = AlarmSettingActivity.streamTypes
                b.refreshList()
                // Keeps refreshing until the last station's time is no longer in the future, then
                // cancels and clears the timer.
                if (!b.isTimeInFuture(6, b.toStations.size - 1)) {
                    b.refreshTimer?.let {
                        it.cancel()
                        b.refreshTimer = null
                    }
                }
            }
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
            12 -> {
                // No action for this kind.
                target as Set<*>
                return
            }
            15 -> (target as ToggleHolder).setActive(true)
            16 -> {
                val activity = (target as TimerNotifyTask).activity as ComparisonListActivity
                // Nothing is updated while the status is 0.
                if (ComparisonStrings.loadStatus != 0) {
                    val timer = activity.refreshTimer
                    if (timer != null) {
                        timer.cancel()
                        activity.refreshTimer = null
                        activity.handler = null
                    }
                    activity.findViewById<View>(2131297351)!!.visibility = View.GONE
                    activity.tabInfo0.text = ComparisonStrings.resultTab0.summary
                    val firstCount = ComparisonStrings.resultTab0
                    // INVISIBLE rather than GONE keeps each summary's layout space when both
                    // counts are zero.
                    activity.tabInfo0.visibility = if (firstCount.fastestTime <= 0 && firstCount.lowestFare <= 0) View.INVISIBLE else View.VISIBLE
                    activity.tabInfo1.text = ComparisonStrings.resultTab1.summary
                    val secondCount = ComparisonStrings.resultTab1
                    activity.tabInfo1.visibility = if (secondCount.fastestTime <= 0 && secondCount.lowestFare <= 0) View.INVISIBLE else View.VISIBLE
                    activity.tabInfo2.text = ComparisonStrings.resultTab2.summary
                    val thirdCount = ComparisonStrings.resultTab2
                    activity.tabInfo2.visibility = if (thirdCount.fastestTime > 0 || thirdCount.lowestFare > 0) View.VISIBLE else View.INVISIBLE
                    // These tops keep the scroll offset when the lists are rebuilt. A list with no
                    // child makes getChildAt return null, and the offset stays 0.
                    var firstTop = 0
                    try {
                        firstTop = activity.listView0.getChildAt(0).top
                    } catch (e: Exception) {
                        // list has no visible child yet
                    }
                    var secondTop = 0
                    try {
                        secondTop = activity.listView1.getChildAt(0).top
                    } catch (e: Exception) {
                        // list has no visible child yet
                    }
                    var thirdTop = 0
                    try {
                        thirdTop = activity.listView2.getChildAt(0).top
                    } catch (e: Exception) {
                        // list has no visible child yet
                    }
                    activity.updateTabs(false, activity.listView0.firstVisiblePosition, firstTop,
                        activity.listView1.firstVisiblePosition, secondTop,
                        activity.listView2.firstVisiblePosition, thirdTop)
                }
            }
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
