package com.belsavik.justride.sdk.ui.features.universalticket.components

import android.os.Handler
import android.os.Looper

/**
 * Will repeatedly execute the given task on a delay.
 *
 * Initiate by calling [startRunning]. Stop by calling [stopRunning].
 */
internal class RepeatTaskExecutor(
    runnable: Runnable,
    delayMillis: Long
) {

    private val handler: Handler by lazy {
        // Built on the main looper, so the task always runs on the main thread.
        Handler(Looper.getMainLooper()) { msg ->
            when (msg.what) {
                MESSAGE_ID -> {
                    // Rechecked because a message may already be dispatching when stopRunning is
                    // called; a false flag ends the chain.
                    if (running) {
                        runnable.run()
                        // Posted again only after the task returns, so the delay is measured
                        // between runs rather than at a fixed rate.
                        handler.sendEmptyMessageDelayed(MESSAGE_ID, delayMillis)
                    }
                    true
                }
                else -> false
            }
        }
    }

    private var running = false

    /** Start execution of the given task. */
    fun startRunning() {
        // Without this guard, a second call would start a parallel message chain and double the
        // rate.
        if (!running) {
            running = true
            handler.sendEmptyMessage(MESSAGE_ID)
        }
    }

    /** Stop execution of the given task. */
    fun stopRunning() {
        running = false
        handler.removeMessages(MESSAGE_ID)
    }

    companion object {
        private const val MESSAGE_ID = 0
    }
}
