/*
 * A broadcast receiver whose onReceive ignores every intent it is given and does nothing.
 */
package jp.co.draralor.nrkj.v3billing.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
