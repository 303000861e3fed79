/*
 * Timer task that calls showAd on its roll; load schedules it after the load timeout.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk

import java.util.TimerTask

internal class DefaultViewTimeIsUpTask (private val roll:PFXAdRoll) : TimerTask() {
    /**
     * executes when the timer fires
     */
    override fun run() {
        roll.showAd()
    }
}
