package jp.co.draralor.nrkj.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.bs;
import android.support.v4.app.bt;

import com.google.android.gms.common.api.p;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.r;
import com.google.android.gms.wearable.h;

import java.util.Random;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.shared.Logger;
import jp.co.draralor.nrkj.traininformation.TrainInformationDetailActivity;

public class GcmIntentService extends IntentService implements r {

	private NotificationManager notificationManager;
	p apiClient;

	/**
	 * IntentService needs a public no-argument constructor so the system can create it; the name
	 * labels the worker thread.
	 */
	public GcmIntentService() {
		super("GcmIntentService");
	}

	public GcmIntentService(String name) {
		super(name);
	}

	/**
	 * Posts a notification that opens TrainInformationDetailActivity, then forwards the push to
	 * the companion app when installed, and to Wear.
	 */
	private void showNotification(int type, String id, String name, String detail) {
		// 通知ID用の乱数を生成
		int uniqueCode = new Random().nextInt(Integer.MAX_VALUE);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(this, TrainInformationDetailActivity.class);
		intent.putExtra("TrainInfoType", type);
		intent.putExtra("TrainInfoId", id);
		// A random request code per notification keeps PendingIntents apart; with
		// FLAG_UPDATE_CURRENT a shared code would overwrite an earlier notification's type and id
		// extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 2130903212 + uniqueCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// 通知情報を生成
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		bt builder = new bt(this).a().c().a(R.drawable.notification);
		builder.g = bitmap;
		builder.c(getString(R.string.gcm_notification_title))
	        .a(getString(R.string.app_fullname))
	        .a(new bs().a(name))
	        .b(name)
	        ;
		builder.a(pendingIntent);
		// 通知を作成
		notificationManager.notify(uniqueCode + 2130903212, builder.d());

		// 連携アプリ(nrkjforsw2)がインストールされているかどうかの判定用
		boolean installedLivePlus=false;
		// Scans every installed package; only an exact package-name match enables the hand-off
		// below.
		for(ApplicationInfo ai:getPackageManager().getInstalledApplications(0)){
			if(ai.packageName.equals("jp.co.draralor.nrkjforsw2")){
				installedLivePlus = true;
				break;
			}
		}
		// 連携アプリがインストールされている場合は、プッシュ内容を渡して起動
		if(installedLivePlus){
			Intent livePlusIntent = new Intent();
			livePlusIntent.setClassName("jp.co.draralor.nrkjforsw2", "jp.co.draralor.nrkjforsw2.Nrkjsw2PreferenceActivity");
			livePlusIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			livePlusIntent.putExtra("nrkjforsw2_pushname", name);
			livePlusIntent.putExtra("nrkjforsw2_pushmessage", detail);
			livePlusIntent.putExtra("nrkjforsw2_type", 4);
			startActivity(livePlusIntent);
		}
		// Wear用のアプリへデータ送信
		apiClient = new q(this)
				.a(com.google.android.gms.wearable.n.l)
                .a(this)
                .b();
		if (null != apiClient) {
			apiClient.b();
			h map = new h();
			// The Wear side gets the title prefixed with "push", e.g. "遅延" becomes "push遅延".
			map.a("name", "push" + name);
			map.a("detail", detail);
			map.a("alarm", "alarm");
			new WearDataSendThread(this, "/path", map).start();
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		com.google.android.gms.gcm.a_2.a(this);
		// 受信したIntentからメッセージ種別を取得
		String messageType = com.google.android.gms.gcm.a_2.a(intent);

		// Only "gcm" messages produce a notification; send errors and deleted-message notices are
		// only logged.
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			if ("send_error".equals(messageType)) {
				Logger.info("messageType(error): " + messageType + ",body:" + extras.toString());
			} else if ("deleted_messages".equals(messageType)) {
				Logger.info("messageType(deleted): " + messageType + ",body:" + extras.toString());
			} else if ("gcm".equals(messageType)) {
				Logger.debug("messageType(message): " + messageType + ",body:" + extras.toString());
				String type = "";
				String id = "";
				String title = "";
				String detail = "";
				if (extras.containsKey("type")) {
					type = extras.getString("type");
				}
				if(extras.containsKey("id")) {
					id = extras.getString("id");
				}
				if(extras.containsKey("title")) {
					title = extras.getString("title");
				}
				if(extras.containsKey("detail")) {
					detail = extras.getString("detail");
				}
				// A missing or empty type becomes 0; a non-numeric type throws
				// NumberFormatException out of this method.
				int typeInt = (type != null && !type.equals("")) ? Integer.parseInt(type) : 0;
				showNotification(typeInt, id, title, detail);
			}
		}
	}

	@Override
	public final void a_(int cause) {}
	@Override
	public final void a(Bundle connectionHint) {}

}
