/*
 * Drives a home-screen countdown widget that shows the minutes and seconds left until a saved
 * departure time, together with the saved station and line text. Each update broadcast redraws
 * every instance of the widget and schedules the next update about a second later. This
 * self-rescheduling loop stops when the departure has passed or the widget is deleted; both cancel
 * the same PendingIntent that scheduleNextUpdate creates.
 */
package jp.co.draralor.nrkj.appwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;

import unnamed.AppSettings;
import unnamed.StringUtils;

public class TimerWidgetProvider extends AppWidgetProvider {
	public static void scheduleNextUpdate(Context context) {
		AlarmManager mgrAlarm = (AlarmManager) StartApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
		long currentTimeMillis = System.currentTimeMillis();
		// Gives 250 ms past the start of the current second: now ending in 000, 200 or 500 all
		// yield that second plus 250. When now ends in 999, (now+1)%1000 is 0, so the result is
		// now+251, which is 250 ms into the next second.
		long triggerAtMillis = (currentTimeMillis + 251) - ((currentTimeMillis + 1) % 1000);
		Intent intent1 = new Intent(context, TimerWidgetProvider.class);
		intent1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		// RTC does not wake the device, so updates pause while it sleeps.
		mgrAlarm.set(AlarmManager.RTC, triggerAtMillis, PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE));
	}

	@Override
	public final void onDeleted(Context context, int[] appWidgetIds) {
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, 0, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, context, TimerWidgetProvider.class), PendingIntent.FLAG_IMMUTABLE));
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String packageName = AppSettings.getPackageName2();
		// A fresh layout is built on each call, so on the refresh path every widget is pushed this
		// layout with no text set.
		RemoteViews remoteViews = new RemoteViews(packageName, R.layout.timer_app_widget);
		if (action.equals("jp.co.draralor.nrkj.appwidget.TimerWidgetProvider.REFRESH")) {
			if (intent.getExtras() != null) {
				scheduleNextUpdate(context);
			}
		} else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			String word;
			boolean mDepPassed = false;
			String mStationName0 = AppSettings.getStringOrDefault("timer_widget_station", "");
			String mRosenName0 = AppSettings.getStringOrDefault("timer_widget_rosen", "");
			String nowTimeBottom = AppSettings.getStringOrDefault("timer_widget_display_time", "");
			Calendar mCalendarNow = Calendar.getInstance();
			int mDepYmd = AppSettings.getInt(0, "timer_widget_date");
			int mDepHhmi = AppSettings.getInt(0, "timer_widget_time");
			// Date is stored as YYYYMMDD and time as HHMM integers; zero in either means nothing
			// is set, and the timer text is left blank.
			if (mDepYmd != 0 && mDepHhmi != 0) {
				long tmpMs0 = 0;
				long mCalendarTimerMi = 0;
				long mCalendarTimerSec = 0;
				Calendar mCalendarDepTime = Calendar.getInstance();
				mCalendarDepTime.clear();
				// 1845 splits into hour 18 and minute 45; seconds are zero.
				mCalendarDepTime.set((mDepYmd / 10000), StringUtils.modDivMinus(mDepYmd, 10000, 100, 1), mDepYmd % 100, (mDepHhmi / 100), (mDepHhmi % 100), 0);
				if (mCalendarNow.compareTo(mCalendarDepTime) > 0) {
					((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, 0, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, context, TimerWidgetProvider.class), PendingIntent.FLAG_IMMUTABLE));
					mDepPassed = true;
					word = "--:--";
				} else {
					// Whole seconds left, split into minutes and seconds: 125 seconds shows
					// "02:05". Minutes are not capped, so 90 minutes shows "90:00".
					tmpMs0 = (mCalendarDepTime.getTimeInMillis() - mCalendarNow.getTimeInMillis()) / 1000;
					mCalendarTimerMi = tmpMs0 / 60;
					mCalendarTimerSec = tmpMs0 % 60;
					word = String.format(Locale.JAPAN,"%02d", mCalendarTimerMi) + ":" + String.format(Locale.JAPAN,"%02d", mCalendarTimerSec);
				}
			} else {
				word = "";
			}
			if (mStationName0 != null && 0 < mStationName0.length()) {
				remoteViews.setTextViewText(R.id.newmain_widget_src, mStationName0);
				remoteViews.setTextViewText(R.id.newmain_widget_via, mRosenName0);
				remoteViews.setTextViewText(R.id.newmain_time_bottom, nowTimeBottom);
			} else {
				remoteViews.setTextViewText(R.id.newmain_widget_src, context.getString(R.string.conf_title_widgets));
				remoteViews.setTextViewText(R.id.newmain_widget_via, "");
				remoteViews.setTextViewText(R.id.newmain_time_bottom, "");
			}
			remoteViews.setTextViewText(R.id.Timer_nokori_min, word);
			if (!mDepPassed) {
				// The chain continues only while the departure is still ahead, so a passed
				// departure stops further updates.
				scheduleNextUpdate(context);
			}
		}
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(new ComponentName(context, TimerWidgetProvider.class)), remoteViews);
		super.onReceive(context, intent);
	}
}
