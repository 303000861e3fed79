/*
 * Handles each scheduled alarm broadcast, whose MIME type is the alarm's key for preferences and
 * for PendingIntent matching. When the extras carry an _id and no "_stop" flag is set, it looks
 * the alarm row up by id through the content provider and builds title and speech text from the
 * station, line, direction, time and the per-type snooze counter. On Android Q and later it reads
 * the row into an AlarmRecord, copies its route data into extras, reschedules the same broadcast
 * for the next snooze step, stores the decremented counter and starts AlarmBackgroundService in
 * the foreground. Below Q it reschedules and opens AlarmDialog directly. If the row is gone, the
 * scheduled alarm and its counter are cleared. If the stop flag is set, that delivery is dropped
 * and the flag is removed.
 */
package jp.co.draralor.nrkj.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.AlarmRecord;
import unnamed.MetadataHelper;
import jp.co.draralor.nrkj.PreferenceUtil;
import jp.co.draralor.nrkj.R;
import unnamed.AlarmContract;
import unnamed.AppHelper;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		String keyword = intent.getType();

		Bundle bundle = intent.getExtras();
		// Fails when the extras are missing, lack _id, or the "_stop" flag from a closed alarm is
		// set. The last case is cleaned up in the final else.
		if (bundle != null && bundle.containsKey("_id") && !PreferenceUtil.getBoolean(context, intent.getType() + "_stop", false)) {

			bundle.getInt("_id");

			// The id is an int, so the selection can only contain a number.
			String selection = "_id=" + bundle.getInt("_id");
			ContentResolver cr = context.getContentResolver();
			Cursor cur = cr.query(AlarmContract.CONTENT_URI, null, selection, null, null);
			if (cur != null && cur.getCount() > 0) {
				Intent dialogIntent = new Intent(context, AlarmDialog.class);
				dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				dialogIntent.putExtra("alarmType", intent.getType());
				dialogIntent.putExtra("_id", bundle.getInt("_id"));

				Intent backgroundIntent = new Intent(context, AlarmBackgroundService.class);
				backgroundIntent.putExtra("alarmType", intent.getType());
				// These stay empty when the matching extras are absent, so the text built below
				// simply omits those parts.
				String rosenString = "";
				String stationString = "";
				String fromtoString = "";
				boolean isDepTime = false;
				if (bundle.containsKey("alarmRosen")) {
					bundle.getString("alarmRosen");
					dialogIntent.putExtra("alarmRosen", bundle.getString("alarmRosen"));

					backgroundIntent.putExtra("alarmRosen", bundle.getString("alarmRosen"));

					rosenString = bundle.getString("alarmRosen");
				}
				if (bundle.containsKey("alarmStation")) {
					bundle.getString("alarmStation");
					dialogIntent.putExtra("alarmStation", bundle.getString("alarmStation"));

					backgroundIntent.putExtra("alarmStation", bundle.getString("alarmStation"));

					// stationString collects the station, then the direction label, then the time
					// wording, and becomes the speech text.
					stationString += bundle.getString("alarmStation");
				}
				if (bundle.containsKey("alarmFromTo")) {
					bundle.getBoolean("alarmFromTo");
					dialogIntent.putExtra("alarmFromTo", bundle.getBoolean("alarmFromTo"));

					// fromtoString holds only the direction label (departure or arrival) and
					// prefixes the title.
					fromtoString += "" + (bundle.getBoolean("alarmFromTo") ? context.getResources().getString(R.string.depart) :
							context.getResources().getString(R.string.arrival));
					stationString += "" + (bundle.getBoolean("alarmFromTo") ? context.getResources().getString(R.string.depart) :
							context.getResources().getString(R.string.arrival));
					isDepTime = bundle.getBoolean("alarmFromTo");
				}
				if (bundle.containsKey("alarmSnooze")) {
					bundle.getBoolean("alarmSnooze");
					dialogIntent.putExtra("alarmSnooze", bundle.getBoolean("alarmSnooze"));

					backgroundIntent.putExtra("alarmSnooze", bundle.getBoolean("alarmSnooze"));

				}
				if (bundle.containsKey("alarmSilent")) {
					bundle.getBoolean("alarmSilent");
					dialogIntent.putExtra("alarmSilent", bundle.getBoolean("alarmSilent"));

				}
				if (bundle.containsKey("alarmTime")) {
					String time = "";
					long alarmTime = bundle.getLong("alarmTime");
					// The counter is keyed by alarm type and defaults to 0. At 0 the text uses the
					// plain time label. At 5 it reads the direction label followed by "5" and the
					// minus-minutes string.
					int snooze = PreferenceUtil.getInt(context, intent.getType(), 0);
					if (snooze == 0) {
						time += fromtoString + context.getResources().getString(R.string.time);
						stationString += context.getResources().getString(R.string.time);
					} else {
						time += fromtoString + snooze + context.getResources().getString(R.string.minus_minutes);
						stationString += snooze + context.getResources().getString(R.string.minus_minutes);
					}
					backgroundIntent.putExtra("ALARM_SPEECH_TEXT", stationString);
					// Formats the target time as hours and minutes in the device's default time
					// zone.
					Format formatter = new SimpleDateFormat("HH:mm", Locale.JAPAN);
					StringBuilder timeText = new StringBuilder(time + " ");
					if (isDepTime) {
						timeText.append(context.getResources().getString(R.string.SearchDate_departure_short, formatter.format(alarmTime)));
					} else {
						timeText.append(context.getResources().getString(R.string.SearchDate_arrival_short, formatter.format(alarmTime)));
					}
					timeText.append(" ").append(bundle.getString("alarmStation"));

					String title = timeText.toString();

					// Android 10 and later limit activity starts from the background, so this path
					// goes through a foreground service and notification instead of opening the
					// dialog.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
						try {
							AlarmRecord row = new AlarmRecord();

							// The cursor starts before the first row, so moveToNext reads the
							// first match only; an empty read leaves the route extras unset.
							if (cur.moveToNext()) {
								row.id = cur.getInt(cur.getColumnIndex("_id"));
								row.currentKeiro = cur.getInt(cur.getColumnIndex("current_keiro"));
								row.routeHistory = cur.getString(cur.getColumnIndex("route_history"));
								row.preferences = cur.getString(cur.getColumnIndex("preferences"));
								row.seishun18Mode = Boolean.parseBoolean(cur.getString(cur.getColumnIndex("seishun18_mode")));
								row.zipanguMode = MetadataHelper.nullToEmpty(cur.getString(cur.getColumnIndex("zipangu_mode")));
								row.appVersion = cur.getString(cur.getColumnIndex("appversion"));
								row.cgiVersion = cur.getString(cur.getColumnIndex("cgiversion"));
								// A null column makes split throw. The outer catch logs it, and no
								// service is started for this delivery.
								row.stationNames = cur.getString(cur.getColumnIndex("station_name")).split(",");
								row.rosenNames = cur.getString(cur.getColumnIndex("rosen_name")).split(",");
								row.dateTimes = cur.getString(cur.getColumnIndex("datetime")).split(",");
								row.alarms = cur.getString(cur.getColumnIndex("alarm")).split(",");
								row.sound = cur.getInt(cur.getColumnIndex("sound"));

								backgroundIntent.putExtra("RouteHistoryPref", row.preferences);
								backgroundIntent.putExtra("ALARM_MODE", true);
								backgroundIntent.putExtra("SEISHUN18_ENABLED", row.seishun18Mode);
								backgroundIntent.putExtra("ZIPANGU_ENABLED", row.zipanguMode);
								backgroundIntent.putExtra("RouteHistoryAppVer", row.appVersion);
								backgroundIntent.putExtra("RouteHistoryCgiVer", row.cgiVersion);

								backgroundIntent.putExtra("ALARM_ROUTE", row.currentKeiro);
								backgroundIntent.putExtra("ALARM_HISTORY", row.routeHistory);
								backgroundIntent.putExtra("alarmType", intent.getType());
								backgroundIntent.putExtra("ALARM_SOUND_ID", row.sound);
								backgroundIntent.putExtra("_id", row.id);
							}


							backgroundIntent.putExtra("ALARM_TITLE", title);
							backgroundIntent.putExtra("ALARM_TEXT", rosenString);

							// スヌーズ
							snooze--;

							if (snooze > -1 && bundle.containsKey("alarmSnooze") && bundle.getBoolean("alarmSnooze")) {
								// alarmTime comes from the received intent, which is reused
								// unchanged, so every step is measured from the same target time.
								alarmTime -= snooze * 60000;
								// Built from the received intent with request code 0, this matches
								// the pending broadcast, so cancel-then-set replaces rather than
								// duplicates it.
								PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
								AlarmManager mgr2 = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
								if (mgr2 != null) {
									mgr2.cancel(pendingIntent);
								}

								// setExact throws SecurityException when exact alarms are not
								// permitted, and the fallback schedules an inexact alarm instead.
								try {
									mgr2.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
								} catch (SecurityException e) {
									AppHelper.logException(e);
									mgr2.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
								}
							}
							// The decremented counter is stored even when no reschedule happened,
							// so -1 marks the last step.
							PreferenceUtil.putInt(context, intent.getType(), snooze);

							// AlarmBackgroundService's firing branch calls startForeground, as a
							// foreground-service start requires.
							context.startForegroundService(backgroundIntent);
						} catch (Exception e) {
							AppHelper.logException(e);
						}
					} else {

						//スヌーズ
						if (snooze > 0 && bundle.containsKey("alarmSnooze") && bundle.getBoolean("alarmSnooze")) {
							// This path decrements only while the counter is positive. A counter
							// of 1 reschedules at alarmTime itself and stores 0, while a counter
							// of 0 schedules nothing and keeps 0.
							alarmTime -= (snooze - 1) * 60000;
							PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
							AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
							if (mgr != null) {
								mgr.cancel(pendingIntent);
							}

							mgr.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
							PreferenceUtil.putInt(context, intent.getType(), snooze - 1);
						}

						context.startActivity(dialogIntent);
					}
				}
				// Set whenever the alarm row exists, whether or not a time was supplied.
				PreferenceUtil.putBoolean(context, "alarmReceiver", true);
			} else {
				// The row is gone, so an intent matching this type's scheduled broadcast is used
				// to cancel it, and the snooze counter is dropped.
				Intent intentAlarm = new Intent(context, AlarmReceiver.class);
				intentAlarm.setType(intent.getType());
				PendingIntent pendingIntentAlarm = PendingIntent.getBroadcast(context, 0, intentAlarm, PendingIntent.FLAG_IMMUTABLE);

				AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				if (mgr != null) {
					mgr.cancel(pendingIntentAlarm);
				}
				PreferenceUtil.remove(context, intent.getType());
			}
			// Reached after the Q path too, because its exceptions are caught inside.
			if (cur != null && !cur.isClosed()) {
				cur.close();
			}
		} else {
			// A stopped alarm ignores this one delivery; removing the flag lets later alarms of
			// this type through.
			if (PreferenceUtil.getBoolean(context, intent.getType() + "_stop", false)) {
				PreferenceUtil.remove(context, intent.getType() + "_stop");
			}
		}

	}

}
