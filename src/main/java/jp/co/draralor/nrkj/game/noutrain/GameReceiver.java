/*
 * Posts a reminder notification that opens RouteSearchActivity with NOTIFICATION_TYPE 1. It
 * returns early once the stored player score is non-zero or the alert flag is true. Otherwise it
 * creates a channel on Android O and later, then builds a PendingIntent and a NotificationCompat
 * notification and posts it.
 */
package jp.co.draralor.nrkj.game.noutrain;

import androidx.core.app.NotificationCompat;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.util.Random;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

import unnamed.AppSettings;

public class GameReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {

        // スコアが0で、PF_NOUTRAIN_ALERT が未設定の場合のみ通知する
        if (AppSettings.getInt(0, "PF_NOUTRAIN_PLAYER_SCORE") != 0)     return;
        boolean flag = AppSettings.getBoolean2("PF_NOUTRAIN_ALERT", false);
        if (flag) return;

        // One random value serves as both the PendingIntent request code and the notification id,
        // so each broadcast posts a separate notification instead of replacing the previous one.
        // nextInt(Integer.MAX_VALUE) returns 0 to MAX_VALUE-1, so adding the layout id can wrap to
        // a negative int; both uses accept any int.
        int randomId       = new Random().nextInt(Integer.MAX_VALUE);
        int requestCode    = randomId + R.layout.activity_main;
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent mainIntent  = new Intent(context, RouteSearchActivity.class);
        mainIntent.putExtra("NOTIFICATION_TYPE", 1);
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching pending intent. FLAG_IMMUTABLE
        // stops the receiving side from changing the intent, and apps targeting Android 12 or
        // later must pass a mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), AppSettings.getPfIconResId());
        String channelId = "noutrain_reminder";
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // only updates its name, so repeating this on each broadcast keeps a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.text_1309b2), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // On versions below O, the builder ignores the channel id.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setAutoCancel(true);
        builder.setDefaults(5);
        builder.setSmallIcon(R.drawable.image_080558);
        builder.setLargeIcon(largeIcon);
        builder.setContentTitle(context.getString(R.string.text_1309b2));
        builder.setContentText(context.getString(R.string.text_1309b1));
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(context.getString(R.string.text_1309b2));
        builder.setStyle(bigTextStyle);
        builder.setSubText(context.getString(R.string.text_1309b2));
        builder.setContentIntent(pendingIntent);
        notificationManager.notify(requestCode, builder.build());
    }
}
