package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * Lookups kept for API levels below 30, or for contexts with no display of their own.
 */
object PFXPolyfill {
    /**
     * Fills metrics from the window manager's default display.
     */
    @Suppress("deprecation")
    fun getDisplayMetricsOld(context: Context, metrics: DisplayMetrics) {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return
        windowManager.defaultDisplay.getRealMetrics(metrics)
    }
}
