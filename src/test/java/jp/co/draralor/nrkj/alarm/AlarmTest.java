package jp.co.draralor.nrkj.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import unnamed.AlarmContract;
import unnamed.AppSettings;
import unnamed.RouteEntry2;
import unnamed.SessionState;

/** A route's alarm set on the alarm screen is stored, armed in AlarmManager, and rings as the alarm dialog. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    /** The alarm screen as the route result opens it for its route (A 10:00 to C 10:30, tomorrow). */
    private static ActivityController<AlarmSettingActivity> openForRoute() {
        Application app = RuntimeEnvironment.getApplication();
        // The route result screen keeps the searched route; the alarm stores it with its legs.
        SessionState.Companion.saveRouteSearch(new BufferedInputStream(new ByteArrayInputStream(
                "2,A,C,,,,,20261215,0400,0\n".getBytes(Charset.forName("SJIS")))));
        String day = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(
                new java.util.Date(System.currentTimeMillis() + 24L * 3600 * 1000));
        Intent open = new Intent(app, AlarmSettingActivity.class)
                .putExtra("AlarmSettingType", 1)
                .putExtra("AlarmSettingRoutePreferences", "pref")
                .putExtra("AlarmSettingCurrentKeiro", 0)
                .putExtra("fromstation", new ArrayList<>(Arrays.asList("A")))
                .putExtra("fromdate", new ArrayList<>(Arrays.asList(day)))
                .putExtra("fromtime", new ArrayList<>(Arrays.asList("1000")))
                .putExtra("tostation", new ArrayList<>(Arrays.asList("C")))
                .putExtra("todate", new ArrayList<>(Arrays.asList(day)))
                .putExtra("totime", new ArrayList<>(Arrays.asList("1030")))
                .putExtra("rosenname", new ArrayList<>(Arrays.asList("L1", "L1")));
        ShadowSettings.setCanDrawOverlays(true);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        return Robolectric.buildActivity(AlarmSettingActivity.class, open).setup();
    }

    @Test
    public void alarmSetForARouteFiresAndOpensTheAlarmDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.saveBoolean("PF_ALARM_SETTING_SOUND_SPEECH", true);
        AlarmSettingActivity screen = openForRoute().get();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.id_090179));
        ShadowLooper.idleMainLooper();

        Cursor row = app.getContentResolver().query(AlarmContract.CONTENT_URI, null, null, null, null);
        assertEquals(1, row.getCount());
        row.close();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm departure = java.util.Collections.min(shadowOf(alarms).getScheduledAlarms());
        // Default choices: 10 minutes before departing at 10:00, 3 minutes before arriving at 10:30.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(departure.getTriggerAtMs());
        assertEquals(9 * 60 + 50, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));

        // The system fires the departure alarm: the receiver rings it as the alarm dialog.
        departure.operation.send();
        ShadowLooper.idleMainLooper();
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmDialog.class.getName(), dialog.getComponent().getClassName());
        assertEquals("A", dialog.getStringExtra("alarmStation"));
        assertTrue(dialog.getBooleanExtra("alarmFromTo", false));
    }

    /** Notifications turned on only after the alarm screen opened: the alarm is stored, with the channel it rings on. */
    @Test
    public void notificationsTurnedOnAfterTheScreenOpenedStillStoreTheAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        shadowOf(manager).setNotificationsEnabled(false);
        AlarmSettingActivity screen = openForRoute().get();
        shadowOf(manager).setNotificationsEnabled(true);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.id_090179));
        ShadowLooper.idleMainLooper();
        try (Cursor row = app.getContentResolver().query(AlarmContract.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, row.getCount());
        }
        assertNotNull(manager.getNotificationChannel(app.getString(R.string.nrkj_notification_alarm)));
    }

    /** Without speech the fired alarm is a notification on the alarm channel that the alarm screen made. */
    @Test
    public void aFiredAlarmsNotificationGoesToTheAlarmChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        fireDepartureAlarm();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel(shadowOf(manager).getNotification(1).getChannelId()));
    }

    /** The fired alarm's notification closed: that leg's alarm leaves AlarmManager, the arrival's stays. */
    @Test
    public void closingAFiredAlarmsNotificationCancelsItsAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.ScheduledAlarm departure = fireDepartureAlarm();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        app.getSystemService(NotificationManager.class).getActiveNotifications()[0].getNotification().actions[0].actionIntent.send();
        Intent close = shadowOf(app).getNextStartedService();
        while (!AlarmBackgroundService2.class.getName().equals(close.getComponent().getClassName())) {
            close = shadowOf(app).getNextStartedService(); // Firebase's own services start too
        }
        Robolectric.buildService(AlarmBackgroundService2.class, close).create().startCommand(0, 1);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertTrue(shadowOf(alarms).getScheduledAlarms().get(0).getTriggerAtMs() > departure.getTriggerAtMs());
    }

    /** Sets the route's alarms from the alarm screen and fires the earliest; returns it. */
    private static ShadowAlarmManager.ScheduledAlarm fireDepartureAlarm() throws Exception {
        openForRoute().get().onOptionsItemSelected(new RoboMenuItem(R.id.id_090179));
        ShadowLooper.idleMainLooper();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm departure = java.util.Collections.min(shadowOf(alarms).getScheduledAlarms());
        departure.operation.send();
        ShadowLooper.idleMainLooper();
        return departure;
    }

    /** The older chain: AlarmReceiver rings through AlarmBackgroundService (notification with its actions, sound, vibration). */
    @Test
    public void olderAlarmReceiverRingsThroughTheBackgroundService() {
        Application app = RuntimeEnvironment.getApplication();
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("route_history", "2,A,C,,,,,20261215,0400,0\n");
        row.put("station_name", "A,C");
        row.put("datetime", "202612171000,202612171030");
        row.put("alarm", "5,3");
        row.put("rosen_name", "L1,L1");
        row.put("sound", 0);
        int id = Integer.parseInt(app.getContentResolver().insert(AlarmContract.CONTENT_URI, row).getLastPathSegment());
        Intent fired = new Intent(app, AlarmReceiver.class).setType(id + "_202612171000").putExtra("_id", id)
                .putExtra("alarmStation", "A").putExtra("alarmFromTo", true).putExtra("alarmSnooze", true)
                .putExtra("alarmTime", System.currentTimeMillis());
        app.sendBroadcast(fired);
        ShadowLooper.idleMainLooper();

        Intent ring = shadowOf(app).getNextStartedService();
        while (!AlarmBackgroundService.class.getName().equals(ring.getComponent().getClassName())) {
            ring = shadowOf(app).getNextStartedService(); // Firebase's own services start too
        }
        AlarmBackgroundService service = Robolectric.buildService(AlarmBackgroundService.class, ring).create().startCommand(0, 1).get();
        android.app.Notification shown = shadowOf(service).getLastForegroundNotification();
        // Close and show-the-route; no snooze is left for an alarm whose lead time was never stored.
        assertEquals(2, shown.actions.length);
        assertTrue(AlarmPlayer.started);
        AlarmPlayer.stopAlarm();
        AlarmPlayer.stopNotify();
    }

    @Test
    public void aChosenAlarmSoundIsShownAndStoredWithTheAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<AlarmSettingActivity> opened = openForRoute();
        AlarmSettingActivity screen = opened.get();
        int row = 0;
        while (((RouteEntry2) screen.alarms.get(row)).type != 7) {
            row++;
        }
        screen.listView.performItemClick(null, row, row);
        android.app.AlertDialog sounds = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(sounds).clickOnItem(2);
        sounds.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getResources().getStringArray(R.array.list_030002)[2], ((RouteEntry2) screen.alarms.get(row)).summary);

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.id_090179));
        ShadowLooper.idleMainLooper();
        try (Cursor alarm = app.getContentResolver().query(AlarmContract.CONTENT_URI, null, null, null, null)) {
            assertTrue(alarm.moveToFirst());
            assertEquals(2, alarm.getInt(alarm.getColumnIndexOrThrow("sound")));
        }
        opened.pause().stop();   // its list refresh timer stops with it
    }
}
