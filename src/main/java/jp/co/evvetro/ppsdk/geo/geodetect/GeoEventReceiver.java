/*
 * Receives the app's reply broadcast for a geo event and releases a one-shot latch. A thread
 * holding this receiver can wait on latch and then read extras, which by then carries the app's
 * continue flag.
 */
package jp.co.evvetro.ppsdk.geo.geodetect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.CountDownLatch;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF;

/**
 * アプリからのジオイベントレシーバークラス
 *
 * アプリからのイベント処理コールバックを受け取り、イベント処理の完了を通知する。
 */
public final class GeoEventReceiver extends BroadcastReceiver {
    /** Intent Key : アプリが返却したイベント処理継続フラグデータを渡すキー */
    private static final String INTENT_KEY_EVENT_CONTINUE_FLAG = "intent_key_event_continue_flag";

    /** SDKコンテキスト */
    public final PP3CSDKContextIF sdkContext;

    /** イベント処理完了待ちのラッチ */
    public final CountDownLatch latch;

    /**
     * extraデータ<br>
     * アプリからコールバックされたオリジナルのデータ
     */
    public Bundle extras;

    /**
     * コンストラクタ
     *
     * @param context SDKコンテキスト
     */
    public GeoEventReceiver(PP3CSDKContextIF context) {
        this.sdkContext = context;
        // The count is one, so the first onReceive releases any waiter. Later broadcasts still
        // replace extras but cannot block anyone again.
        latch = new CountDownLatch(1);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            sdkContext.getDebugLogGenerator().generateDebugLog(
                    "debug",
                    "アプリジオイベント処理コールバック(アプリ→ジオLib)",
                    null
            );
            extras = intent.getExtras();
            // The flag is read from the ordered-broadcast result extras, defaulting to true, and
            // copied into the intent extras so one bundle holds both. If the intent has no extras,
            // extras stays null and no flag is recorded.
            if (extras != null) {
                // アプリからIntentでイベントの処理継続フラグが無い場合は継続するを設定
                boolean continueFlag = getResultExtras(true).getBoolean(
                        INTENT_KEY_EVENT_CONTINUE_FLAG, true
                );
                // Extrasにイベントの処理継続フラグを再度詰める
                extras.putBoolean(INTENT_KEY_EVENT_CONTINUE_FLAG, continueFlag);
            }
            // イベント処理完了を通知
            latch.countDown();
        } catch (Exception e) {
            e.getMessage();
        }
    }

}
