package com.belsavik.justride.sdk.ui.base

import android.app.Activity
import android.view.WindowManager
import java.lang.ref.WeakReference

/**
 * Keeps one Activity's window secure (no screenshots or screen recording) while at least one
 * protection is started and not yet stopped.
 */
class ScreenCapturePreventionUtility(private val activity: WeakReference<Activity>) {

    private var protectionCount = 0

    fun startProtection() {
        protectionCount++
        activity.get()?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    fun stopProtection() {
        if (protectionCount > 0) {
            protectionCount--
        }
        if (protectionCount == 0) {
            activity.get()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    fun isNotPreventingScreenCapture(): Boolean = protectionCount == 0
}
