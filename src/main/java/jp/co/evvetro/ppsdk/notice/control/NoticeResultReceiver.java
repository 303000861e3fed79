/*
 * Records whether the broadcast it receives ended with result code RESULT_OK and wakes a thread
 * waiting on latch. Because resultOk is set before countDown, a thread returning from await sees
 * its final value. With a count of 1, a single onReceive releases every waiter.
 */
package jp.co.evvetro.ppsdk.notice.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;

/**
 * ブロードキャストの結果コードを受け取るレシーバクラス
 */
public final class NoticeResultReceiver extends BroadcastReceiver {
    /**
     * 結果コードがRESULT_OKだったか
     */
    public boolean resultOk;

    /**
     * 受信待ち用ラッチ
     */
    public final CountDownLatch latch = new CountDownLatch(1);

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        getResultCode();
        if (getResultCode() == Activity.RESULT_OK) {
            resultOk = true;
        }
        latch.countDown(); // 待機中のスレッドを解放する
    }
}
