/*
 * Broadcast receiver that hands the result of one beacon event back to a waiting thread. onReceive
 * logs the callback, keeps the intent's extras and copies the continue flag into them. It then
 * releases a one-shot latch, so a thread awaiting latch can read extras afterwards.
 */
package jp.co.evvetro.ppsdk.beacon.scan.beacondetect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.CountDownLatch;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF;

public final class BeaconEventReceiver extends BroadcastReceiver {

    public final PP3CSDKContextIF sdkContext;
    /**
     * Its count is 1: the first onReceive that reaches countDown opens it, and later calls do not
     * change it.
     */
    public final CountDownLatch latch;
    public Bundle extras;

    public BeaconEventReceiver(PP3CSDKContextIF sdkContext) {
        this.sdkContext = sdkContext;
        this.latch = new CountDownLatch(1);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            Thread.currentThread().getName();
            sdkContext.getDebugLogGenerator().generateDebugLog("debug", "アプリビーコンイベント処理コールバック(アプリ→ビーコンLib)", null);
            this.extras = intent.getExtras();
            // When an intent has no extras, extras is left null and the flag is not recorded.
            if (extras != null) {
                // Carry the app's continue flag from the ordered broadcast result into the received extras
                extras.putBoolean("intent_key_event_continue_flag", getResultExtras(true).getBoolean("intent_key_event_continue_flag", true));
            }
            this.latch.countDown();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }
}
