/*
 * Tells whether the calling process is the app's main process; loading the companion first runs
 * bp2.f with a tag.
 */
package unnamed

import android.app.Application
import android.content.Context

abstract class ProcessUtils {
    companion object {
        init {
            bp2.f("ProcessUtils")
        }

        /** メインプロセス中か */
        @JvmStatic
        fun isMainProcess(context: Context, config: vk0): Boolean {
            // Application.getProcessName needs API 28 or later.
            val processName: String = Application.getProcessName()
            return processName == context.applicationInfo.processName
        }
    }
}
