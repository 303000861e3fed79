package jp.co.draralor.nrkj.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.firebase.jobdispatcher.SimpleJobService;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.traininformation.TrainInformationDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The older push receivers declared beside FcmMessagingService: a GCM message handed to GcmIntentService and a
 * JobDispatcher job handed to GcmSimpleJobService become the notifications their code builds.
 */
@RunWith(RobolectricTestRunner.class)
public class GcmPushServicesTest {
    private Context app;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void notifications() {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        notifications = shadowOf(manager);
    }

    private static Intent push(String action, String... data) {
        Intent intent = new Intent(action);
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        return intent;
    }

    private Intent tap(Notification shown) {
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    private Notification onlyNotification() {
        assertEquals(1, notifications.size());
        return notifications.getAllNotifications().get(0);
    }

    @Test
    public void gcmMessageBecomesTrainInformationNotification() {
        Intent message = push("com.google.android.c2dm.intent.RECEIVE", "type", "3", "id", "L-22", "title", "Chuo Line", "detail", "Stopped");
        assertEquals(GcmIntentService.class.getName(), app.getPackageManager().resolveService(message.setPackage(app.getPackageName()), 0).serviceInfo.name);
        GcmIntentService service = Robolectric.buildService(GcmIntentService.class, message).create().get();
        // send errors are only logged
        service.onHandleIntent(push("com.google.android.c2dm.intent.RECEIVE", "message_type", "send_error", "title", "x"));
        assertEquals(0, notifications.size());
        service.onHandleIntent(message);
        Notification shown = onlyNotification();
        assertEquals(app.getString(R.string.app_fullname), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Chuo Line", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent detail = tap(shown);
        assertEquals(TrainInformationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("TrainInfoType", -1));
        assertEquals("L-22", detail.getStringExtra("TrainInfoId"));
    }

    @Test
    public void jobExtrasBecomeTrainInformationOrCampaignNotification() {
        Intent job = push(SimpleJobService.ACTION_EXECUTE, "type", "x", "id", "L-7", "title", "Keio Line");
        assertEquals(GcmSimpleJobService.class.getName(), app.getPackageManager().resolveService(job.setPackage(app.getPackageName()), 0).serviceInfo.name);
        Robolectric.buildService(GcmSimpleJobService.class, job).create().startCommand(0, 1);
        Notification trainInfo = onlyNotification();
        assertEquals(app.getString(R.string.nrkj_notification_push), trainInfo.getChannelId());
        assertEquals("Keio Line", trainInfo.extras.getString(Notification.EXTRA_TEXT));
        // a non-numeric type is read as 0
        assertEquals(0, tap(trainInfo).getIntExtra("TrainInfoType", -1));
        manager.cancelAll();
        // without an id no train information is posted
        Robolectric.buildService(GcmSimpleJobService.class, push(SimpleJobService.ACTION_EXECUTE, "type", "1", "title", "Keio Line")).create().startCommand(0, 1);
        assertEquals(0, notifications.size());
        Robolectric.buildService(GcmSimpleJobService.class, push(SimpleJobService.ACTION_EXECUTE,
                "cmtitle", "Autumn sale", "cmtext", "Half price", "url", "https://campaign.example/autumn")).create().startCommand(0, 1);
        Notification campaign = onlyNotification();
        assertEquals(app.getString(R.string.nrkj_notification_fcm), campaign.getChannelId());
        assertEquals("Autumn sale", campaign.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Half price", campaign.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(GcmWebViewActivity.class.getName(), tap(campaign).getComponent().getClassName());
        assertEquals("https://campaign.example/autumn", tap(campaign).getStringExtra("WEBVIEW_TARGETURL"));
    }
}
