/*
 * A tab screen whose only work, when its views are set up, is to cancel the notification posted
 * under the ID R.layout.main; loading and result handling do nothing.
 */
package jp.co.draralor.nrkj.gcm;

import android.app.NotificationManager;
import android.content.Context;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

public class GcmActivity extends BaseTabActivity {

	@Override
	public final void initViews() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(R.layout.main);
	}

	@Override
	public final void loadData() {}

	@Override
	public final void handleResult(Object o) {}

}
