/*
 * Broadcast receiver for screen intents that moves handling onto the cooperation manager's
 * background handler thread. There, a screen-on action starts the GPS cooperation run for location
 * type 3, and a screen-off action does nothing.
 */
package jp.evvetro.android.logger.cooperation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * スクリーンレシーバ
 */
public class PPLoggerScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (null == intent) { return; }

        try {
            // Posting keeps onReceive short; the captured intent and context are read later on the
            // background thread, and a failure to post is ignored.
            PPLoggerCooperationManager.getInstance(context)
                .getLoggerCooperationServiceHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        String action = intent.getAction();
                        if (null == action) {
                            return;
                        }
                        if (action.equals(Intent.ACTION_SCREEN_ON)) {
                            doScreenOnProcess(context);
                        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                            //　画面OFF時は位置情報取得を行わない
                        }
                    }
                });
        } catch (Exception e) {
            // エラーは隠蔽
        }
    }

    /**
     * スクリーンON時処理
     * @param context コンテキスト
     */
    final void doScreenOnProcess(Context context) {
        // 3: 画面ONによる位置情報タイプ
        PPLoggerCooperationManager.getInstance(context)
            .startGpsOperatorProcess(3);
    }
}
