/*
 * Tracks whether the app is in the foreground by counting Activity resumes and pauses in
 * process-wide counters, and passes each recount to registered listeners. ProFitXSDK.init
 * registers the single instance, and the other lifecycle events are ignored. The flag is true
 * while resumes outnumber pauses.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlin.properties.Delegates

class PFXLifecycleHandler : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
        // Example: one Activity resumes (1 vs 0, true), then pauses (1 vs 1, false), then the next
        // one resumes (2 vs 1, true).
        resumedActivityCount++
        mIsApplicationInForeground = resumedActivityCount > pausedActivityCount
    }

    override fun onActivityPaused(activity: Activity) {
        // A pause arriving before any recorded resume is dropped, such as one for an Activity that
        // was already running when the handler was registered.
        if (resumedActivityCount == 0) {
            return
        }
        pausedActivityCount++
        mIsApplicationInForeground = resumedActivityCount > pausedActivityCount
    }

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private var resumedActivityCount = 0
        private var pausedActivityCount = 0
        @JvmField
        val instance = PFXLifecycleHandler()
        /**
         * Delegates.observable runs this block after every assignment, so each resume or pause
         * calls every listener, even when the value stays the same.
         */
        private var mIsApplicationInForeground by Delegates.observable(false) { _, _, newValue ->
            applicationInForegroundListeners.map { it.invoke(newValue) }
        }

        /**
         * Because listeners are kept in a set, adding the same lambda reference twice registers it
         * only once, and removal needs that same reference.
         */
        private val applicationInForegroundListeners: MutableSet<(Boolean) -> Unit> = mutableSetOf()

        @JvmStatic
        fun addApplicationInForegroundCallback(callback: (Boolean) -> Unit) {
            applicationInForegroundListeners.add(callback)
        }

        @JvmStatic
        fun removeApplicationInForegroundCallback(callback: (Boolean) -> Unit) {
            applicationInForegroundListeners.remove(callback)
        }

        @JvmStatic
        fun isApplicationInForeground(): Boolean = mIsApplicationInForeground
    }
}
