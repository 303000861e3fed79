/*
 * Timer task that calls showAd on its roll when it runs.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk

import java.util.TimerTask

internal class SetTimerAdIntervalTask(private val roll:PFXAdRoll) : TimerTask() {

    /**
     * executes when the timer fires
     */
    override fun run() {
        roll.showAd()
    }
}
