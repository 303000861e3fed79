/*
 * Keeps ActivityStopMethodTracker entries, each pairing an activity with an executor and a
 * consumer, under one companion-wide lock. launchSignIn adds an entry. For an activity's first
 * entry it calls c with the window token, or attaches a WindowAttachListener when no token exists
 * yet. Later entries for the same activity are replayed the stored layoutInfo. onSignInResult
 * drops entries whose callback is the identical object and calls b for each activity left with no
 * entry. Without an extension, launchSignIn answers with an empty LayoutInfo and onSignInResult
 * does nothing.
 */
package unnamed

import android.app.Activity
import android.os.IBinder
import androidx.window.layout.a
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

public class WindowLayoutTracker(extension: a?) : SignInLauncher {

  val windowTracker: LayoutExtension? = extension

  val listeners: CopyOnWriteArrayList<ActivityStopMethodTracker> =
    CopyOnWriteArrayList<ActivityStopMethodTracker>()

  init {
    extension?.d(ToolbarBinding(5, this))
  }

  override fun launchSignIn(activity: Activity, signInSrc: CallbackExecutor, onSignInThen: LayoutConsumer) {
    lock.withLock {
      if (windowTracker == null) {
        onSignInThen.accept(LayoutInfo(emptyList()))
        return
      }

      // Checked before the new entry is added, otherwise this would always find the new entry
      // itself.
      val wasListening: Boolean = listeners.any { it.activity == activity }
      val newListener = ActivityStopMethodTracker(activity, signInSrc, onSignInThen)
      listeners.add(newListener)
      if (wasListening) {
        // Already registered for this activity: replay the last known layout info
        // to the new listener right away.
        listeners.firstOrNull { activity == it.activity }?.layoutInfo?.let {
          newListener.layoutInfo = it
          newListener.callback.accept(it)
        }
      } else {
        val token: IBinder? = activity.window?.attributes?.token
        if (token != null) {
          (windowTracker as a).c(token, activity)
        } else {
          val listener = WindowAttachListener(windowTracker as a, activity)
          activity.window.decorView.addOnAttachStateChangeListener(listener)
        }
      }
    }
  }

  override fun onSignInResult(result: LayoutListener) {
    lock.withLock {
      if (windowTracker == null) {
        return
      }
      val stoppedListeners = mutableListOf<ActivityStopMethodTracker>()
      listeners.forEach { listener ->
        if (listener.callback === result) {
          stoppedListeners.add(listener)
        }
      }
      listeners.removeAll(stoppedListeners)
      stoppedListeners.forEach { listener ->
        val activity: Activity = listener.activity
        // An activity stays registered while any other entry for it remains.
        val hasMoreListeners: Boolean = listeners.any { it.activity == activity }
        if (!hasMoreListeners) {
          (windowTracker as a).b(activity)
        }
      }
    }
  }

  public companion object {
    @Volatile
    var instance: WindowLayoutTracker? = null
    /**
     * Shared by every instance, so calls on different trackers also wait on each other.
     */
    val lock: ReentrantLock = ReentrantLock()
  }
}
