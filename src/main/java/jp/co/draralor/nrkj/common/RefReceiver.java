package jp.co.draralor.nrkj.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import jp.co.draralor.nrkj.Preferences;
import jp.co.draralor.nrkj.shared.Logger;

/**
 * リファラー取得用のブロードキャストレシーバクラス.
 *
 */
public class RefReceiver extends BroadcastReceiver {

	public RefReceiver() {
		Logger.debug("RefReceiver");
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("onReceive");
		if (intent != null) {
			Logger.debug("intent != null");
			String param = intent.getStringExtra("referrer");
			if(!TextUtils.isEmpty(param)){
				Logger.debug("param = " + param);
				Preferences.putString(context, "referrer", param);
				ReferrerStore.update();
				ReferrerStore.commit();
			}
		}
	}

}
