/*
 * Keeps one ScreenCapturePreventionUtility per Activity, created on the first start, and forwards
 * start and stop calls to it under a lock on this object.
 */
package com.belsavik.justride.sdk.ui.base

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Handles preventing screen capture by Activity.
 */
class ScreenCapturePreventer {

    /**
     * Weak keys let an activity that is no longer referenced elsewhere leave the map without a
     * stop call.
     */
    private val activityMap = WeakHashMap<Activity, ScreenCapturePreventionUtility>()

    fun startProtection(activity: Activity) {
        synchronized(this) {
            if (!activityMap.containsKey(activity)) {
                activityMap[activity] = ScreenCapturePreventionUtility(WeakReference(activity))
            }

            activityMap[activity]?.startProtection()
        }
    }

    fun stopProtection(activity: Activity) {
        synchronized(this) {
            activityMap[activity]?.run {
                stopProtection()
                // The entry stays while the utility still reports prevention, so a later start
                // reuses it.
                if (isNotPreventingScreenCapture()) {
                    activityMap.remove(activity);
                }
            }
        }
    }
}
