package jp.co.evvetro.ppsdk.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import jp.co.evvetro.ppsdk.SdkTestStart;

/** Push relay: a pushed notice from the SDK's sender is shown as a notification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PPNoticeManagerTest {
    private Application app;

    @Before
    public void startedSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the app started the SDK on an earlier run
        app.getSharedPreferences("jp.evvetro.ppsdk3.pp3c_sharepreference", Context.MODE_PRIVATE)
                .edit().putBoolean("isSdkStart", true).commit();
        SdkTestStart.start(app).setNoticeServiceFlag(true);
    }

    private static RemoteMessage push(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("request_type", "serverPush");
        bundle.putString("pp2_asns_notice_id", "12");
        bundle.putString("title", "運行情報");
        bundle.putString("message", "山手線は平常運転です");
        return new RemoteMessage(bundle);
    }

    @Test
    public void pushedNoticeEndsInShownNotification() throws Exception {
        assertTrue(PPNoticeManager.onMessageReceived(app, push("/topics/_news")));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // the notice is offered to the app by an ordered broadcast, answered on the main looper
        for (int i = 0; i < 100 && notifications.size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("運行情報", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("jp.evvetro.ppsdk3.android.notice.ChannelId", shown.getChannelId());
    }

    @Test
    public void messageFromAnotherSenderIsLeftToTheApp() {
        assertFalse(PPNoticeManager.onMessageReceived(app, push("999")));
    }

    @After
    public void stopSdkWork() throws Exception {
        SdkTestStart.stop(RuntimeEnvironment.getApplication());
    }
}
