package jp.co.draralor.nrkj.game.noutrain;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Random;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

import unnamed.AppSettings;
import unnamed.BigTextStyleCompat;
import unnamed.NotificationBuilder;

/**
 * Posts a reminder notification that opens RouteSearchActivity with NOTIFICATION_TYPE set to 1.
 */
public class GameReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {

        // スコアが0で、PF_NOUTRAIN_ALERT が未設定の場合のみ通知する
        if (AppSettings.getInt(0, "PF_NOUTRAIN_PLAYER_SCORE") != 0)     return;
        boolean flag = AppSettings.getBoolean2("PF_NOUTRAIN_ALERT", false);
        if (flag) return;

        // A random value per broadcast gives each PendingIntent its own request code, so
        // FLAG_UPDATE_CURRENT does not overwrite an earlier one. The sum may wrap to a negative
        // int, which is still accepted.
        int randomId       = new Random().nextInt(Integer.MAX_VALUE);
        int requestCode    = randomId + R.layout.activity_main;
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent mainIntent  = new Intent(context, RouteSearchActivity.class);
        mainIntent.putExtra("NOTIFICATION_TYPE", 1);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), AppSettings.getPfIconResId());
        NotificationBuilder builder  = new NotificationBuilder(context, null);
        builder.setCancelOnTap(true);
        builder.setPriorityLevel(5);
        builder.notification.icon = 2131232088;
        builder.setLargeIcon(largeIcon);
        builder.setTitle(context.getString(2131954098));
        builder.contentText = NotificationBuilder.formatText(context.getString(2131954097));
        BigTextStyleCompat bigTextStyle = new BigTextStyleCompat();
        bigTextStyle.bigText = NotificationBuilder.formatText(context.getString(2131954098));
        builder.setStyle(bigTextStyle);
        builder.subText = NotificationBuilder.formatText(context.getString(2131954098));
        builder.contentIntent = pendingIntent;
        // The request code doubles as the notification id, so each broadcast adds a separate
        // notification.
        notificationManager.notify(requestCode, builder.build());
    }
}
