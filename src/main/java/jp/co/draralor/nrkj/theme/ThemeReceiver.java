/*
 * A broadcast receiver whose onReceive does nothing with any intent it receives.
 */
package jp.co.draralor.nrkj.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ThemeReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
    }

}
