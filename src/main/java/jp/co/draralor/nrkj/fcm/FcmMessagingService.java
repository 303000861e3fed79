/*
 * Turns incoming push messages into system notifications. onMessageReceived drops messages from a
 * legacy sender and reads title, text and target fields from the notification payload and the data
 * map. It then lets PPNoticeManager consume the message first, and otherwise posts either a
 * train-information notification that opens the detail screen or a general notification whose tap
 * target comes from the payload. The notificationManager and channelId fields are reassigned on
 * every message. The remaining callbacks only forward deletions, send results and token refreshes
 * to PPNoticeManager with the application context.
 */
package jp.co.draralor.nrkj.fcm;

import androidx.core.app.NotificationCompat;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.wearable.DataMap;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import jp.co.draralor.nrkj.Main;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.gcm.GcmWebViewActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationDetailActivity;
import jp.co.evvetro.ppsdk.notice.PPNoticeManager;

import unnamed.CopyRouteTask;
import unnamed.AppSettings;
import unnamed.MetadataHelper;

public class FcmMessagingService extends FirebaseMessagingService {
    public NotificationManager notificationManager;
    public String channelId = "";

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // getFrom is checked for null before the comparison; a message from the legacy sender id
        // is dropped before anything else is read.
        if (null != remoteMessage.getFrom()) {
            //旧プロジェクトで登録された端末
            if(remoteMessage.getFrom().equals("YOUR_LEGACY_SENDER_ID")){
                return;
            }
        }

        Intent msg = new Intent();
        String push_title = "";
        String push_message = "";
        // Notification-payload title and body are only starting values; the data keys read below
        // replace them.
        if(null!=remoteMessage.getNotification()){
            if(!TextUtils.isEmpty(remoteMessage.getNotification().getTitle())){
                push_title = remoteMessage.getNotification().getTitle();
            }
            if(!TextUtils.isEmpty(remoteMessage.getNotification().getBody())){
                push_message = remoteMessage.getNotification().getBody();
            }
        }

        Map<String, String> data = remoteMessage.getData();
        Iterator iter = data.keySet().iterator();
        while(iter.hasNext()){
            String key = (String)iter.next();
            String value = data.get(key);
            msg.putExtra(key, data.get(key));
        }

        String trinfo_type = "";
        if(data.containsKey("type")){
            trinfo_type = data.get("type");
        }
        String trinfo_id = "";
        if(data.containsKey("id")){
            trinfo_id = data.get("id");
        }
        String trinfo_title = "";
        if(data.containsKey("title")){
            trinfo_title = data.get("title");
            push_title = data.get("title");
        }
        if(data.containsKey("message")){
            push_message = data.get("message");
        }
        String trinfo_detail = "";
        if(data.containsKey("detail")){
            trinfo_detail = data.get("detail");
        }

        // Later keys win: the text ends as the last present of body, message,
        // gcm.notification.body and cmtext, and the title likewise of notification title, title,
        // gcm.notification.title and cmtitle. Example: data with message=A and cmtext=B gives B.
        if(data.containsKey("gcm.notification.body")){
            push_message = data.get("gcm.notification.body");

        }
        if(data.containsKey("cmtext")){
            push_message = data.get("cmtext");
        }
        if (data.containsKey("gcm.notification.title")) {
            push_title = data.get("gcm.notification.title");
        }
        if(true == data.containsKey("cmtitle")){
            push_title = data.get("cmtitle");
        }
        String app_url = "";
        if(true == data.containsKey("url")){
            app_url = data.get("url");
        }
        String app_cmeurl = "";
        if(true == data.containsKey("cmeurl")){
            app_cmeurl = data.get("cmeurl");
        }
        String app_gotoappid = "";
        if(data.containsKey("appli")){
            app_gotoappid = data.get("appli");
        }
        String app_class = "";
        if(data.containsKey("class")){
            app_class = data.get("class");
        }

