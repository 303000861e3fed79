/*
 * Runs as a foreground service whose only visible part is an ongoing custom notification that
 * works as a quick launcher. Each start builds pending intents for three app screens and creates a
 * notification channel when a NotificationManager is available. It then binds the intents to icons
 * in a collapsed and an expanded RemoteViews layout and promotes the service with that
 * notification. Binding is not supported.
 */
package jp.co.draralor.nrkj;

import androidx.core.app.NotificationCompat;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.other.OtherMenuActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;


public class LauncherService extends Service {
    @Override
    public final IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String SubTitle;
        NotificationManager notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent intent1 = new Intent(this, RouteSearchActivity.class);

        PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // All three use request code 0 but target different activity classes, so the system keeps
        // them as distinct pending intents. FLAG_CANCEL_CURRENT replaces any earlier one for the
        // same screen on each start.
        PendingIntent diagramIntent = PendingIntent.getActivity(this, 0, new Intent(this, TrainDiagramActivity.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent ticketIntent = PendingIntent.getActivity(this, 0, new Intent(this, MaaSTicketActivity.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent otherIntent = PendingIntent.getActivity(this, 0, new Intent(this, OtherMenuActivity.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (notificationMgr != null) {
            // Creating the channel on every start does not duplicate it, because
            // createNotificationChannel with an existing id keeps a single channel. Its sound is
            // cleared so the notification stays silent. Without a manager, the builder below gets
            // an empty channel id.
            String CHANNEL_ID = "LauncherService2";
            NotificationChannel notificationChannel2 = new NotificationChannel(CHANNEL_ID, "ランチャー2", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel2.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel2.setSound(null, null);
            notificationMgr.createNotificationChannel(notificationChannel2);
            SubTitle = CHANNEL_ID;
        } else {
            SubTitle = "";
        }

        RemoteViews remoteViewsA = new RemoteViews(getPackageName(), R.layout.launcher_notification_small);
        RemoteViews remoteViewsB = new RemoteViews(getPackageName(), R.layout.launcher_notification_big);

        remoteViewsA.setOnClickPendingIntent(R.id.LauncherDiaIcon, diagramIntent);
        remoteViewsB.setOnClickPendingIntent(R.id.LauncherBigDiaIcon, diagramIntent);

        remoteViewsA.setOnClickPendingIntent(R.id.LauncherTicketIcon, ticketIntent);
        remoteViewsB.setOnClickPendingIntent(R.id.LauncherBigTicketIcon, ticketIntent);

        remoteViewsA.setOnClickPendingIntent(R.id.LauncherMoreIcon, otherIntent);
        remoteViewsB.setOnClickPendingIntent(R.id.LauncherBigMoreIcon, otherIntent);

        // DecoratedCustomViewStyle wraps both custom layouts in the standard system header, and
        // the timestamp is hidden.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, SubTitle);
        builder.setSmallIcon(R.drawable.ic_stat_launcher_icon);
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        builder.setCustomContentView(remoteViewsA);
        builder.setShowWhen(false);
        builder.setCustomBigContentView(remoteViewsB);
        // The start id doubles as the notification id. Returning 1 (START_STICKY) asks the system
        // to recreate the service after it is killed.
        startForeground(startId, builder.build());
        return 1;
    }
}
