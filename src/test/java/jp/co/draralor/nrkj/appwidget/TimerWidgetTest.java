package jp.co.draralor.nrkj.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.game.noutrain.GameReceiver;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.timer.TimerViewActivity;
import jp.co.draralor.nrkj.timer.server.TimerTimetableServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppSettings;

/** The system's broadcasts to the app's widget and reminder receivers (declared in the manifest). */
@RunWith(RobolectricTestRunner.class)
public class TimerWidgetTest {
    @Test
    public void widgetCountsDownToTheSavedDepartureAndReArmsItsTick() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(TimerWidgetProvider.class, R.layout.timer_app_widget);
        long in90min = System.currentTimeMillis() + 90 * 60 * 1000L + 30 * 1000L;
        AppSettings.saveInt(Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(new Date(in90min))), "timer_widget_date");
        AppSettings.saveInt(Integer.parseInt(new SimpleDateFormat("HHmm", Locale.JAPAN).format(new Date(in90min))), "timer_widget_time");
        AppSettings.saveString("timer_widget_station", "A");

        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, TimerWidgetProvider.class));
        ShadowLooper.idleMainLooper();
        View view = widgets.getViewFor(id);
        assertEquals("A", ((TextView) view.findViewById(R.id.newmain_widget_src)).getText().toString());
        String left = ((TextView) view.findViewById(R.id.Timer_nokori_min)).getText().toString();
        assertTrue(left, left.matches("(89|90):\\d\\d"));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // the tick: the widget's own update, 250 ms into a second (the app's clock, not this test's)
        ShadowAlarmManager.ScheduledAlarm tick = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, shadowOf(tick.operation).getSavedIntent().getAction());
        assertEquals(250, tick.triggerAtTime % 1000);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "ja")
    public void widgetShowsTheDepartureTheTimerScreenCountsDownTo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(TimerWidgetProvider.class, R.layout.timer_app_widget);
        TimerTimetableServer server = new TimerTimetableServer().addTrain("A", "L1", "C", "Local", "C", "0500", "0506", "111");
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
        try {
            android.content.ContentValues timer = new android.content.ContentValues();
            timer.put("timer", "R-A,35000000,139000000,L1,R-C,35020000,139020000,0");
            app.getContentResolver().insert(unnamed.TimerContract.CONTENT_URI, timer);
            Robolectric.buildActivity(TimerViewActivity.class).setup();
            for (int i = 0; i < 600 && !"A".equals(text(widgets.getViewFor(id), R.id.newmain_widget_src)); i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            View view = widgets.getViewFor(id);
            assertEquals("A L1", text(view, R.id.newmain_widget_src) + " " + text(view, R.id.newmain_widget_via));
            // the train leaves at 5:00 today or, once past, tomorrow
            java.util.Calendar now = java.util.Calendar.getInstance();
            int left = ((5 * 60 - now.get(java.util.Calendar.HOUR_OF_DAY) * 60 - now.get(java.util.Calendar.MINUTE)) + 1440) % 1440;
            int shown = Integer.parseInt(text(view, R.id.Timer_nokori_min).split(":")[0]);
            assertTrue(shown + " min shown, " + left + " expected", Math.abs(left - 1 - shown) <= 1);
        } finally {
            server.stop();
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void gameReminderNotificationOpensTheRouteSearchForm() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, GameReceiver.class));
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(RouteSearchActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(1, opens.getIntExtra("NOTIFICATION_TYPE", 0));
    }

    @Test
    public void gameReminderIsPostedOnAChannelTheSystemHolds() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, GameReceiver.class));
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and later refuse a notification without a channel
        String channel = shadowOf(manager).getAllNotifications().get(0).getChannelId();
        assertNotNull(channel);
        assertNotNull(manager.getNotificationChannel(channel));
    }
}
