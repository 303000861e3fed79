package jp.co.evvetro.ppsdk.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.co.draralor.nrkj.ppsdk.PPSDKNoticeReceiver;
import jp.co.draralor.nrkj.ppsdk.PPSDKNotificationTopActivity;
import jp.co.evvetro.ppsdk.SdkTestStart;
import jp.co.evvetro.ppsdk.core.PPSDKManager;
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController;
import jp.co.evvetro.ppsdk.core.control.SdkContext;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryRelayDataEntity;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState;
import jp.co.evvetro.ppsdk.notice.control.NoticeControllerHolder;
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeEventDBAccessorIF;
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeEventDBEntity;
import jp.co.evvetro.ppsdk.server.PPSdkTestServer;

/**
 * Push relay, on the app's own Application and manifest: a pushed notice from the SDK's sender is offered to the
 * app's PPSDKNoticeReceiver, shown as a notification, and a tap on it reaches the app's notification screen, which
 * has the SDK record the open.
 */
@RunWith(RobolectricTestRunner.class)
public class PPNoticeManagerTest {
    private Application app;
    private PPSdkTestServer server;

    @Before
    public void startedSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new PPSdkTestServer();
        server.addApp(app.getPackageName(), "app-key-1", new JSONObject().put("project_id", "pp-test").put("sender_id", "1234"));
        server.setRemoteConfig(app.getPackageName(), new JSONObject().put("stop", false));
        assertEquals("0", SdkTestStart.serviceStart(app, "app-key-1"));
        // the SDK leaves LOADING once its resource update (as a check-in runs it) has fetched the remote config;
        // the geo list is not served here, so the update itself answers 1042
        SdkContext sdk = PP3CSDKController.getSdkController(app).mSdkContext;
        assertEquals(PP3CPPSdkState.LOADING, sdk.ppsdkStateAccessor.getPPSdkState());
        sdk.getS3ResourceManager().doUpdateS3Resource();
        assertEquals(PP3CPPSdkState.WORK, sdk.ppsdkStateAccessor.getPPSdkState());
        PPSDKManager.sharedManager(app).setNoticeServiceFlag(true);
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
    public void pushedNoticeIsOfferedToTheAppShownAndItsOpenRecorded() throws Exception {
        assertTrue(PPNoticeManager.onMessageReceived(app, push("/topics/1234_news")));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // the notice is offered to the app by an ordered broadcast, answered on the main looper
        for (int i = 0; i < 100 && notifications.size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Intent offered = lastBroadcast("onNotificationWillPush");
        assertEquals("12", offered.getStringExtra("notification_id"));
        assertEquals(PPSDKNoticeReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(offered, 0).get(0).activityInfo.name);
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("運行情報", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("jp.evvetro.ppsdk3.android.notice.ChannelId", shown.getChannelId());

        // the tap opens the app's notification screen, which hands the tap to the SDK
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PPSDKNotificationTopActivity.class.getName(),
                app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        assertTrue(Robolectric.buildActivity(PPSDKNotificationTopActivity.class, tap).setup().get().isFinishing());
        PP3NNoticeEventDBAccessorIF events = NoticeControllerHolder.getInstance().getMNoticeContext().getNoticeEventDBAccessor();
        PP3NNoticeEventDBEntity open = null;
        for (int i = 0; i < 100 && open == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            open = events.getLastNoticeEventData(12, "click", null);
        }
        assertEquals(12, open.getNoticeID());
        assertEquals("12", lastBroadcast("onNotificationDidTap").getStringExtra("notification_id"));
    }

    private Intent lastBroadcast(String messageType) {
        Intent found = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (messageType.equals(sent.getStringExtra("messageType"))) {
                found = sent;
            }
        }
        return found;
    }

    @Test
    public void messageFromAnotherSenderIsLeftToTheApp() {
        assertFalse(PPNoticeManager.onMessageReceived(app, push("999")));
    }

    @Test
    public void insidePushIsRelayedToTheInsideDetection() throws Exception {
        // the geo detection takes inside pushes as geo events; here the test takes them instead
        BlockingQueue<Integer> relayed = new ArrayBlockingQueue<>(1);
        PP3CSDKController.getSdkController(app).mSdkContext.detectNoticeManager.setEvent(PP3CLibraryRelayDataEntity.EventType.geo, data -> {
            relayed.offer(((PP3CLibraryRelayDataEntity) data).getDetectDataEntity().getInsidePushId());
            return kotlin.Unit.INSTANCE;
        });
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/1234_news");
        bundle.putString("request_type", "insidePush");
        bundle.putString("pp2_asns_inside_push_id", "7");
        assertTrue(PPNoticeManager.onMessageReceived(app, new RemoteMessage(bundle)));
        assertEquals(Integer.valueOf(7), relayed.poll(20, TimeUnit.SECONDS));
    }

    @After
    public void stopSdkWork() throws Exception {
        SdkTestStart.stop(RuntimeEnvironment.getApplication());
        server.stop();
    }
}
