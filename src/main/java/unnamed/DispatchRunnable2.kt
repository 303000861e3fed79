package unnamed

import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.view.Choreographer
import android.view.View
import com.amazon.aps.ads.activity.ApsInterstitialActivity
import com.amazon.device.ads.DTBInterstitialActivity
import com.amazon.device.ads.DTBMetricsConfiguration
import com.amazon.device.ads.DTBMetricsProcessor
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
            1 -> {
                val handler = (target as ThreadGuard).frameTask.target as ThreadGuard
                val frameTime = SystemClock.uptimeMillis()
                val animationHandlers = handler.pendingCallbacks
                val now = SystemClock.uptimeMillis()
                // the list may grow while callbacks run, so its size is read on every pass
                var i = 0
                // The size is read on every pass because callbacks can add entries while this loop
                // runs.
                while (i < animationHandlers.size) {
                    val animationHandler = animationHandlers[i] as CallbackResult?
                    i++
                    if (animationHandler != null) {
                        val map = handler.counter
                        val startTime = map[animationHandler]
                        if (startTime != null) {
                            // A delayed animation is skipped until its start time has passed. It
                            // is then removed from the delay map so it is not checked again.
                            if (startTime >= now) {
                                continue
                            }
                            map.remove(animationHandler)
                        }
                        // The first frame only records its time and pushes the current value.
                        // Stepping begins on the next frame.
                        if (animationHandler.lastUpdateTime == 0L) {
                            animationHandler.lastUpdateTime = frameTime
                            animationHandler.setValueInternal(animationHandler.value)
                        } else {
                            val lastTime = animationHandler.lastUpdateTime
                            animationHandler.lastUpdateTime = frameTime
                            val defaults = CallbackResult.defaults()
                            val timeScale = defaults.timeScale
                            // With a time scale of zero the step becomes Int.MAX_VALUE ms, so the
                            // spring settles at once. A 16 ms frame at scale 0.5 steps 32 ms.
                            val ms1 = if (timeScale == 0.0f) Int.MAX_VALUE.toLong() else ((frameTime - lastTime) / timeScale).toLong()
                            val finished: Boolean

                            val flag = animationHandler.targetValue
                            // A pending skip jumps straight to the final position, taking any
                            // newer target first, and ends the animation.
                            if (animationHandler.pendingStart) {
                                if (flag != Float.MAX_VALUE) {
                                    animationHandler.spring.finalPosition = flag.toDouble()
                                    animationHandler.targetValue = Float.MAX_VALUE
                                }
                                animationHandler.value = animationHandler.spring.finalPosition.toFloat()
                                animationHandler.velocity = 0f
                                animationHandler.pendingStart = false
                                finished = true
                            } else {
                                if (flag != Float.MAX_VALUE) {
                                    // step half the time towards the old target, then the rest towards the new one
                                    val halfDelta = ms1 / 2
                                    val spring = animationHandler.spring
                                    var state = spring.step(animationHandler.value, animationHandler.velocity, halfDelta)
                                    val newSpring = animationHandler.spring
                                    newSpring.finalPosition = animationHandler.targetValue.toDouble()
                                    animationHandler.targetValue = Float.MAX_VALUE
                                    state = newSpring.step(state.x, state.y, halfDelta)
                                    animationHandler.value = state.x
                                    animationHandler.velocity = state.y
                                } else {
                                    val spring = animationHandler.spring
                                    val state = spring.step(animationHandler.value, animationHandler.velocity, ms1)
                                    animationHandler.value = state.x
                                    animationHandler.velocity = state.y
                                }
                                // Clamps the value to the finite float range so later arithmetic
                                // never sees infinity.
                                animationHandler.value = max(animationHandler.value, -Float.MAX_VALUE)
                                animationHandler.value = min(animationHandler.value, Float.MAX_VALUE)
                                val value = animationHandler.value
                                val velocity = animationHandler.velocity
                                val force = animationHandler.spring
                                // Finished only when both speed and distance to the final position
                                // are under the spring's thresholds. The value then snaps exactly
                                // to the end.
                                finished = if (abs(velocity) < (force.valueThreshold) && (abs(value - (force).finalPosition.toFloat()) < (force).minVisibleChange)) {
                                    animationHandler.value = animationHandler.spring.finalPosition.toFloat()
                                    animationHandler.velocity = 0f
                                    true
                                } else {
                                    false
                                }
                            }
                            animationHandler.value = min(animationHandler.value, Float.MAX_VALUE)
                            animationHandler.value = max(animationHandler.value, -Float.MAX_VALUE)
                            animationHandler.setValueInternal(animationHandler.value)
                            if (finished) {
                                animationHandler.finish(false)
                            }
                        }
                    }
                }
                // Null slots are removed only after the loop so indices stay valid while callbacks
                // run. Removal goes backwards for the same reason.
                if (handler.running) {
                    for (index in animationHandlers.size - 1 downTo 0) {
                        if (animationHandlers[index] == null) {
                            animationHandlers.removeAt(index)
                        }
                    }
                    // On API 33 and later, the duration-scale listener is dropped once no
                    // animations remain.
                    if (animationHandlers.size == 0 && Build.VERSION.SDK_INT >= 33) {
                        val host = handler.cachedHost
                        val durationScaleListener = host.handle as DurationScaleListener
                        ValueAnimator.unregisterDurationScaleChangeListener(durationScaleListener)
                        host.handle = null
                    }
                    handler.running = false
                }
                // Another frame is requested only while animations remain, so an empty list stops
                // the loop.
                if (animationHandlers.size > 0) {
                    val host = handler.host
                    val updateTask = handler.updateTask
                    val choreographer = host.handle as Choreographer
                    choreographer.postFrameCallback(FrameCallback(updateTask))
                }
            }
            2 -> ApsInterstitialActivity.b(target as ApsInterstitialActivity)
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
            4 -> {
                val helper = target as ToStringHelper
                (helper.context as Context).unregisterReceiver(helper.receiver as NoisyAudioReceiver)
            }
            5 -> {
                val receiver = target as NoisyAudioReceiver
                // Dispatches only while playback is active.
                if (receiver.player.playing) {
                    receiver.callback.handler.dispatch(3, false)
                }
            }
            6 -> CoroutineScopes.cancelScope((target as ScopeHolder).scope, null)
            7 -> (target as ResultSink).deliver(-1, MultiHandler(10))
            8 -> {
                val session = (target as SessionHolder).session
                session.active = false
                session.refresh()
            }
            9 -> {
                val executor = target as AbstractScheduledEventExecutor2
                val scheduledFutureTask = executor.backoffFuture
                if (scheduledFutureTask != null) {
                    val runnable = scheduledFutureTask.runnable as OneShotRunnable
                    // The backoff task is cancelled only if it has neither run nor been enabled.
                    // The clock is cleared either way.
                    if (!runnable.ran) {
                        if (!runnable.enabled) {
                            scheduledFutureTask.cancelTask()
                        }
                    }
                }
                executor.clock = null
            }
            10 -> CoroutineScopes.cancelScope((target as TaskHolder).scope, null)
            11 -> {
                val registry = target as CameraBackendRegistry
                StorageUtil.execute(ThemeFetchTask(registry, null, 3))
            }
            12 -> {
                // No action for this kind.
                target as Set<*>
                return
            }
            13 -> {
                val preview = (target as TypedDelegate).owner as CameraPreview
                CameraPreview.A
                // Restarts the preview only when it exists and the display rotation has changed
                // since it was recorded.
                if (preview.a != null && preview.b.defaultDisplay.rotation != preview.i) {
                    preview.c()
                    preview.e()
                }
            }
            14 -> (target as CarouselLayoutManager).F()
            15 -> (target as ToggleHolder).setActive(true)
            16 -> {
                val activity = (target as TimerNotifyTask).activity as ComparisonListActivity
                // Nothing is updated while the status is 0.
                if (ComparisonState.status != 0) {
                    ComparisonListActivity.stateCode
                    val timer = activity.refreshTimer
                    if (timer != null) {
                        timer.cancel()
                        activity.refreshTimer = null
                        activity.refreshTask = null
                    }
                    activity.findViewById<View>(2131297351).visibility = View.GONE
                    activity.firstSummary.text = ComparisonState.firstCount.label()
                    val firstCount = ComparisonState.firstCount
                    // INVISIBLE rather than GONE keeps each summary's layout space when both
                    // counts are zero.
                    activity.firstSummary.visibility = if (firstCount.first <= 0 && firstCount.second <= 0) View.INVISIBLE else View.VISIBLE
                    activity.secondSummary.text = ComparisonState.secondCount.label()
                    val secondCount = ComparisonState.secondCount
                    activity.secondSummary.visibility = if (secondCount.first <= 0 && secondCount.second <= 0) View.INVISIBLE else View.VISIBLE
                    activity.thirdSummary.text = ComparisonState.thirdCount.label()
                    val thirdCount = ComparisonState.thirdCount
                    activity.thirdSummary.visibility = if (thirdCount.first > 0 || thirdCount.second > 0) View.VISIBLE else View.INVISIBLE
                    // These tops keep the scroll offset when the lists are rebuilt. A list with no
                    // child makes getChildAt return null, and the offset stays 0.
                    var firstTop = 0
                    try {
                        firstTop = activity.firstList.getChildAt(0).top
                    } catch (e: Exception) {
                        // list has no visible child yet
                    }
                    var secondTop = 0
                    try {
                        secondTop = activity.secondList.getChildAt(0).top
                    } catch (e: Exception) {
                        // list has no visible child yet
                    }
                    var thirdTop = 0
                    try {
                        thirdTop = activity.thirdList.getChildAt(0).top
                    } catch (e: Exception) {
                        // list has no visible child yet
                    }
                    activity.restoreLists(false, activity.firstList.firstVisiblePosition, firstTop,
                        activity.secondList.firstVisiblePosition, secondTop,
                        activity.thirdList.firstVisiblePosition, thirdTop)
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
            19 -> (target as SelectorHolder).getTask().onFailure(
                CredentialFailure(
                    "Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.", 4
                )
            )
            20 -> (target as CreatePasswordController).callback.onFailure(
                pp0(
                    "Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.", 5
                )
            )
            21 -> DTBInterstitialActivity.a(target as DTBInterstitialActivity)
            22 -> DTBMetricsConfiguration.a(target as DTBMetricsConfiguration)
            23 -> DTBMetricsProcessor.b(target as DTBMetricsProcessor)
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
