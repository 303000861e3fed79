package jp.co.draralor.nrkj.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import jp.co.draralor.nrkj.Main;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.gcm.GcmWebViewActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Push messages reach the app's FcmMessagingService (the manifest's MESSAGING_EVENT service): the push SDK
 * takes its own first, train information and campaign messages become notifications whose taps open the
 * train-information detail, the pushed page or the app.
 */
@RunWith(RobolectricTestRunner.class)
public class FcmMessagingServiceTest {
    private FcmMessagingService service;
    private ShadowNotificationManager notifications;

    @Before
    public void service() {
        Context app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(FcmMessagingService.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        service = Robolectric.buildService(FcmMessagingService.class, event).create().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the channel the start screen (BaseTabActivity) makes; push messages are posted only on it
        manager.createNotificationChannel(new NotificationChannel(app.getString(R.string.default_notification_channel_id3), "default", NotificationManager.IMPORTANCE_DEFAULT));
        notifications = shadowOf(manager);
    }

    private static RemoteMessage message(String from, String... data) {
        Bundle bundle = new Bundle();
        if (from != null) {
            bundle.putString("from", from);
        }
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    private Intent tap(Notification shown) {
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    @Test
    public void trainInformationBecomesANotificationOpeningItsDetail() {
        service.onMessageReceived(message(null, "type", "2", "id", "L-4711", "title", "Yamanote Line", "detail", "Delayed 10 min"));
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals(service.getString(R.string.default_notification_channel_id3), shown.getChannelId());
        assertEquals("Yamanote Line", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Delayed 10 min", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent detail = tap(shown);
        assertEquals(TrainInformationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("TrainInfoType", -1));
        assertEquals("L-4711", detail.getStringExtra("TrainInfoId"));
    }

    @Test
    public void campaignsOpenTheirPageOrTheApp() {
        service.onMessageReceived(message(null, "cmtitle", "Spring sale", "cmtext", "Half price", "url", "https://campaign.example/spring"));
        Notification page = notifications.getAllNotifications().get(0);
        assertEquals("Spring sale", page.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Half price", page.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(GcmWebViewActivity.class.getName(), tap(page).getComponent().getClassName());
        assertEquals("https://campaign.example/spring", tap(page).getStringExtra("WEBVIEW_TARGETURL"));
        assertEquals("Spring sale", tap(page).getStringExtra("WEBVIEW_TITLE"));
        service.notificationManager.cancelAll();
        service.onMessageReceived(message(null, "message", "New timetable"));
        Notification plain = notifications.getAllNotifications().get(0);
        assertEquals(service.getString(R.string.app_name), plain.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Main.class.getName(), tap(plain).getComponent().getClassName());
    }

    @Test
    public void pushSdkMessagesAndEmptyOnesShowNothing() {
        // the push SDK (no sender configured here) claims its topics' messages
        service.onMessageReceived(message("/topics/_news", "title", "SDK notice", "message", "handled by the SDK"));
        service.onMessageReceived(message(null, "type", "2", "id", "L-1"));
        assertEquals(0, notifications.size());
    }
}
