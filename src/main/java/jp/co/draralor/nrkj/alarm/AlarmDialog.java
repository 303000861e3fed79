/*
 * Shows the alarm screen, which builds the alarm text, speaks it or plays a sound, and vibrates
 * when a scheduled alarm fires. onCreate and onNewIntent act only when the one-shot
 * "alarmReceiver" flag is set, and pass the intent extras to showAlarm. showAlarm reads the extras
 * and the alarm's database row, then starts speech or sound and vibration through static fields in
 * AppConfig. The stop, snooze and route buttons all clear that shared state; stop and route also
 * cancel the alarm through stopAlarm, and route reopens the saved search result.
 */
package jp.co.draralor.nrkj.alarm;

import androidx.core.app.NotificationCompat;
import jp.co.draralor.nrkj.Roma2Kana;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.common.BaseDialogActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

import unnamed.AlarmContract;
import unnamed.AlarmNotifier;
import unnamed.JapaneseText;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.StationDbHelper;
import unnamed.CommonUtils;
import unnamed.MetadataHelper;
import unnamed.SearchResult;
import unnamed.SpeechInitListener;
import unnamed.StringUtils;
import unnamed.StringUtils2;
import unnamed.ThreadRunnable;

public class AlarmDialog extends BaseDialogActivity implements View.OnClickListener, TextToSpeech.OnInitListener {
  public Button stopButton;
  public Button snoozeButton;
  public Button routeButton;
  public String alarmType = "";
  public int alarmId = 0;
  public boolean alarmActive = true;
  public boolean snoozeEnabled = false;
  public boolean silent = false;
  public String message = "";
  public final String[] notificationTitle = {""};
  public TextView messageView;
  /**
   * Lines to be spoken in order; filled by showAlarm and handed to SpeechInitListener.
   */
  public ArrayList speechTexts = null;

  /**
   * The title is always added three times; the message adds more only when it has at least two
   * lines, so a null or single-line message yields just the three titles.
   */
  public static ArrayList buildSpeechList(String title, String message) {
    ArrayList<String> speeches = new ArrayList<>();
    speeches.add(title);
    speeches.add(title);
    speeches.add(title);
    String[] lines;
    String timeLine, trainLine, nextLine;

    if (message != null) {
      lines = message.split("\n");
      if (lines.length > 1) {
        timeLine = "";
        trainLine = "";
        nextLine = "";
        String boardingLine = "";
        // Later lines win: if several lines hold ":", the last one becomes timeLine, and the same
        // holds for the train and next-stop lines.
        for (String line : lines) {
          line = line.replace("行)", "ゆき)");
          line = line.replace("京急", "けいきゅう");
          line = line.replace("各停", "かくてい");
          // A line with 線発 or 番発 is the train line; with 発 removed, any text from 乗車位置 on is split
          // off as a separate boarding line.
          if (line.contains("線発") || line.contains("番発")) {
            line = line.replace("発", "");
            if (line.contains("乗車位置")) {
              trainLine = line.substring(0, line.indexOf("乗車位置"));
              boardingLine = line.substring(line.indexOf("乗車位置"));
              String[][] replacements = JapaneseText.replacements;
              // Only the first seven pairs of JapaneseText.replacements are applied, so that table
              // must hold at least seven entries.
              for (int i = 0; i < 7; i++) {
                boardingLine = boardingLine.replace((replacements[i])[0], (replacements[i])[1]);
              }
            } else {
              trainLine = line;
            }
          }
          if (line.contains(":")) {
            timeLine = line;
          }
          if (line.contains("【次】")) {
            nextLine = line.replace("【次】", "");
          }
        }
        if (!TextUtils.isEmpty(timeLine)) {
          // Example: "出発 8:05発" becomes "出発 8時05発", then "出発 8時5発", and with the marker "出発
          // 8時5分はつ"; the ＠ marker makes only a trailing 発 turn into 分はつ.
          timeLine = timeLine.replace(":", "時").replace(" 0", " ").replace("時0", "時");
          timeLine = timeLine + "＠";
          timeLine = timeLine.replace("発＠", "分はつ");
          if (!TextUtils.isEmpty(trainLine)) {
            // String.replace changes every space, so the train line is inserted at each space in
            // the time line.
            timeLine = timeLine.replace(" ", " " + trainLine + " ");
          }
          // The time line is added only together with a next-stop line; without one, only the
          // boarding line can follow the titles.
          if (!TextUtils.isEmpty(nextLine)) {
            speeches.add("次");
            speeches.add(timeLine);
            speeches.add(nextLine);
          }
          if (!TextUtils.isEmpty(boardingLine)) {
            speeches.add(boardingLine);
          }
        } else {
          if (!TextUtils.isEmpty(trainLine)) {
            speeches.add(trainLine);
          }
          if (!TextUtils.isEmpty(nextLine)) {
            speeches.add("次");
            speeches.add(nextLine);
          }
          if (!TextUtils.isEmpty(boardingLine)) {
            speeches.add(boardingLine);
          }
        }
      }
    }
    return speeches;
  }

