/*
 * Handles incoming GCM intents. Send errors and deleted-message notices are only logged. Ordinary
 * "gcm" messages have their type, id, title and detail read and passed to showNotification. That
 * method posts a status-bar notification that opens TrainInformationDetailActivity with the type
 * and id. If the companion package is installed, it also launches that package with the title and
 * detail, and it always hands a DataMap to CopyRouteTask. The GoogleApiClient connection callbacks
 * are empty.
 */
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

import androidx.core.app.NotificationCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.wearable.DataMap;

import java.util.Random;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.shared.DebugLog;
import jp.co.draralor.nrkj.traininformation.TrainInformationDetailActivity;

import unnamed.CopyRouteTask;

public class GcmIntentService extends IntentService implements GoogleApiClient.ConnectionCallbacks {

	/**
	 * Looked up again on every showNotification call and read only there.
	 */
	private NotificationManager notificationManager;
	GoogleApiClient apiClient;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	public GcmIntentService(String name) {
		super(name);
	}

	/**
	 * type and id go into the detail screen's extras, and name is shown as both the content text
	 * and the expanded text; detail reaches only the companion app and the DataMap.
	 */
	private void showNotification(int type, String id, String name, String detail) {
		// 通知ID用の乱数を生成
		int uniqueCode = new Random().nextInt(Integer.MAX_VALUE);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(this, TrainInformationDetailActivity.class);
		intent.putExtra("TrainInfoType", type);
		intent.putExtra("TrainInfoId", id);
		// The request code and the notification ID add the same random value to one constant, so
		// each push normally gets its own PendingIntent and notification instead of replacing an
		// earlier one; FLAG_UPDATE_CURRENT matters only when a random value repeats.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 2130903212 + uniqueCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// 通知情報を生成
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setAutoCancel(true).setDefaults(5).setSmallIcon(R.drawable.notification);
		builder.setLargeIcon(bitmap);
		builder.setTicker(getString(R.string.gcm_notification_title))
	        .setContentTitle(getString(R.string.app_fullname))
	        .setStyle(new NotificationCompat.BigTextStyle().bigText(name))
	        .setContentText(name)
	        ;
		builder.setContentIntent(pendingIntent);
		// 通知を作成
		notificationManager.notify(uniqueCode + 2130903212, builder.build());

		// 連携アプリ(nrkjforsw2)がインストールされているかどうかの判定用
		boolean installedLivePlus=false;
		// Walks the whole installed-application list and stops at the first package whose name
		// matches exactly.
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
		// Wear用のアプリへデータ送信: the Data Layer client (Wearable.API, not served) is the in-build
		// CopyRouteTask's part; kind 0 sends a push to the watch, as FcmMessagingService does.
		DataMap map = new DataMap();
		map.putString("name", "push" + name);
		map.putString("detail", detail);
		map.putString("alarm", "alarm");
		new CopyRouteTask(this, map, (byte) 0).start();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// 受信したIntentからメッセージ種別を取得
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			// Message types other than the three compared here, including a null type, are dropped
			// without any log.
			if ("send_error".equals(messageType)) {
				DebugLog.log("messageType(error): " + messageType + ",body:" + extras.toString());
			} else if ("deleted_messages".equals(messageType)) {
				DebugLog.log("messageType(deleted): " + messageType + ",body:" + extras.toString());
			} else if ("gcm".equals(messageType)) {
				DebugLog.debug("messageType(message): " + messageType + ",body:" + extras.toString());
				// Each field starts as an empty string, so a key missing from the extras yields ""
				// rather than null.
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
				// For example, type "3" gives 3 and an empty or null type gives 0; text that is
				// not a decimal integer makes Integer.parseInt throw NumberFormatException, so no
				// notification is shown for that message.
				int typeInt = (type != null && !type.equals("")) ? Integer.parseInt(type) : 0;
				showNotification(typeInt, id, title, detail);
			}
		}
	}

	@Override
	public final void onConnectionSuspended(int cause) {}
	@Override
	public final void onConnected(Bundle connectionHint) {}

}
