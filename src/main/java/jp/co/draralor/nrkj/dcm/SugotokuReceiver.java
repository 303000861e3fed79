/*
 * Receives broadcasts delivered to it and does no work with them; onReceive returns immediately.
 */
package jp.co.draralor.nrkj.dcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SugotokuReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // 処理なし
    }
}
