/*
 * Drives a triggered route alarm through its notification, sound and stop/snooze handling,
 * choosing one of four modes by which marker extra the start intent carries. The firing mode posts
 * a foreground notification whose buttons send PendingIntents back to this same service carrying
 * the close, snooze or search-result marker, then plays speech, a collaboration sound or a plain
 * sound. The close and search-result modes stop playback, cancel the scheduled AlarmReceiver
 * broadcast for the alarm type, drop its snooze counter and set the "_stop" preference that
 * AlarmReceiver checks. Snooze only silences and removes the notification, leaving the already
 * scheduled broadcast to fire again.
 */
package jp.co.draralor.nrkj.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.Random;

import jp.co.draralor.nrkj.PreferenceUtil;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import unnamed.AlarmNotifier;
import unnamed.AppSettings;
import androidx.core.app.NotificationCompat;

public class AlarmBackgroundService extends Service {
	/**
	 * Set to this on every start and bind, and used as the context for the result activity and the
	 * notifier.
	 */
	AlarmBackgroundService service;
	NotificationCompat.Builder notificationBuilder;
	@Override
	public final int onStartCommand(final Intent intent, final int flags, final int startId) {
		service = this;
		// A null intent or missing extras leaves nothing to act on, so it returns before any
		// playback is touched.
		if (intent == null) return START_STICKY_COMPATIBILITY;
		Bundle bundle = intent.getExtras();
		AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		if (bundle == null) return START_STICKY_COMPATIBILITY;
		// Bundle.getInt returns 0 when the key is absent, which the firing mode treats as the
		// collaboration sound choice.
		int collaboType = bundle.getInt("ALARM_SOUND_ID");

		String keyword = bundle.getString("alarmType");
		// The stored value is AlarmReceiver's snooze counter for this alarm type, plus one. A
		// missing counter gives 1, a stored 2 gives 3, and the -1 that AlarmReceiver stores after
		// the last step gives 0, which hides the snooze button below.
		int snoozeTime = PreferenceUtil.getInt(getApplicationContext(), keyword, 0) + 1;

		// The route extras arrive from the notification's "result" action, which copied them from
		// the firing intent.
		if (bundle.containsKey("NOTIFICATION_ALARM_SEARCH_RESULT")) {
			AlarmPlayer.stopAlarm();
			AlarmPlayer.stopSpeech();
			AlarmPlayer.stopNotify();

			// 検索結果へ移行
			Intent resultIntent = new Intent(service, RouteSearchResultActivity.class);
			resultIntent.putExtra("RouteHistoryPref", bundle.getString("RouteHistoryPref"));
			resultIntent.putExtra("ALARM_MODE", true);
			resultIntent.putExtra("SEISHUN18_ENABLED", bundle.getBoolean("SEISHUN18_ENABLED"));
			resultIntent.putExtra("ZIPANGU_ENABLED", bundle.getString("ZIPANGU_ENABLED"));
			resultIntent.putExtra("RouteHistoryAppVer", bundle.getString("RouteHistoryAppVer"));
			resultIntent.putExtra("RouteHistoryCgiVer", bundle.getString("RouteHistoryCgiVer"));
			resultIntent.putExtra("ALARM_ROUTE", bundle.getInt("ALARM_ROUTE"));
			resultIntent.putExtra("ALARM_HISTORY", bundle.getString("ALARM_HISTORY"));
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// PendingIntent matching ignores extras and compares class and type. An intent for
			// AlarmReceiver typed with the same keyword therefore matches the one AlarmReceiver
			// scheduled, so cancelling it stops any pending snooze broadcast.
			Intent intentAlarm = new Intent(getApplicationContext(), AlarmReceiver.class);
			intentAlarm.setType(keyword);
			PendingIntent pendingIntentAlarm = PendingIntent.getBroadcast(getApplicationContext(), 0, intentAlarm, PendingIntent.FLAG_IMMUTABLE);

			pendingIntentAlarm.cancel();

			if (mgr != null) mgr.cancel(pendingIntentAlarm);

			// Removing the counter resets snooze steps. The "_stop" flag makes AlarmReceiver drop
			// its next delivery for this type and then clear the flag.
			PreferenceUtil.remove(getApplicationContext(), keyword);
			PreferenceUtil.putBoolean(getApplicationContext(), keyword + "_stop", true);

			// Removes the alarm notification before the search result screen is opened.
			stopForeground(true);
			startActivity(resultIntent);

			onDestroy();

		} else if (bundle.containsKey("NOTIFICATION_ALARM_CLOSE")) {
			AlarmPlayer.stopAlarm();
			AlarmPlayer.stopSpeech();
			AlarmPlayer.stopNotify();

			Intent intentAlarm = new Intent(getApplicationContext(), AlarmReceiver.class);
			intentAlarm.setType(keyword);
			PendingIntent pendingIntentAlarm = PendingIntent.getBroadcast(getApplicationContext(), 0, intentAlarm, PendingIntent.FLAG_IMMUTABLE);

			pendingIntentAlarm.cancel();

			if (mgr != null) mgr.cancel(pendingIntentAlarm);

			PreferenceUtil.remove(getApplicationContext(), keyword);
			PreferenceUtil.putBoolean(getApplicationContext(), keyword + "_stop", true);


			stopForeground(true);
			onDestroy();
		} else if (bundle.containsKey("NOTIFICATION_ALARM_SNOOZE")) {
			AlarmPlayer.stopAlarm();
			AlarmPlayer.stopSpeech();
			AlarmPlayer.stopNotify();
			stopForeground(true);
		} else {
			Intent resultIntent;

			// The random id, from 0 to Integer.MAX_VALUE - 1, gives each firing its own foreground
			// notification id.
			int NOTIFY_ALARM = new Random().nextInt(Integer.MAX_VALUE);

			// Falls back to the default alarm text when the title extra is missing or blank.
			String TITLE = bundle.containsKey("ALARM_TITLE") && !kotlin.text.StringsKt.isBlank(bundle.getString("ALARM_TITLE"))
					? bundle.getString("ALARM_TITLE") : getString(R.string.nrkj_notification_alarm_text);
			String DETAIL = bundle.getString("ALARM_TEXT");

			NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
			// Inbox lines are added only for multi-line detail; a single line shows through the
			// content text alone.
			if (DETAIL != null && DETAIL.contains("\n")) {
				String[] array = DETAIL.split("\n");
				for (String str : array) {
					style.addLine(str);
				}
			}

			// 閉じる
			resultIntent = new Intent(getApplicationContext(), AlarmBackgroundService.class);
			resultIntent.putExtra("alarmType", keyword);
			resultIntent.putExtra("NOTIFICATION_ALARM_CLOSE", true);
			// Every PendingIntent here targets this service class with no action or type, so they
			// would match each other. The distinct request codes 3, 1, 2 and 4 keep them separate,
			// because FLAG_CANCEL_CURRENT would otherwise replace one with another.
			PendingIntent resultPendingIntent = PendingIntent.getService(getApplicationContext(), 3, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			resultIntent = new Intent(getApplicationContext(), AlarmBackgroundService.class);
			resultIntent.putExtra("alarmType", keyword);
			resultIntent.putExtra("_id", bundle.getInt("_id"));
			resultIntent.putExtra("alarmRosen", bundle.getString("alarmRosen"));
			resultIntent.putExtra("alarmStation", bundle.getString("alarmStation"));
			resultIntent.putExtra("alarmFromTo", bundle.getBoolean("alarmFromTo"));
			resultIntent.putExtra("alarmSnooze", bundle.getBoolean("alarmSnooze"));
			// The snooze intent carries the alarm identity extras but no route data, since the
			// snooze mode reads none of them.
			resultIntent.putExtra("NOTIFICATION_ALARM_SNOOZE", true);
			PendingIntent snoozePendingIntent = PendingIntent.getService(getApplicationContext(), 1, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			// 検索結果へ移行
			resultIntent = new Intent(getApplicationContext(), AlarmBackgroundService.class);
			resultIntent.putExtra("RouteHistoryPref", bundle.getString("RouteHistoryPref"));
			resultIntent.putExtra("ALARM_MODE", true);
			resultIntent.putExtra("SEISHUN18_ENABLED", bundle.getBoolean("SEISHUN18_ENABLED"));
			resultIntent.putExtra("ZIPANGU_ENABLED", bundle.getString("ZIPANGU_ENABLED"));
			resultIntent.putExtra("RouteHistoryAppVer", bundle.getString("RouteHistoryAppVer"));
			resultIntent.putExtra("RouteHistoryCgiVer", bundle.getString("RouteHistoryCgiVer"));
			resultIntent.putExtra("ALARM_ROUTE", bundle.getInt("ALARM_ROUTE"));
			resultIntent.putExtra("ALARM_HISTORY", bundle.getString("ALARM_HISTORY"));
			// The search-result marker plus the copied route extras let the first branch rebuild
			// the RouteSearchResultActivity intent later.
			resultIntent.putExtra("NOTIFICATION_ALARM_SEARCH_RESULT", true);
			resultIntent.putExtra("alarmType", keyword);
			PendingIntent resultPendingIntent2 = PendingIntent.getService(getApplicationContext(), 2, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 4, new Intent(getApplicationContext(), AlarmBackgroundService.class).putExtra("alarmType", keyword), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			// The channel id is read from a string resource; this method does not create the
			// channel.
			notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), getResources().getString(R.string.nrkj_notification_alarm))
					.setContentTitle(TITLE)
					.setContentText(DETAIL)
					.setStyle(style)
					.setCategory(NotificationCompat.CATEGORY_ALARM)
					.setSmallIcon(R.drawable.notification)
					.setDeleteIntent(resultPendingIntent)
					.setAutoCancel(true)
					.setContentIntent(resultPendingIntent)
					.setFullScreenIntent(pi, true);

			// The OK button, a tap on the notification and a dismissal (the delete intent) all
			// send the same close intent.
			notificationBuilder.addAction(0, getResources().getString(R.string.alarm_dialog_ok) , resultPendingIntent);
			// Snooze is offered only when the counter-derived snoozeTime is positive and the alarm
			// has snoozing enabled.
			if (snoozeTime > 0 && bundle.containsKey("alarmSnooze") && bundle.getBoolean("alarmSnooze")) {
				notificationBuilder.addAction(0, getResources().getString(R.string.alarm_dialog_snooze) , snoozePendingIntent);
			}
			notificationBuilder.addAction(0, getResources().getString(R.string.alarm_dialog_result) , resultPendingIntent2);
			startForeground(NOTIFY_ALARM, notificationBuilder.build());

			// Speech takes priority when enabled and text was supplied. Otherwise, under the
			// collaboration preference, sound id 0 plays the collaboration sound with snoozeTime,
			// and any other id is shifted down by one, so id 3 plays sound 2. Without that
			// preference, id 3 plays sound 3.
			if (PreferenceUtil.getBoolean(getApplicationContext(), "PF_ALARM_SETTING_SOUND_SPEECH", false) && bundle.containsKey("ALARM_SPEECH_TEXT")) {
				String speechText = bundle.getString("ALARM_SPEECH_TEXT");
				AlarmPlayer.playSpeech(getApplicationContext(), AlarmDialog.buildSpeechList(speechText, bundle.containsKey("alarmRosen") ? bundle.getString("alarmRosen") : null));
			} else if (PreferenceUtil.getBoolean(getApplicationContext(), "PF_ALARM_SETTING_COLLABO", false)) {
				if (collaboType == 0) {
					AlarmPlayer.playCollabo(getApplicationContext(), collaboType, snoozeTime, false);
				} else {
					AlarmPlayer.playSound(getApplicationContext(), null, collaboType - 1, false);
				}
			} else {
				AlarmPlayer.playSound(getApplicationContext(), null, collaboType, false);
			}

			// The extra notifier runs only when AppSettings reports Play services as available.
			if (AppSettings.isPlayServicesAvailable()) {
				new AlarmNotifier(service, TITLE, DETAIL).start();
			}
			// The started flag is set before startAlarm runs.
			AlarmPlayer.started = true;

			AlarmPlayer.startAlarm(getApplicationContext());
		}


		return START_STICKY_COMPATIBILITY;
	}

	@Override
	public final IBinder onBind(final Intent arg0) {
		service = this;
		return null;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

}
