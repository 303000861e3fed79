package unnamed

/*
 * Library copies moved unchanged out of DispatchRunnable2, left out of the build: the libraries are
 * on the class path whole and no app code makes these kinds or calls these members. Copies of:
 * androidx.dynamicanimation (AnimationHandler frame loop), APS/DTB ad SDK internals,
 * media3/ExoPlayer (AudioBecomingNoisyManager), netty/grpc scheduled executor, camera (backend
 * registry), zxing-android-embedded (CameraPreview rotation), material (CarouselLayoutManager),
 * androidx.credentials play-services (selector UI failures).
 */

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
class DispatchRunnable2LibraryCopies(
    val kind: Byte,
    val target: Any?
) : Runnable {
    override fun run() {
        when (kind.toInt()) {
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
            11 -> {
                val registry = target as CameraBackendRegistry
                StorageUtil.execute(ThemeFetchTask(registry, null, 3))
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
        }
    }
}
