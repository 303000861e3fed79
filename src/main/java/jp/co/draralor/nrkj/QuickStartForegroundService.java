/*
 * Runs a foreground service that keeps one Wi-Fi broadcast receiver registered while the service
 * lives. Each start command builds an ongoing notification, creating a low-importance channel
 * first on Android O and later, and promotes the service with it. It then swaps in a fresh
 * QuickStartBroadcastReceiver for Wi-Fi state, scan-result, network-state and supplicant-state
 * broadcasts. The wifiReceiver field holds the single registered instance: it is replaced on every
 * start and unregistered on destroy.
 */
package jp.co.draralor.nrkj;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * <h1>QuickStartService（クイックスタートサービス）</h1>
 * クイックスタートサービス
 *
 */
public class QuickStartForegroundService extends Service {
    /**
     * QuickStart用BroadcastReceiver
     */
    private QuickStartBroadcastReceiver wifiReceiver = null;

    @Override
    public final IBinder onBind(final Intent intent) {
        return null;
    }

    /**
     * Service破棄時
     */
    @Override
    public final void onDestroy() {
        // The receiver is non-null only after onStartCommand has registered it. Clearing the field
        // afterwards stops a second destroy from unregistering it again.
        if(wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Service開始時
     * @param intent インテント
     * @param flags フラグ
     * @param startId ID
     * @return START_STICKY
     */
    @Override
    public final int onStartCommand(final Intent intent, final int flags, final int startId) {

        // アクティビティ起動のインテント
        final Intent notificationIntent = new Intent(getApplicationContext(), Main.class);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code and
        // intent before this one is created. Each start therefore gets a fresh tap target that
        // opens Main.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Serviceがフォアグラウンドで起動するのに必要なNotification作成
        String channel_id = "";
        // Below Android O the id stays empty and no channel is created; the compat builder does
        // not use channels there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel_id = "wgwifi_service";
            // IMPORTANCE_MIN keeps the ongoing service notification from alerting the user.
            final NotificationChannel mChannel = new NotificationChannel(channel_id, "WGQuickStart Service", NotificationManager.IMPORTANCE_MIN);
            mChannel.setLightColor(Color.BLUE);
            mChannel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PRIVATE);
            final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if(notificationManager != null) notificationManager.createNotificationChannel(mChannel);// mChannelは上記で作成したもの。
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel_id);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.notification);     // アイコン
        builder.setAutoCancel(true);
        builder.setContentTitle(getApplicationContext().getString(R.string.wifi_service_message)); // タイトル（Default設定）
        final Notification notification = builder.build();
        // The flag is added after build() so the notification reads as ongoing and cannot be
        // swiped away while the service runs.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        // startId is used as the notification id; the system numbers starts from 1, so it is never
        // the zero id that startForeground rejects.
        startForeground(startId, notification);          // ここでサービスをフォアグラウンドで起動

        //インテントフィルタ登録
        final IntentFilter intentFilter0 = new IntentFilter();
        intentFilter0.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter0.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter0.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter0.addAction("android.net.wifi.supplicant.STATE_CHANGE");

        // Without this, a repeated start would register a second receiver and leave the first one
        // registered with nothing left to unregister it.
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }

        wifiReceiver = new QuickStartBroadcastReceiver();
        registerReceiver(wifiReceiver, intentFilter0);

        // START_STICKY asks the system to recreate the service after it is killed. The intent
        // argument is never read here, so a null intent on restart is harmless.
        return START_STICKY;
    }
}
