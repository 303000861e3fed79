/*
 * A BroadcastReceiver that records whether the broadcast's result code was RESULT_OK. It then
 * opens a one-shot latch, so a thread waiting on latch can read resultOk afterwards.
 */
package jp.co.evvetro.ppsdk.notice.local.notification;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF;

public final class NoticeResultReceiver extends BroadcastReceiver {

    /**
     * Starts false and is set only on RESULT_OK; it is never reset.
     */
    public boolean resultOk;
    public final PP3CSDKContextIF sdkContext;

    public NoticeResultReceiver(PP3CSDKContextIF sdkContext){
        this.sdkContext = sdkContext;
        // A count of one means the first onReceive releases all waiters, and later calls leave the
        // latch at zero.
        latch = new CountDownLatch(1);
    }

    public final CountDownLatch latch;


    @Override
    public final void onReceive(Context context, Intent intent) {
        this.sdkContext.getDebugLogGenerator().generateDebugLog("debug", "プッシュ前コールバック(アプリ→通知Lib)", null);
        // getResultCode returns the result carried by the ordered broadcast at this point.
        if(this.getResultCode() == Activity.RESULT_OK){
            resultOk = true;
        }
        latch.countDown();
    }
}
