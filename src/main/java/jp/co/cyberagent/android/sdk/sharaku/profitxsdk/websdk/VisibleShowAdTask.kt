/*
 * Calls showAd on its roll; setVisible runs it on the main thread once a pending show becomes
 * visible.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk

import java.util.TimerTask

internal class VisibleShowAdTask(private val roll:PFXAdRoll) : TimerTask() {

    /**
     * executes when the timer fires
     */
    override fun run() {
        roll.showAd()
    }
}
