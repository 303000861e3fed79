/*
 * Receives a broadcast and, when its Intent carries a non-empty "referrer" string extra, saves
 * that string under the key "referrer" through AppSettings.saveString.
 */
package jp.co.draralor.nrkj.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import jp.co.draralor.nrkj.shared.DebugLog;
import unnamed.AppSettings;

/**
 * リファラー取得用のブロードキャストレシーバクラス.
 *
 */
public class RefReceiver extends BroadcastReceiver {

	public RefReceiver() {
		DebugLog.debug("RefReceiver");
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		DebugLog.debug("onReceive");
		if (intent != null) {
			DebugLog.debug("intent != null");
			String param = intent.getStringExtra("referrer");
			// TextUtils.isEmpty is true for both a missing extra (null) and an empty string, so
			// neither one overwrites a referrer saved earlier.
			if(!TextUtils.isEmpty(param)){
				DebugLog.debug("param = " + param);
				AppSettings.saveString("referrer", param);
			}
		}
	}

}
