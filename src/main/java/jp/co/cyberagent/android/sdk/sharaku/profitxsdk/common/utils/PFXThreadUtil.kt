/*
 * Moves work onto the main thread or onto one of two lazily started background threads by posting
 * Runnables to Handlers. Each background thread is started on its first request, and its Handler
 * is then bound to that thread's Looper and reused for later posts. So posts to the same thread
 * run one at a time, in the order they were made. When the object is first used, it also replaces
 * the process-wide uncaught exception handler, but only if one was already set.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import unnamed.DefaultExceptionHandler

object PFXThreadUtil {
    /**
     * Stays null until the first runOnSubThread call, because a Looper exists only after the
     * thread has started.
     */
    private var subThreadHandler: Handler? = null
    private var advertisingIdClientHandler: Handler? = null

    private val mainThreadHandler: Handler = Handler(Looper.getMainLooper())
    private val subThread: HandlerThread = HandlerThread("PFXSubThread")
    private val advertisingIdClientThread: HandlerThread = HandlerThread("PFXAdvertisingIdClientThread")
    /**
     * Read once, when the object is created, so it holds whatever handler was installed before
     * init runs.
     */
    private val defaultUncaughtExceptionHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    val instance: PFXThreadUtil = this

    init {
        // When no default handler was set before, the process default is left as it is.
        if (null != defaultUncaughtExceptionHandler) {
            Thread.setDefaultUncaughtExceptionHandler(DefaultExceptionHandler())
        }
    }

    fun runOnSubThread(runnable: Runnable) {
        // Start happens before the Handler is made because HandlerThread.getLooper returns null
        // for a thread that has not started.
        if (!subThread.isAlive) {
            subThread.start()
        }
        if (null == subThreadHandler) {
            subThreadHandler = Handler(subThread.looper)
        }
        subThreadHandler?.post { runnable.run() }
    }

    fun runOnMainThread(runnable: Runnable) {
        mainThreadHandler.post { runnable.run() }
    }

    /**
     * Runs at once when called on the main thread; from any other thread it is posted there.
     */
    fun runOnMainThreadIfNeeded(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            runOnMainThread(runnable)
        }
    }

    /**
     * Advertising-ID work gets its own queue, so it neither waits behind nor blocks runOnSubThread
     * tasks.
     */
    fun runAdvertisingIdClientThread(runnable: Runnable) {
        if (!advertisingIdClientThread.isAlive) {
            advertisingIdClientThread.start()
        }
        if (null == advertisingIdClientHandler) {
            advertisingIdClientHandler = Handler(advertisingIdClientThread.looper)
        }
        advertisingIdClientHandler?.post { runnable.run() }
    }
}
