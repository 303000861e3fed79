/*
 * Handles close and snooze commands for an alarm notification in a started service. Each start
 * first resets the shared AppConfig state and shuts down any speech engine it holds. A close
 * command cancels notification 1 and the scheduled AlarmReceiver2 broadcast for the given alarm
 * type, then marks that type as stopped in AppSettings. A snooze command only cancels the
 * notification.
 */
package jp.co.draralor.nrkj.alarm;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import java.util.Objects;

import unnamed.AppConfig;
import unnamed.AppSettings;

public class AlarmBackgroundService2
  extends Service
{
  public static final int DEFAULT_ID = 0;

  @Override
  public final IBinder onBind(Intent intent)
  {
    return null;
  }

  @Override
  public final int onStartCommand(Intent intent, int flags, int startId)
  {
    AppConfig.reset();
    TextToSpeech tts = AppConfig.textToSpeech;
    if (tts != null) {
      tts.shutdown();
    }
    if (intent == null) {
      // With no intent there is no command to read, so the service asks not to be restarted.
      return Service.START_NOT_STICKY;
    }
    BaseBundle extras = intent.getExtras();
    Objects.toString(extras);
    if (extras != null) {
      if (extras.containsKey("TYPE_CLOSE")) {
        String alarmType = extras.getString("ALARM_TYPE");
        NotificationManager notificationManager = (NotificationManager)getSystemService("notification");
        notificationManager.cancel(1);
        AlarmManager alarmManager = (AlarmManager)getSystemService("alarm");
        // Matches the scheduled alarm: AlarmReceiver2 with the alarm's type and request code 0.
        Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver2.class);
        alarmIntent.setType(alarmType);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Cancelling the PendingIntent itself and also removing it from AlarmManager means the
        // alarm neither fires later nor is delivered from a pending entry.
        pendingIntent.cancel();
        if (alarmManager != null) {
          alarmManager.cancel(pendingIntent);
        }
        // Writes the same "_stop" flag under the alarm type that AlarmDialog.stopAlarm writes, so
        // both paths leave the same stored state.
        AppSettings.removePref(alarmType);
        AppSettings.saveBoolean(alarmType + "_stop", true);
        onDestroy();
      } else if (extras.containsKey("TYPE_SNOOZE")) {
        NotificationManager notificationManager = (NotificationManager)getSystemService("notification");
        notificationManager.cancel(1);
      }
    }
    return super.onStartCommand(intent, flags, startId);
  }
}