  /**
   * The alarmActive guard lets this run once per shown alarm; if an exception is thrown before the
   * flag is cleared, a later call tries again.
   */
  public final void stopAlarm() {
    if (alarmActive) {
      try {
        Intent serviceIntent = new Intent(this, AlarmReceiver2.class);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        pendingIntent.cancel();
        if (alarmManager != null) {
          alarmManager.cancel(pendingIntent);
        }
        alarmActive = false;
        AppSettings.saveBoolean(alarmType + "_stop", true);
        AppSettings.removePref(alarmType);
      } catch (Exception e) {
        AppHelper.logException(e);
      }
    }
  }

  public final void showAlarm(Bundle extras) {
    if (extras != null) {
      // Both "alarmType" and "_id" are needed; with either missing the screen keeps its previous
      // contents.
      if (!extras.containsKey("alarmType")) {
        return;
      }
      if (extras.containsKey("_id")) {
        speechTexts = new ArrayList();
        alarmActive = true;
        alarmType = extras.getString("alarmType");
        alarmId = extras.getInt("_id");
        if (extras.containsKey("alarmSnooze")) {
          snoozeEnabled = extras.getBoolean("alarmSnooze");
        }
        if (extras.containsKey("alarmSilent")) {
          silent = extras.getBoolean("alarmSilent");
        }
        boolean isDeparture = true;
        if (extras.containsKey("alarmFromTo")) {
          isDeparture = extras.getBoolean("alarmFromTo");
        }
        if (!snoozeEnabled) {
          snoozeButton.setVisibility(View.GONE);
        }
        message = isDeparture ? "出発" : "到着";
        // Each firing stores one less minute under the same alarm type, so with lead time 3 the
        // next firing reads 2; at 0 this is the actual time, so snooze is disabled and the alarm
        // is stopped.
        int leadTime = AppSettings.getLeadMinutes(0, alarmType);
        if (leadTime > 0) {
          message = CommonUtils.appendParts(new StringBuilder(), message, leadTime, "分前");
          AppSettings.saveInt(leadTime - 1, alarmType);
        } else {
          snoozeButton.setEnabled(false);
          message = StringUtils.joinTo(message, "時刻", new StringBuilder());
          stopAlarm();
        }
        // Hour and minute are read from alarmType at offsets that follow the digits of the alarm id
        int idLength = String.valueOf(alarmId).length();
        // Example: for alarm id 12 the hour comes from characters 11 to 13 and the minute from 13
        // to 15, so alarmType must be at least idLength plus 13 characters long or substring
        // throws.
        message = message + String.format(Locale.JAPAN, " %d:%s", StringUtils2.extract(idLength + 9, idLength + 11, alarmType), alarmType.substring(idLength + 11, idLength + 13))
                + (isDeparture ? "発" : "着");
        if (extras.containsKey("alarmStation")) {
          message = message + " " + extras.getString("alarmStation");
        }
        String stationName = "";
        StationDbHelper searchTask = new StationDbHelper(getApplicationContext(), (byte) 27);
        // The station extra is converted from romaji to kana for the lookup; the first match's
        // name goes in the title, and it stays empty when nothing matches.
        if (extras.containsKey("alarmStation")) {
          String keyword = Roma2Kana.convert(extras.getString("alarmStation"));
          searchTask.search(keyword, extras.getString("alarmStation"));
          if (((ArrayList) searchTask.results).size() > 0) {
            stationName = ((SearchResult) ((ArrayList) searchTask.results).get(0)).stationName;
          }
        }
        notificationTitle[0] = StringUtils.joinWith(stationName, " ", isDeparture ? "出発" : "到着", leadTime > 0 ? leadTime + "分前" : "時刻");
        // The message is stored in this activity's private preferences under this key, and the
        // same key and message are given to AlarmNotifier.
        String prefKey = CommonUtils.concat3(" ", isDeparture ? "出発" : "到着", leadTime > 0 ? leadTime + "分前" : "時刻") + "\n" + " " + extras.getString("alarmStation");
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefKey, message);
        editor.apply();

        // Speech comes from an explicit list if one is given, otherwise it is built from the route
        // text, otherwise it is the title three times.
        if (extras.containsKey("alarmSpeech")) {
          message = message + "\n" + extras.getString("alarmRosen");
          speechTexts = extras.getStringArrayList("alarmSpeech");
        } else if (extras.containsKey("alarmRosen")) {
          message = message + "\n" + extras.getString("alarmRosen");
          speechTexts = buildSpeechList(notificationTitle[0], extras.getString("alarmRosen"));
        } else {
          speechTexts.add(notificationTitle[0]);
          speechTexts.add(notificationTitle[0]);
          speechTexts.add(notificationTitle[0]);
        }
        messageView.setText(message);
        String selection = "_id=" + alarmId;
        new AlarmNotifier(this, prefKey, message).start();
        // The row's sound column chooses the output; with no row, soundIndex stays -1 and no
        // notification, sound or vibration starts.
        Cursor cursor = getContentResolver().query(AlarmContract.CONTENT_URI, null, selection, null, null);
        int soundIndex = -1;
        if (cursor != null) {
          startManagingCursor(cursor);
        }
        if (cursor != null && cursor.getCount() > 0) {
          if (cursor.moveToNext()) {
            soundIndex = cursor.getInt(cursor.getColumnIndexOrThrow("sound"));
          }
        }
        if (soundIndex > -1) {
          String routeInfo = getString(R.string.app_name2);
          if (extras.containsKey("alarmRosen")) {
            routeInfo = extras.getString("alarmRosen");
          }
          NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
          // A random id keeps this notification from replacing an earlier one before cancelAll
          // clears all of this app's notifications.
          int notificationId = new Random().nextInt(Integer.MAX_VALUE);
          NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.dlg_alarm_message_title));
          builder.setAutoCancel(true);
          builder.setSmallIcon(R.drawable.status_alarm);
          builder.setContentText(routeInfo);
          if (notificationManager != null) {
            notificationManager.notify(notificationId, builder.build());
          }
          try {
            // Blocks the calling thread for one second, which is the main thread when called from
            // onCreate or onNewIntent.
            Thread.sleep(1000L);
            if (notificationManager != null) {
              notificationManager.cancelAll();
            }
          } catch (Exception e) {
            AppHelper.logException(e);
          }
          if (AppSettings.getBoolean2("PF_ALARM_SETTING_SOUND_SPEECH", false)) {
            ArrayList speechList = speechTexts;
            if (AppSettings.getBoolean2("PF_ALARM_SETTING_SOUND_SPEECH", false)) {
              AudioManager audioManager = (AudioManager) StartApplication.getAppContext().getSystemService("audio");
              // Speech starts only in ringer mode 2 (normal) or when no AudioManager is available.
              if (audioManager == null || audioManager.getRingerMode() == 2) {
                AppConfig.textToSpeech = new TextToSpeech(StartApplication.getAppContext(), new SpeechInitListener(speechList, audioManager));
              }
            }
          } else if (AppSettings.getBoolean2("PF_ALARM_SETTING_COLLABO", false)) {
            // In this mode sound index 0 selects the station announcement, so route sounds are
            // shifted down by one.
            if (soundIndex == 0) {
              AppConfig.notifyStation(soundIndex, leadTime, silent);
            } else {
              AppConfig.notifyRoute(soundIndex - 1, null, silent);
            }
          } else {
            AppConfig.notifyRoute(soundIndex, null, silent);
          }
          AppConfig.vibrating = true;
          AudioManager audioManager = (AudioManager) StartApplication.getAppContext().getSystemService("audio");
          // Vibration is started unless the ringer is in mode 0 (silent), but vibrating is set to
          // true in either case.
          if (audioManager == null || audioManager.getRingerMode() != 0) {
            AppConfig.vibrator = (Vibrator) StartApplication.getAppContext().getSystemService("vibrator");
            new Thread(new ThreadRunnable((byte) 1)).start();
          }
        }
      }
    }
  }

  @Override
  public final void onClick(View view) {
    // Each button first resets AppConfig and stops any vibration; only stop and route also cancel
    // the scheduled alarm.
    if (view == stopButton) {
      stopAlarm();
      AppConfig.reset();
      if (AppConfig.vibrator != null) {
        AppConfig.vibrator.cancel();
        AppConfig.vibrating = false;
      }
      finish();
      return;
    }
    // Snooze does not call stopAlarm, so the scheduled alarm remains and fires again.
    if (view == snoozeButton) {
      AppConfig.reset();
      if (AppConfig.vibrator != null) {
        AppConfig.vibrator.cancel();
        AppConfig.vibrating = false;
      }
      finish();
      return;
    }
    if (view == routeButton) {
      AppConfig.reset();
      if (AppConfig.vibrator != null) {
        AppConfig.vibrator.cancel();
        AppConfig.vibrating = false;
      }
      // Reloads the saved search for this alarm so RouteSearchResultActivity can show it in alarm
      // mode.
      String selection = "_id=" + alarmId;
      Cursor cursor = getContentResolver().query(AlarmContract.CONTENT_URI, null, selection, null, null);
      if (cursor != null) {
        startManagingCursor(cursor);
        // If no row matches, the dialog stays open even though sound and vibration have already
        // been stopped.
        if (cursor.moveToNext()) {
          cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
          int route = cursor.getInt(cursor.getColumnIndexOrThrow("current_keiro"));
          String history = cursor.getString(cursor.getColumnIndexOrThrow("route_history"));
          String preferences = cursor.getString(cursor.getColumnIndexOrThrow("preferences"));
          boolean seishun18 = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow("seishun18_mode")));
          String zipangu = MetadataHelper.nullToEmpty(cursor.getString(cursor.getColumnIndexOrThrow("zipangu_mode")));
          String appVersion = cursor.getString(cursor.getColumnIndexOrThrow("appversion"));
          String cgiVersion = cursor.getString(cursor.getColumnIndexOrThrow("cgiversion"));
          String[] names = cursor.getString(cursor.getColumnIndexOrThrow("station_name")).split(",");
          String[] rosens = cursor.getString(cursor.getColumnIndexOrThrow("rosen_name")).split(",");
          String[] dates = cursor.getString(cursor.getColumnIndexOrThrow("datetime")).split(",");
          String[] alarms = cursor.getString(cursor.getColumnIndexOrThrow("alarm")).split(",");
          cursor.getInt(cursor.getColumnIndexOrThrow("sound"));
          Arrays.toString(names);
          Arrays.toString(rosens);
          Arrays.toString(dates);
          Arrays.toString(alarms);
          Intent intent = new Intent(this, RouteSearchResultActivity.class);
          intent.putExtra("RouteHistoryPref", preferences);
          intent.putExtra("ALARM_MODE", true);
          intent.putExtra("SEISHUN18_ENABLED", seishun18);
          intent.putExtra("ZIPANGU_ENABLED", zipangu);
          intent.putExtra("RouteHistoryAppVer", appVersion);
          intent.putExtra("RouteHistoryCgiVer", cgiVersion);
          intent.putExtra("ALARM_ROUTE", route);
          intent.putExtra("ALARM_HISTORY", history);
          startActivity(intent);
          stopAlarm();
          finish();
        }
      }
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppConfig.reset();
    // The flag is removed once read, so a later launch without a new alarm opens route search
    // instead of an empty dialog.
    if (!AppSettings.getBoolean2("alarmReceiver", false)) {
      startActivity(new Intent(this, RouteSearchActivity.class));
      finish();
      return;
    }
    AppSettings.removePref("alarmReceiver");
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dlg_alarm);
    stopButton = (Button) findViewById(R.id.btn_stop);
    stopButton.setOnClickListener(this);
    snoozeButton = (Button) findViewById(R.id.btn_snooze);
    snoozeButton.setOnClickListener(this);
    routeButton = (Button) findViewById(R.id.btn_route);
    routeButton.setOnClickListener(this);
    TextView titleView = (TextView) findViewById(R.id.alarm_title);
    titleView.setText(" " + getString(R.string.app_name2));
    int iconRes = AppSettings.getPfIconResId();
    titleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    messageView = (TextView) findViewById(R.id.alarm_message);
    showAlarm(getIntent().getExtras());
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    AppConfig.reset();
    // The field is left set after shutdown, so other code that checks it for null still sees an
    // engine.
    if (AppConfig.textToSpeech != null) {
      AppConfig.textToSpeech.shutdown();
    }
  }

  @Override
  public final void onInit(int status) {
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true for the menu key swallows it, so it has no effect on this screen.
    return keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event);
  }

  @Override
  public final void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    AppConfig.reset();
    if (!AppSettings.getBoolean2("alarmReceiver", false)) {
      startActivity(new Intent(this, RouteSearchActivity.class));
      finish();
      return;
    }
    AppSettings.removePref("alarmReceiver");
    showAlarm(intent.getExtras());
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final void onStop() {
    super.onStop();
  }
}
