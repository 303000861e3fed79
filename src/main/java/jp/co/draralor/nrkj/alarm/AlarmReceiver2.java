/*
 * Raises a train alarm when its scheduled broadcast arrives, using the intent's MIME type as the
 * key for preferences and for matching the scheduled PendingIntent. The alarm id in the extras is
 * looked up in the alarm content provider; if the row is gone, the schedule is cancelled instead.
 * Otherwise the alarm plays its sound. It then either opens the speech dialog or posts a
 * notification whose actions reach the background service and the route result screen. When snooze
 * is on, the same intent is re-armed a minute closer to the alarm time, and a per-type minute
 * countdown is kept in preferences.
 */
package jp.co.draralor.nrkj.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.BaseBundle;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

import unnamed.AlarmContract;
import unnamed.AlarmNotifier;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.CommonUtils;
import unnamed.MetadataHelper;
import unnamed.StringUtils2;

public class AlarmReceiver2 extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		intent.getType();
		final BaseBundle bundle = intent.getExtras();
		// No alarm id or the alarm was stopped: only clear the stop flag
		if (bundle == null || !bundle.containsKey("_id") || AppSettings.getBoolean2(intent.getType() + "_stop", false)) {
			if(AppSettings.getBoolean2(intent.getType() + "_stop", false)){
				AppSettings.removePref(intent.getType() + "_stop");
			}
			return;
		}
		bundle.getInt("_id");
		String selection = "_id=" + bundle.getInt("_id");
		// The id goes straight into the selection string, so a missing row gives an empty cursor
		// rather than an error.
		Cursor cursor = context.getContentResolver().query(AlarmContract.CONTENT_URI, null, selection, null, null);
		if (cursor == null || cursor.getCount() <= 0) {
			// A PendingIntent matches by component and type, not extras, so this rebuilt intent
			// finds and cancels the alarm scheduled for this type.
			Intent intent0 = new Intent(context, AlarmReceiver2.class);
			intent0.setType(intent.getType());
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager mgrAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			if (mgrAlarm != null) {
				mgrAlarm.cancel(pendingIntent);
			}
			// Drops the minute countdown stored under the type key, so a deleted alarm leaves no
			// state behind.
			AppSettings.removePref(intent.getType());
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			return;
		}
		String rosen = "";
		if (bundle.containsKey("alarmRosen")) {
			bundle.getString("alarmRosen");
			rosen = bundle.getString("alarmRosen");
		}
		String fromToText = "";
		String words = "";
		String title = "";
		if (bundle.containsKey("alarmStation")) {
			bundle.getString("alarmStation");
			words = bundle.getString("alarmStation");
			title = title + bundle.getString("alarmStation");
		}
		boolean isFromTo = false;
		if (bundle.containsKey("alarmFromTo")) {
			bundle.getBoolean("alarmFromTo");
			// The out or in message is appended twice: fromToText carries only the direction,
			// while title also starts with the station name.
			fromToText += bundle.getBoolean("alarmFromTo") ? AppSettings.getStringRes(R.string.mes_alarm_out) : AppSettings.getStringRes(R.string.mes_alarm_in);
			title += bundle.getBoolean("alarmFromTo") ? AppSettings.getStringRes(R.string.mes_alarm_out) : AppSettings.getStringRes(R.string.mes_alarm_in);
			isFromTo = bundle.getBoolean("alarmFromTo");
		}
		boolean isSnooze = false;
		if (bundle.containsKey("alarmSnooze")) {
			bundle.getBoolean("alarmSnooze");
			isSnooze = bundle.getBoolean("alarmSnooze");
		}
		boolean isSilent = false;
		if (bundle.containsKey("alarmSilent")) {
			bundle.getBoolean("alarmSilent");
			isSilent = bundle.getBoolean("alarmSilent");
		}
		if (bundle.containsKey("alarmTime")) {
			long timestamp = bundle.getLong("alarmTime");
			// Minutes-before value saved under the type key; it is decremented and written back on
			// each snooze firing, so it counts down across repeats.
			int around = AppSettings.getInt(0, intent.getType());
			String begin = "";
			String begin0 = "";
			// Zero selects the "at this time" prompt; any other value appends the minute count
			// before the "minutes before" prompt text.
			if (around==0) {
				begin = CommonUtils.appendIntAndGet(R.string.prompt_alarm_at_this, new StringBuilder(fromToText));
				begin0 = CommonUtils.appendIntAndGet(R.string.prompt_alarm_at_this, new StringBuilder(title));
			} else {
				begin = CommonUtils.appendIntAndGet(R.string.prompt_alarm_before_min, new StringBuilder(fromToText).append(around));
				begin0 = CommonUtils.appendIntAndGet(R.string.prompt_alarm_before_min, new StringBuilder(title).append(around));
			}
			// The clock text uses HH:mm with the Japanese locale, so 8:05 shows as 08:05.
			Format format = new SimpleDateFormat("HH:mm", Locale.JAPAN);
			String title2 = StringUtils2.appendText(begin, " ")
					.append(isFromTo ? AppSettings.getFormattedString(R.string.title_notice_outlet, format.format(timestamp)) : AppSettings.getFormattedString(R.string.title_notice_inlet, format.format(timestamp)))
					.append(" ")
					.append(bundle.getString("alarmStation")).toString();
			int soundNum = 0;
			int routeIndex = 0;
			String cgiVersion = null;
			String routePref = null, appVersion = null;
			boolean seishun18Enabled = false;
			String zipguMode = null;
			String mHistory = null;
			// Only the first matching row is read; if the cursor has no row, the defaults above
			// are used.
			if (cursor.moveToNext()) {
				cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
				routeIndex = cursor.getInt(cursor.getColumnIndexOrThrow("current_keiro"));
				mHistory = cursor.getString(cursor.getColumnIndexOrThrow("route_history"));
				routePref = cursor.getString(cursor.getColumnIndexOrThrow("preferences"));
				seishun18Enabled = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow("seishun18_mode")));
				zipguMode = MetadataHelper.nullToEmpty(cursor.getString(cursor.getColumnIndexOrThrow("zipangu_mode")));
				appVersion = cursor.getString(cursor.getColumnIndexOrThrow("appversion"));
				cgiVersion = cursor.getString(cursor.getColumnIndexOrThrow("cgiversion"));
				String[] arrayOfStation = cursor.getString(cursor.getColumnIndexOrThrow("station_name")).split(",");
				String[] arrayOfRosen = cursor.getString(cursor.getColumnIndexOrThrow("rosen_name")).split(",");
				String[] arrayOfDateTime = cursor.getString(cursor.getColumnIndexOrThrow("datetime")).split(",");
				String[] alarmTimes = cursor.getString(cursor.getColumnIndexOrThrow("alarm")).split(",");
				soundNum = cursor.getInt(cursor.getColumnIndexOrThrow("sound"));
			}
			cursor.close();
			Intent intent1 = new Intent(context, AlarmDialog.class);
			// In speech mode the dialog takes over sound and display, so this path returns before
			// any sound, snooze scheduling or notification.
			if (AppSettings.getBoolean2("PF_ALARM_SETTING_SOUND_SPEECH", false)==true) {
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent1.putExtra("alarmType", intent.getType());
				intent1.putExtra("_id", bundle.getInt("_id"));
				intent1.putExtra("alarmRosen", rosen);
				intent1.putExtra("alarmSpeech", AlarmDialog.buildSpeechList(begin0, rosen));
				intent1.putExtra("alarmStation", words);
				intent1.putExtra("alarmFromTo", isFromTo);
				intent1.putExtra("alarmSnooze", isSnooze);
				intent1.putExtra("alarmSilent", isSilent);
				// Marks that the dialog was opened from this receiver.
				AppSettings.saveBoolean("alarmReceiver",true);
				context.startActivity(intent1);
				return;
			}
			// In collabo mode, sound 0 selects the collabo sound, which also receives the minute
			// count; other values shift down by one, so sound 3 plays index 2.
			if (AppSettings.getBoolean2("PF_ALARM_SETTING_COLLABO", false)==true) {
				if (soundNum == 0) {
					AppConfig.playCollaboSound(soundNum, around, false);
				} else {
					AppConfig.playSound(soundNum -1, null, false);
				}
			} else {
				AppConfig.playSound(soundNum, null, false);
			}
			if (AppSettings.isPlayServicesAvailable()) {
				AlarmNotifier alarmNotifier = new AlarmNotifier(context, title2, rosen);
				alarmNotifier.start();
			}

			Notification notification0;
			// The countdown steps down once per firing. With around 5 it becomes 4, the next
			// firing is 4 minutes before the alarm time, and it is saved as 4. A value of 0
			// becomes -1, which stops further snoozes.
			around--;
			if (0 <= (around) && bundle.containsKey("alarmSnooze")) {
				if (bundle.getBoolean("alarmSnooze")) {
					long timeMillis = timestamp - ((long) around * 1000 * 60);
					// This reuses the received intent, so the extras carry forward and
					// FLAG_UPDATE_CURRENT replaces any copy already scheduled.
					PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					if (am != null) {
						am.cancel(pendingIntent);
						try {
							// Type 0 is RTC_WAKEUP. A SecurityException from exact-alarm
							// restrictions is logged, and the notification is still posted.
							am.setExact( 0, timeMillis, pendingIntent);
						} catch (SecurityException e0){
							AppHelper.logException(e0);
						}
					}
				}
			}

			if (!AppSettings.getBoolean2("PF_ALARM_SETTING_SOUND_SPEECH", false)) {
				// Stores the decremented count so that the next firing and the services see the
				// reduced minutes.
				AppSettings.saveInt(around, intent.getType());
				Intent intentClose = new Intent(context, AlarmBackgroundService2.class);
				intentClose.putExtra("TYPE_CLOSE", true);
				intentClose.putExtra("ALARM_TYPE", intent.getType());
				// The close, snooze and result PendingIntents use request codes 3, 1 and 2. The
				// two service intents differ only in extras, so without distinct codes they would
				// collapse into one.
				PendingIntent pendingIntentClose = PendingIntent.getService(context, 3, intentClose, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
				Notification.Action actionClose = new Notification.Action.Builder(null, AppSettings.getStringRes(R.string.close), pendingIntentClose).build();
				Intent intentSnooze = new Intent(context, AlarmBackgroundService2.class);
				intentSnooze.putExtra("TYPE_SNOOZE", true);
				intentSnooze.putExtra("ALARM_TYPE", intent.getType());
				PendingIntent pendingIntentSnooze = PendingIntent.getService(context, 1, intentSnooze, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
				Notification.Action actionSnooze = new Notification.Action.Builder(null, AppSettings.getStringRes(R.string.snooze), pendingIntentSnooze).build();
				Intent intentShowResult = new Intent(context, RouteSearchResultActivity.class);
				intentShowResult.putExtra("TYPE_RESULT", true);
				intentShowResult.putExtra("ALARM_TYPE", intent.getType());
				intentShowResult.putExtra("RouteHistoryPref", routePref);
				intentShowResult.putExtra("ALARM_MODE", true);
				intentShowResult.putExtra("SEISHUN18_ENABLED", seishun18Enabled);
				intentShowResult.putExtra("ZIPANGU_ENABLED", zipguMode);
				intentShowResult.putExtra("RouteHistoryAppVer", appVersion);
				intentShowResult.putExtra("RouteHistoryCgiVer", cgiVersion);
				intentShowResult.putExtra("ALARM_ROUTE", routeIndex);
				intentShowResult.putExtra("ALARM_HISTORY", mHistory);
				intentShowResult.putExtra("NOTIFICATION_ALARM_SEARCH_RESULT", true);
				intentShowResult.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pendingIntentShowResult = PendingIntent.getActivities(context, 2, new Intent[]{intentShowResult}, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
				Notification.Action actionShowResult = new Notification.Action.Builder(null, AppSettings.getStringRes(R.string.show_result), pendingIntentShowResult).build();

				Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
				// Inbox lines are added only when the route text spans several lines; single-line
				// text appears only as the content text.
				if (rosen != null) {
					if (rosen.contains("\n")) {
						String[] lines = rosen.split("\n");
						for (String s : lines) {
							inboxStyle.addLine(s);
						}
					}
				}

				// The channel id comes from a string resource. Dismissing, tapping or choosing
				// close all send the close intent.
				notification0 = new Notification.Builder(context, AppSettings.getStringRes(R.string.COLOR_TRAFFIC_DELAY))
						.setContentTitle(title2).setContentText(rosen).setStyle(inboxStyle)
						.setCategory(Notification.CATEGORY_ALARM)
						.setSmallIcon(R.drawable.ic_stat_ic_nrkj_notify32)
						.setDeleteIntent(pendingIntentClose)
						.setAutoCancel(false)
						.addAction(actionClose)
						.addAction(0 <= around && bundle.containsKey("alarmSnooze") && bundle.getBoolean("alarmSnooze") ? actionSnooze : null)
						.addAction(actionShowResult).setContentIntent(pendingIntentClose)
						.build();

				NotificationManager mgrNotification = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// The fixed id 1 makes each alarm replace the previous alarm notification instead
				// of stacking.
				mgrNotification.notify(1, notification0);
			}
		}
		// Closes the cursor on the path where the extras had no alarm time, since it is still open
		// there.
		if (!cursor.isClosed()) {
			cursor.close();
		}
	}
}
