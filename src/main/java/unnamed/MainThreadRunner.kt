/*
 * Runs a callback with a Context on the main thread, calling it directly when already there and
 * otherwise posting it through MainThreadHolder's handler.
 */
package unnamed

import android.content.Context

object MainThreadRunner {
  @JvmField
  val threadContext: ThreadContext = ThreadContext.DEFAULT

  @JvmStatic
  fun runOnMainThread(context: Context, function: (Context) -> Unit) {
    val handler = MainThreadHolder.mainHandler
    if (MainThreadHolder.mainThread == java.lang.Thread.currentThread()) {
      function.invoke(context)
    } else {
      MainThreadHolder.mainHandler.post(FutureListener(context, function, 2.toByte()))
    }
  }
}
