/*
 * Handles a push-message job by reading known keys from the job's extras bundle and posting one
 * notification. A payload with no body, url, appli or class key is treated as a train-information
 * push: it needs type, id and title, opens TrainInformationDetailActivity, forwards the message to
 * a companion package if installed, and sends a DataMap through CopyRouteTask. Any other payload
 * is a general push whose tap target is chosen in the order class, appli, url, then Main. On API
 * 26+ each branch first registers its own channel and stores its id in channelId before the
 * builder reads it.
 */
package jp.co.draralor.nrkj.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.SimpleJobService;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;

import java.util.Random;

import jp.co.draralor.nrkj.Main;
import jp.co.draralor.nrkj.PrefUtil;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StringUtil;
import jp.co.draralor.nrkj.shared.DebugLog;
import jp.co.draralor.nrkj.traininformation.TrainInformationDetailActivity;

import unnamed.CopyRouteTask;
import unnamed.SessionState;

public class GcmSimpleJobService extends SimpleJobService implements
        GoogleApiClient.ConnectionCallbacks {

    /**
     * Fetched again in each branch just before use, so it holds whatever the last job set.
     */
    private NotificationManager notificationManager;
    @SuppressWarnings("deprecation")
    GoogleApiClient googleApiClient;
    /**
     * Stays empty below API 26, where NotificationCompat ignores the channel id; on API 26+ it is
     * overwritten with the branch's channel name string before the builder is created.
     */
    private String channelId = "";

    /**
     * Returns 0 on every path, including the early return for an incomplete train-information
     * payload.
     */
    @Override
    public int onRunJob(JobParameters jobParameters) {
        DebugLog.log("onRunJob");
        Bundle bundle = jobParameters.getExtras();
        // A null or empty extras bundle posts nothing and falls through to return 0.
        if (bundle != null && !bundle.isEmpty()) {
            // Every field starts as an empty string, so missing keys and null values both read as
            // empty in the TextUtils.isEmpty checks below.
            String type = "";
            String id = "";
            String msg = "";
            String pushmsg = "";
            String body = "";
            String title = "";
            String targeturl = "";
            String application = "";
            String activityclass = "";

            if (bundle.containsKey("type")) {
                type = bundle.getString("type");
                DebugLog.log("GcmSimpleJobService type = " + type);
            }
            if (bundle.containsKey("id")) {
                id = bundle.getString("id");
                DebugLog.log("GcmSimpleJobService id = " + id);
            }
            if (bundle.containsKey("title")) {
                msg = bundle.getString("title");
                DebugLog.log("GcmSimpleJobService msg = " + msg);
            }
            if (bundle.containsKey("detail")) {
                pushmsg = bundle.getString("detail");
                DebugLog.log("GcmSimpleJobService pushmsg = " + pushmsg);
            }

            if (bundle.containsKey("gcm.notification.body")) {
                body = bundle.getString("gcm.notification.body");
                DebugLog.log("GcmSimpleJobService body = " + body);
            }
            // Read after gcm.notification.body, so when both keys are present the cmtext value
            // wins; the title keys below follow the same rule with cmtitle winning.
            if (bundle.containsKey("cmtext")) {
                body = bundle.getString("cmtext");
                DebugLog.log("GcmSimpleJobService body = " + body);
            }

            if (bundle.containsKey("gcm.notification.title")) {
                title = bundle.getString("gcm.notification.title");
                DebugLog.log("GcmSimpleJobService title = " + title);
            }
            if (bundle.containsKey("cmtitle")) {
                title = bundle.getString("cmtitle");
                DebugLog.log("GcmSimpleJobService title = " + title);
            }

            if (bundle.containsKey("url")) {
                targeturl = bundle.getString("url");
                DebugLog.log("GcmSimpleJobService url = " + targeturl);
            }
            if (bundle.containsKey("appli")) {
                application = bundle.getString("appli");
                DebugLog.log("GcmSimpleJobService appli = " + application);
            }
            if (bundle.containsKey("class")) {
                activityclass = bundle.getString("class");
                DebugLog.log("GcmSimpleJobService class = " + activityclass);
            }

            // Selects the train-information branch only when all four of body, url, appli and
            // class are empty. For example, a payload of type=2, id=abc and title=Delay with no
            // other keys lands here.
            if (TextUtils.isEmpty(body) && TextUtils.isEmpty(targeturl) && TextUtils.isEmpty(application) && TextUtils.isEmpty(activityclass)) {
                // All three of type, id and title are required; if any is missing, no notification
                // is posted.
                if (TextUtils.isEmpty(type) || TextUtils.isEmpty(id) || TextUtils.isEmpty(msg)) {
                    return 0;
                }
                // A type that StringUtil.isNumeric rejects is passed on as 0 rather than reaching
                // parseInt: "2" becomes 2, "x" becomes 0.
                int type_int = 0;
                if (StringUtil.isNumeric(type)) {
                    type_int = Integer.parseInt(type);
                }
                // One random value serves as both the PendingIntent request code and the
                // notification id. Each push therefore gets its own notification, and
                // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier push's intent.
                int requestCode = new Random().nextInt(Integer.MAX_VALUE);
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Intent intent_ = new Intent(this, TrainInformationDetailActivity.class);
                intent_.putExtra("TrainInfoType", type_int);
                intent_.putExtra("TrainInfoId", id);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode + 2131493151, intent_, PendingIntent.FLAG_UPDATE_CURRENT);
                // アイコンの読み込み
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), PrefUtil.getAppIconResId(getApplicationContext()));
                //通知バーの生成
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // OreoからNotificationChannelが必要
                    channelId = getString(R.string.nrkj_notification_push);
                    NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.nrkj_notification_push_text), NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    notificationManager.createNotificationChannel(channel);
                }
                // The content title is always the app name; the text from the title key is used
                // both as the collapsed text and as the expanded big text.
                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(this, channelId)
                                .setAutoCancel(true)
                                .setDefaults(5)
                                .setSmallIcon(R.drawable.notification)
                                .setLargeIcon(bitmap)
                                .setTicker(getString(R.string.gcm_notification_title))
                                .setContentTitle((CharSequence) getString(R.string.app_fullname))
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                                .setContentText(msg);
                builder.setContentIntent(pendingIntent);
                notificationManager.notify(requestCode + 2131493151, builder.build());

                //連携アプリ
                if (SessionState.isPackageInstalled("jp.co.draralor.nrkjforsw2")) {
                    // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
                    // The companion receives the message, the detail text and a fixed type value.
                    Intent intent = new Intent();
                    intent.setClassName("jp.co.draralor.nrkjforsw2", "jp.co.draralor.nrkjforsw2.Nrkjsw2PreferenceActivity");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("nrkjforsw2_pushname", msg);
                    intent.putExtra("nrkjforsw2_pushmessage", pushmsg);
                    intent.putExtra("nrkjforsw2_type", 4);
                    startActivity(intent);
                }

                //Wear: the Data Layer client (Wearable.API, not served) is the in-build CopyRouteTask's
                // part; kind 0 sends a push to the watch, as FcmMessagingService does.
                DataMap dataone = new DataMap();
                // The name is the message prefixed with "push", so a title of "Delay" is sent as
                // "pushDelay".
                dataone.putString("name", "push" + msg);
                dataone.putString("detail", pushmsg);
                dataone.putString("alarm", "alarm");
                new CopyRouteTask(this, dataone, (byte) 0).start();
            } else {
                // General push: at least one of body, url, appli or class is present.
                int requestCode = new Random().nextInt(Integer.MAX_VALUE);
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Intent intent_ = null;
                // A class key takes precedence over everything else. For example, a payload with
                // both appli and url opens the store page for appli, and the url is ignored.
                if (!TextUtils.isEmpty(activityclass)) {
                    intent_ = new Intent(Intent.ACTION_MAIN);
                    if (!TextUtils.isEmpty(targeturl)) {
                        intent_.putExtra("WEBVIEW_TARGETURL", targeturl);
                    }
                    // The class name is resolved inside the app's own package, and any url travels
                    // along as an extra.
                    intent_.setClassName("jp.co.draralor.nrkj", activityclass);
                } else if (!TextUtils.isEmpty(application)) {
                    // The market: scheme opens the store details page for the given package id.
                    intent_ = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + application));
                } else if (!TextUtils.isEmpty(targeturl)) {
                    intent_ = new Intent(this, GcmWebViewActivity.class);
                    // Falls back to the app name when no title key was sent.
                    intent_.putExtra("WEBVIEW_TITLE", TextUtils.isEmpty(title) ? getString(R.string.app_fullname) : title);
                    intent_.putExtra("WEBVIEW_TARGETURL", targeturl);
                } else {
                    // Reached when only a body was sent; tapping the notification opens Main.
                    intent_ = new Intent(this, Main.class);
                }
                PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode + 2131493151, intent_, PendingIntent.FLAG_UPDATE_CURRENT);
                // アイコンの読み込み
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), PrefUtil.getAppIconResId(getApplicationContext()));
                //通知バーの生成
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // OreoからNotificationChannelが必要
                    channelId = getString(R.string.nrkj_notification_fcm);
                    NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.nrkj_notification_fcm_text), NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    notificationManager.createNotificationChannel(channel);
                }
                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(this, channelId)
                                .setAutoCancel(true)
                                .setDefaults(5)
                                .setSmallIcon(R.drawable.notification)
                                .setLargeIcon(bitmap)
                                .setTicker(getString(R.string.fcm_notification_title))
                                .setContentTitle(TextUtils.isEmpty(title) ? (CharSequence) getString(R.string.app_fullname) : title)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                                .setContentText(body);
                builder.setContentIntent(pendingIntent);
                notificationManager.notify(requestCode + 2131493151, builder.build());
            }
        }
        return 0;
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int cause) {
    }
}
