package jp.evvetro.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.draralor.nrkj.ppsdk.PPSDKNoticeReceiver;
import jp.co.evvetro.ppsdk.SdkTestStart;
import jp.co.evvetro.ppsdk.core.PPSDKManager;
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController;
import jp.co.evvetro.ppsdk.notice.control.NoticeControllerHolder;
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeEventDBAccessorIF;
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeEventDBEntity;
import jp.co.evvetro.ppsdk.server.PPSdkTestServer;

/**
 * Notice open through the older SDK's PPNotificationService, on the app's own Application and manifest: the open is
 * handed to the app's PPSDKNoticeReceiver (which then owns the notice's URL), kept in the SDK's notice event store
 * and logged as the SDK's click log.
 */
@RunWith(RobolectricTestRunner.class)
public class PPNotificationServiceTest {
    private PPSdkTestServer server;

    @Test
    public void noticeOpenReachesTheAppAndIsRecordedAndLogged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new PPSdkTestServer();
        server.addApp(app.getPackageName(), "app-key-1", new JSONObject().put("project_id", "pp-test").put("sender_id", "1234"));
        server.setRemoteConfig(app.getPackageName(), new JSONObject().put("stop", false));
        assertEquals("0", SdkTestStart.serviceStart(app, "app-key-1"));
        PP3CSDKController.getSdkController(app).mSdkContext.getS3ResourceManager().doUpdateS3Resource();
        PPSDKManager.sharedManager(app).setNoticeServiceFlag(true);

        Intent open = new Intent(app, PPNotificationService.class)
                .putExtra("notification_receiver", 12L)
                .putExtra("notification_title", "運行情報")
                .putExtra("notification_message", "山手線は平常運転です")
                .putExtra("notification_url", "https://news.example/12");
        PPNotificationService service = Robolectric.buildService(PPNotificationService.class, open).create().get();
        service.onStartCommand(open, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());

        PP3NNoticeEventDBAccessorIF events = NoticeControllerHolder.getInstance().getMNoticeContext().getNoticeEventDBAccessor();
        PP3NNoticeEventDBEntity recorded = null;
        for (int i = 0; i < 100 && recorded == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            recorded = events.getLastNoticeEventData(12, "click", null);
        }
        assertNotNull(recorded);
        // the open's click log is sent at once and reaches the SDK's log server
        assertTrue(noticeLogSent());

        Intent tap = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("onNotificationDidTap".equals(sent.getStringExtra("messageType"))) {
                tap = sent;
            }
        }
        assertEquals("12", tap.getStringExtra("notification_id"));
        assertEquals(PPSDKNoticeReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(tap, 0).get(0).activityInfo.name);
        // the app's receiver takes the open, so the service leaves the URL to it
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private boolean noticeLogSent() throws Exception {
        for (int i = 0; i < 100; i++) {
            synchronized (server.logs) {
                for (JSONObject body : server.logs) {
                    if (body.getJSONObject("logs").getJSONArray("notice").length() > 0) {
                        return true;
                    }
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    @After
    public void stopSdkWork() throws Exception {
        SdkTestStart.stop(RuntimeEnvironment.getApplication());
        if (server != null) {
            server.stop();
        }
    }
}