        // Runs after all parsing; when the library reports it handled the message, this service
        // posts no notification of its own.
        if (PPNoticeManager.onMessageReceived(FcmMessagingService.this, remoteMessage)) {
            return;
        }

        // The train-information branch needs type, id and title all non-empty; otherwise the
        // general branch is tried.
        if(!TextUtils.isEmpty(trinfo_type) && !TextUtils.isEmpty(trinfo_id) && !TextUtils.isEmpty(trinfo_title)) {
            int type = 0;
            // A non-numeric type such as "abc" stays 0; "3" becomes 3.
            if (MetadataHelper.isInteger(trinfo_type)) {
                type = Integer.parseInt(trinfo_type);
            }

            Random random = new Random();
            // The random index is added to a fixed offset for both the request code and the
            // notification id, so each notification normally gets its own PendingIntent and does
            // not replace an earlier one. The sum may pass Integer.MAX_VALUE and wrap to a
            // negative int, which both calls accept.
            int notificationIndex = random.nextInt(Integer.MAX_VALUE);
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Intent trInfoIntent = new Intent(this, TrainInformationDetailActivity.class);
            trInfoIntent.putExtra("TrainInfoType", type);
            trInfoIntent.putExtra("TrainInfoId", trinfo_id);

            // FLAG_UPDATE_CURRENT replaces extras only of a matching PendingIntent, which the
            // distinct request code makes unlikely; FLAG_IMMUTABLE is required when targeting
            // recent Android versions.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 2131493226 + notificationIndex,
                    trInfoIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            Bitmap aboutmenuIcon = BitmapFactory.decodeResource(getResources(), AppSettings.getPfIconResId());

            channelId = getString(R.string.trinfo_fcm_default_channel_id);
            // Posting happens only when the manager is available and a channel with this id is
            // already registered. The channel is then re-created with the current name, importance
            // and private lockscreen visibility.
            if(null != notificationManager && null != notificationManager.getNotificationChannel(channelId)) {
                String channelName = getString(R.string.trinfo_fcm_default_channel_name);
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationManager.createNotificationChannel(channel);

                NotificationCompat.Builder notification2 = new NotificationCompat.Builder(FcmMessagingService.this, channelId);

                notification2.setAutoCancel(true);
                // 5 combines DEFAULT_SOUND (1) and DEFAULT_LIGHTS (4), leaving out default
                // vibration.
                notification2.setDefaults(5);

                notification2.setSmallIcon(R.drawable.notification_icon);

                notification2.setLargeIcon(aboutmenuIcon);

                String str_trinfo = getString(R.string.notif_trinfo);
                notification2.setTicker(str_trinfo);

                // Example: title "Delay" with empty detail shows the app name as title and "Delay"
                // as text; with detail "Service stopped" the title is "Delay" and the text is the
                // detail.
                String title = getString(R.string.app_name);
                if(!TextUtils.isEmpty(trinfo_detail)){
                    title = trinfo_title;
                }
                notification2.setContentTitle(title);

                NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
                String text = trinfo_title;
                if(!TextUtils.isEmpty(trinfo_detail)){
                    text = trinfo_detail;
                }
                bigStyle.bigText(text);
                notification2.setStyle(bigStyle);
                notification2.setContentText(text);

                notification2.setContentIntent(contentIntent);
                notificationManager.notify(2131493226 + notificationIndex, notification2.build());

                // Title and detail are also packed into a DataMap, named by prefixing "push" to
                // the title, and started through CopyRouteTask with code 0.
                DataMap notification = new DataMap();
                String fileName = "push" + trinfo_title;
                notification.putString("name", fileName);
                notification.putString("detail", trinfo_detail);
                notification.putString("alarm", "alarm");
                new CopyRouteTask(FcmMessagingService.this, notification, (byte) 0).start();
            }
        } else if (!TextUtils.isEmpty(push_message) || !TextUtils.isEmpty(app_url) ||
                !TextUtils.isEmpty(app_gotoappid) || !TextUtils.isEmpty(app_class) || !TextUtils.isEmpty(app_cmeurl)) {
            // The general branch is taken when any of message, url, appli, class or cmeurl is
            // non-empty, so a message with only a url still produces a notification.
            Random random = new Random();
            int notificationIndex = random.nextInt(Integer.MAX_VALUE);
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            Intent mainIntent = null;
            // The tap target is chosen in the order class, then appli, then cmeurl, then the
            // default screen. Example: class and url both set start the named class in this app's
            // package with the url as WEBVIEW_TARGETURL. A url alone opens GcmWebViewActivity,
            // titled by push_title or the app name.
            if (!TextUtils.isEmpty(app_class)) {
                mainIntent = new Intent(Intent.ACTION_MAIN);
                if (!TextUtils.isEmpty(app_url)) {
                    mainIntent.putExtra("WEBVIEW_TARGETURL", app_url);
                }
                mainIntent.setClassName("jp.co.draralor.nrkj", app_class);
            } else if (!TextUtils.isEmpty(app_gotoappid)) {
                // A market: URI opens the store details page for the given application id.
                mainIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_gotoappid));
            } else if (!TextUtils.isEmpty(app_cmeurl)) {
                mainIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(app_cmeurl));
            } else {
                Class cls = Main.class;
                if (!TextUtils.isEmpty(app_url)) {
                    cls = GcmWebViewActivity.class;
                }

                mainIntent = new Intent(this, cls);
                if (!TextUtils.isEmpty(app_url)) {
                    mainIntent.putExtra("WEBVIEW_TITLE", TextUtils.isEmpty(push_title) ? getString(R.string.app_name) : push_title);
                    mainIntent.putExtra("WEBVIEW_TARGETURL", app_url);
                }
            }

            // Same request-code and flag scheme as the train-information branch.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 2131493226 + notificationIndex, mainIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            Bitmap aboutmenuIcon = BitmapFactory.decodeResource(getResources(), AppSettings.getPfIconResId());

            channelId = getString(R.string.app_fcm_default_channel_id);
            // As above, nothing is posted unless this channel id is already registered.
            if(null != notificationManager && null != notificationManager.getNotificationChannel(channelId)) {
                String channelName = getString(R.string.app_fcm_default_channel_name);
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationManager.createNotificationChannel(channel);

                NotificationCompat.Builder notification2 = new NotificationCompat.Builder(FcmMessagingService.this, channelId);

                notification2.setAutoCancel(true);
                notification2.setDefaults(5);

                notification2.setSmallIcon(R.drawable.notification_icon);

                notification2.setLargeIcon(aboutmenuIcon);

                String str_trinfo = getString(R.string.ticker_app);
                notification2.setTicker(str_trinfo);

                String title = getString(R.string.app_name);
                if(!TextUtils.isEmpty(push_title)){
                    title = push_title;
                }
                notification2.setContentTitle(title);

                NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
                // The text may be empty when the message carried only a url, appli, class or
                // cmeurl.
                String text = push_message;
                bigStyle.bigText(text);
                notification2.setStyle(bigStyle);
                notification2.setContentText(text);

                notification2.setContentIntent(contentIntent);
                notificationManager.notify(2131493226 + notificationIndex, notification2.build());
            }
        }
    }

    @Override
    public final void onDeletedMessages() {
        // Each remaining callback hands its event to PPNoticeManager with the application context
        // rather than the service itself.
        Context context = getApplicationContext();
        PPNoticeManager.onDeletedMessages(context);
    }

    @Override
    public final void onMessageSent(String msgId) {
        Context context = getApplicationContext();
        PPNoticeManager.onMessageSent(msgId, context);
    }

    @Override
    public final void onSendError(String msgId, Exception e) {
        Context context = getApplicationContext();
        PPNoticeManager.onSendError(msgId, e, context);
    }

    @Override
    public final void onNewToken(String token) {
        // Only the context is forwarded; the new token string itself is not passed on.
        Context context = getApplicationContext();
        PPNoticeManager.onNewToken(context);
    }
}
