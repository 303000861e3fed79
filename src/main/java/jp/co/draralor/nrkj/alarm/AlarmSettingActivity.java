/*
 * Lets the user review stored train alarms and set alarms for the stations of one route, then
 * saves that route to the AlarmContract provider and arms exact AlarmManager broadcasts to
 * AlarmReceiver2. settingType picks the screen: 0 lists stored alarms plus default lead-time
 * choices, and 1 edits one route. In mode 1 the route's stations, dates, times, line names and
 * per-station choices live in parallel lists that onCreate fills from intent extras or from a
 * stored row. buildMenuItems turns that state into RouteEntry2 rows for AlarmListAdapter, and
 * onResume and refreshList rebuild the list from it. The register menu action runs permission and
 * limit checks, inserts the joined comma strings and calls scheduleAlarms with the new row id,
 * while onResume loads one SoundPool at zero volume for previews and onPause releases it.
 */
package jp.co.draralor.nrkj.alarm;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Timer;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;
import jp.co.draralor.nrkj.config.SettingActivity;

import unnamed.AppConfig;
import unnamed.AlarmContract;
import unnamed.AlarmRecord;
import unnamed.StringUtils;
import unnamed.DialogClickHandler2;
import unnamed.AppHelper;
import unnamed.AlarmSettingClickListener;
import unnamed.ActivityMessageHandler;
import unnamed.DeviceUtils;
import unnamed.DialogActionListener3;
import unnamed.CommonUtils;
import unnamed.AlarmDialogClickListener;
import unnamed.DialogClickListener6;
import unnamed.ItemClickDispatcher;
import unnamed.AppState;
import unnamed.CancelListener4;
import unnamed.TransitUtils;
import unnamed.TimerNotifyTask;
import unnamed.PrefsHelper;
import unnamed.AppSettings;
import unnamed.RouteEntry2;
import unnamed.ListUtils;
import unnamed.TaggedAdapter;
import unnamed.Analytics;
import unnamed.MetadataHelper;
import unnamed.AlarmListAdapter;

/**
 * Most state is public fields, and the activity itself is handed to helper classes such as
 * ItemClickDispatcher, AlarmDialogClickListener and TimerNotifyTask. The route lists must stay
 * index-aligned: element i of toStations, toDates, toTimes and arrivalAlarms all describe the same
 * stop.
 */
public class AlarmSettingActivity extends BaseAppCompatActivity {
    /**
     * Stored alarm rows read by loadAlarms, which appends to this list and creates it only when
     * the cursor has at least one row, so null means nothing was read. buildMenuItems sets it to
     * null before each reload in list mode so rows are not counted twice.
     */
    public ArrayList alarmRecords = null;
    public ListView listView;
    public Handler uiHandler;
    public Menu menu = null;
    /**
     * Set to true together with resultCode 17 by the id_09017a menu action, and reset to false and
     * -1 on every onResume.
     */
    public boolean finishRequested;
    public int resultCode;
    public boolean loaded = false;
    /**
     * Indexed by the stored PF_ALARM_SETTING_STREAM_1 value in onCreate and onResume: 0 selects
     * the alarm stream and 1 the music stream, so any other stored value would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] streamTypes = {AudioManager.STREAM_ALARM, AudioManager.STREAM_MUSIC};
    public int pendingCount;
    public int reserved;
    /**
     * Row id from the AlarmSettingId extra. When it is above 0 and an edited route has every alarm
     * off, the register action asks for confirmation instead of saving.
     */
    public int alarmId = 0;
    /**
     * Created in onResume only in route mode and only while null, firing TimerNotifyTask after
     * 3000 ms and then every 3000 ms. onStop cancels it and sets it back to null so the next
     * resume starts a fresh Timer, because a cancelled Timer cannot take new tasks.
     */
    public Timer refreshTimer = null;
    // アラーム設定は「アラーム一覧」と「新規作成」の２つありえるので、それを決めるパラメータ
    public int settingType = 0;
    /**
     * Route values that are only carried through: they arrive as extras or from a loaded row and
     * are written back unchanged when the route is saved.
     */
    public String routePreferences = "";
    public boolean seishun18Mode = false;             // 青春18切符モード
    public String zipanguMode = "";
    public int currentKeiro = 0;
    public String routeHistory = "";                // 経路情報まるごと
    /**
     * Three lists kept at the same index: the SoundPool, the loaded sound id and the stream id of
     * its silent play. onResume fills them with one shared SoundPool; when the optional file sound
     * is present it takes index 0 and the themed sounds move up by one.
     */
    public ArrayList soundPools = null;
    public ArrayList soundIds = null;
    public ArrayList streamIds = null;
    public AlarmListAdapter adapter;
    /**
     * Route data as parallel lists. fromStations, fromDates, fromTimes and departureAlarms
     * describe the departure at index 0, while toStations, toDates, toTimes and arrivalAlarms hold
     * one entry per later stop. Dates are yyyyMMdd and times HHmm strings, as toCalendar expects,
     * and alarm values are indexes into R.array.list_030000 and list_030001, with 0 meaning no
     * alarm.
     */
    public ArrayList fromStations = null;
    public ArrayList toStations = null;
    public ArrayList rosenNames = null;
    public ArrayList fromDates = null;
    public ArrayList toDates = null;
    public ArrayList fromTimes = null;
    public ArrayList toTimes = null;
    public ArrayList departureAlarms = null;
    public ArrayList arrivalAlarms = null;
    // メニュ項目たち
    public ArrayList alarms = new ArrayList();
    /**
     * Position in the sound names built by buildMenuItems. When the collaboration sound is enabled
     * it sits at 0, so the entries of R.array.list_030002 are shifted by one, which scheduleAlarms
     * undoes when naming the sound.
     */
    public int soundIndex = 0;
    /** The sound being previewed in the sound dialog; starts at soundIndex when it opens. */
    public int previewSoundIndex = 0;
    public boolean snooze = true;        //スヌーズありなし
    public boolean silent = false;        //サイレントモード
    /**
     * One of streamTypes, refreshed from preferences on create and on every resume; the id_09017b
     * menu action picks its message from it.
     */
    public int streamType = AudioManager.STREAM_ALARM;
    /**
     * Index into R.array.list_030003 for the label of the type 9 row.
     */
    public int soundLength = 0;
    public boolean speechSound = false;        //音声読み上げ

    /**
     * Deletes expired rows first, so the count covers only alarms whose limit_time is still ahead;
     * a null cursor counts as 0. The register action compares the result with 5, and
     * onPrepareOptionsMenu enables id_09017a when it is above 0.
     */
    public static int countAlarms(ContentResolver resolver) {
        // 有効期限が切れたノードを削除
        deleteExpired(resolver);
        Cursor cursor = resolver.query(AlarmContract.CONTENT_URI, null, null, null, null);
        if (cursor == null) {
            return 0;
        }

        int result = cursor.getCount();
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return result;
    }

    /*
     * 日付(yyyyMMdd)と時刻(HHmm)の文字列からCalendarを作る
     */
    public static Calendar toCalendar(String date, String time) {
        // Starts from the current moment, so null or wrong-length input returns now, and
        // milliseconds are kept from now in every case. For time "0930" the hour becomes 9 and the
        // minute 30; the month digits get 1 subtracted because Calendar months count from 0.
        // Non-digit text throws NumberFormatException.
        Calendar calendar = Calendar.getInstance();
        if (null != date && date.length() == 8 && null != time && time.length() == 4) {
            calendar.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
            calendar.set(Calendar.MONTH, Integer.parseInt(date.substring(4, 6)) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date.substring(6, 8)));
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
            calendar.set(Calendar.MINUTE, Integer.parseInt(time.substring(2, 4)));
            calendar.set(Calendar.SECOND, 0);
        }

        return calendar;
    }

    /**
     * Builds the stored datetime column: the first departure date and time, then a comma and date
     * plus time for each arrival. With departure 0930 and arrivals 1010 and 1100 the result has
     * three 12-character yyyyMMddHHmm entries. Any null or empty list gives an empty string, and
     * toTime needs at least as many entries as toDate. loadAlarms and onCreate split it back on
     * commas and at positions 0-8 and 8-12.
     */
    public static String joinDateTimes(ArrayList date, ArrayList time, ArrayList toDate, ArrayList toTime) {
        StringBuilder result = new StringBuilder();
        if ((null != date) && !date.isEmpty() && (null != time) && !time.isEmpty()
                && (null != toDate) && !toDate.isEmpty() && (null != toTime) && !toTime.isEmpty()) {
            result = new StringBuilder(String.format("%s%s", date.get(0), time.get(0)));

            for (int index = 0; index < toDate.size(); index++) {
                result.append(",");
                result.append((String) (toDate.get(index)));
                result.append((String) (toTime.get(index)));
            }
        }
        return result.toString();
    }

    /**
     * Builds the station_name column from from[0] followed by each arrival: from A and to B, C
     * gives "A,B,C". Only the first departure entry is used. Any null or empty list gives an empty
     * string, and since loadAlarms splits on commas a name must not contain one.
     */
    public static String joinStations(ArrayList from, ArrayList to) {
        StringBuilder result = new StringBuilder();
        if ((null != from) && !from.isEmpty() && (null != to) && !to.isEmpty()) {
            result = new StringBuilder((String) from.get(0));
            for (int index = 0; index < to.size(); index++) {
                result.append(",");
                result.append((String) to.get(index));
            }
        }
        return result.toString();
    }

    // 有効期限が切れたノードを削除
    public static void deleteExpired(ContentResolver resolver) {
        // limit_time holds epoch milliseconds, written by the register action as the last arrival
        // time, so a route is dropped once its final stop has passed. Failures are logged rather
        // than thrown, so callers go on to query.
        String where = "limit_time < " + System.currentTimeMillis();
        try {
            resolver.delete(AlarmContract.CONTENT_URI, where, null);
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }

    /**
     * True when the departure choice or any arrival choice is non-zero. Both lists must be
     * non-null and non-empty; otherwise even a set departure choice yields false. The
     * do-while(false) block lets break leave early.
     */
    public final boolean hasEnabledAlarm() {
        boolean isEnabled = false;
        do {
            if ((null != departureAlarms) && !departureAlarms.isEmpty()) {
                if ((null != arrivalAlarms) && !arrivalAlarms.isEmpty()) {
                    if ((int) departureAlarms.get(0) != 0) {
                        isEnabled = true;
                        break;
                    }
                    for (int destIndex = 0; destIndex < arrivalAlarms.size(); destIndex++) {
                        if ((int) arrivalAlarms.get(destIndex) != 0) {
                            isEnabled = true;
                            break;
                        }
                    }
                }
            }
        } while (false);
        return isEnabled;
    }

    /**
     * Reads every row into an AlarmRecord appended to alarmRecords. startManagingCursor hands the
     * cursor to the activity, which closes it with its lifecycle, so it is not closed here. Text
     * columns are split on commas, matching how the register action joins them, and a null column
     * would throw on split. Boolean columns hold the text written by Boolean.toString, hence
     * parseBoolean.
     */
    public final void loadAlarms(Cursor cursor) {

        if (null == cursor) {
            return;
        }

        startManagingCursor(cursor);

        while (cursor.moveToNext()) {
            AlarmRecord alarmItem = new AlarmRecord();

            alarmItem.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            alarmItem.currentKeiro = cursor.getInt(cursor.getColumnIndexOrThrow("current_keiro"));
            alarmItem.routeHistory = cursor.getString(cursor.getColumnIndexOrThrow("route_history"));

            alarmItem.preferences = cursor.getString(cursor.getColumnIndexOrThrow("preferences"));
            alarmItem.seishun18Mode = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow("seishun18_mode")));
            alarmItem.zipanguMode = MetadataHelper.nullToEmpty(cursor.getString(cursor.getColumnIndexOrThrow("zipangu_mode")));

            alarmItem.appVersion = cursor.getString(cursor.getColumnIndexOrThrow("appversion"));
            alarmItem.cgiVersion = cursor.getString(cursor.getColumnIndexOrThrow("cgiversion"));

            alarmItem.stationNames = cursor.getString(cursor.getColumnIndexOrThrow("station_name")).split(",");
            alarmItem.dateTimes = cursor.getString(cursor.getColumnIndexOrThrow("datetime")).split(",");
            alarmItem.rosenNames = cursor.getString(cursor.getColumnIndexOrThrow("rosen_name")).split(",");
            alarmItem.alarms = cursor.getString(cursor.getColumnIndexOrThrow("alarm")).split(",");

            alarmItem.sound = cursor.getInt(cursor.getColumnIndexOrThrow("sound"));
            alarmItem.snooze = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow("snooze")));
            alarmItem.silent = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow("silent")));

            String output = Arrays.toString(alarmItem.stationNames);
            output = Arrays.toString(alarmItem.dateTimes);
            output = Arrays.toString(alarmItem.rosenNames);
            output = Arrays.toString(alarmItem.alarms);
            if (alarmRecords == null) {
                alarmRecords = new ArrayList();
            }

            alarmRecords.add(alarmItem);
        }
    }

    /**
     * Opens a single-choice dialog over R.array.list_030000 for one default lead-time preference,
     * preselecting its stored index. Only the departure and arrival keys are read; any other key
     * starts at 0 and gets the arrival message. DialogActionListener3 receives the key to handle
     * the choice.
     */
    public final void showTimeChoiceDialog(String key) {
        final String alarmKey = key;
        int currentSelect = 0;
        if (alarmKey.equals("PF_ALARM_SETTING_DEFAULT_DEPARTING_TIME")) {
            currentSelect = AppSettings.getInt(5, alarmKey);
        } else if (alarmKey.equals("PF_ALARM_SETTING_DEFAULT_ARRIVALTIME")) {
            currentSelect = AppSettings.getInt(3, alarmKey);
        }

        String[] alarmOptions = getResources().getStringArray(R.array.list_030000);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View titleView = View.inflate(getApplicationContext(), R.layout.layout_0c00b7, null);
        builder.setCustomTitle(titleView);

        TextView pullupTitle = (TextView) titleView.findViewById(R.id.id_090490);
        pullupTitle.setText(getString(R.string.text_130133));

        String message;
        if (alarmKey.equals("PF_ALARM_SETTING_DEFAULT_DEPARTING_TIME")) {
            message = getString(R.string.text_130065);
        } else {
            message = getString(R.string.text_130061);
        }
        TextView textView = (TextView) titleView.findViewById(R.id.id_090491);
        textView.setText(message);

        builder.setSingleChoiceItems(alarmOptions, currentSelect, new DialogActionListener3(this, alarmKey, (byte) 1));
        builder.setNegativeButton(getString(R.string.text_1302a9), null);
        builder.show();
    }

    // 出発・到着前アラームの時刻が現在より未来か
    public final boolean isValidTime(int timeIndex, int itemType, int destIndex) {
        // This int array is indexed with the same position as string array R.array.list_030000, and
        // scheduleAlarms reads it too. Both arrays must keep the same length and order.
        int[] timeValueOptions = getResources().getIntArray(R.array.list_030001);
        // Index 0 means no alarm and is always valid. Otherwise the lead minutes are subtracted
        // from the stop's time, and the result must still be after now: for an arrival at 10:00
        // with a lead of 5 minutes, 9:55 must lie ahead. A non-zero index with an item type other
        // than 5 or 6 returns false.
        if (timeIndex != 0) {
            if (itemType == 5 || itemType == 6) {
                ArrayList targetDate = (itemType == 5) ? fromDates : toDates;
                ArrayList targetTime = (itemType == 5) ? fromTimes : toTimes;
                Calendar scheduledTime = toCalendar((String) targetDate.get(destIndex), (String) targetTime.get(destIndex));
                int destAlarmMinute = timeValueOptions[timeIndex];
                scheduledTime.add(Calendar.MINUTE, destAlarmMinute * -1);
                if (scheduledTime.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the list rows from current state. Each RouteEntry2 carries a type that tells the
     * adapter and click handlers what the row is; rows of type -1 and 3 here carry only a title.
     * In list mode it reloads stored alarms from the provider. In route mode it writes departure
     * and arrival choices back, turning to 0 any whose stop is under a minute away, so each
     * rebuild can change what will be saved.
     */
    public final ArrayList buildMenuItems() {
        final ArrayList result = new ArrayList();
        String[] alarmOptions = getResources().getStringArray(R.array.list_030000);
        ArrayList alarmMenuItems = new ArrayList();
        // With collaboration enabled and a non-empty name, that name goes first among the sound
        // names, shifting every list_030002 entry by one position.
        if (AppConfig.getInstance().collaborationEnabled) {
            String customName;
            if (!TextUtils.isEmpty(AppConfig.getInstance().collaborationSoundName)) {
                customName = AppConfig.getInstance().collaborationSoundName;
            } else {
                customName = "";
            }
            if (!customName.isEmpty()) {
                alarmMenuItems.add(customName);
            }
        }
        alarmMenuItems.addAll(Arrays.asList(getResources().getStringArray(R.array.list_030002)));
        String[] soundItems = getResources().getStringArray(R.array.list_030003);
        String[] streamItems = getResources().getStringArray(R.array.list_030004);

        RouteEntry2 item;
        boolean visible;
        if (settingType == 0) // 一覧表示部
        {
            // DBから取ってくる
            alarmRecords = null;
            ContentResolver resolver = getContentResolver();
            // 有効期限が切れたノードを削除
            deleteExpired(resolver);
            Cursor cursor = resolver.query(AlarmContract.CONTENT_URI, null, null, null, null); // 全部取得
            loadAlarms(cursor);
            // カウントしてメッセージつくる

            final String remainNotice = getString(R.string.text_13014b);
            String nameSummary = remainNotice;

            if ((null != alarmRecords) && (!alarmRecords.isEmpty())) {
                // The summary adds the number of stored alarms and the number 5, the same limit
                // that the register action enforces.
                nameSummary = getString(R.string.text_13014b) + getString(R.string.text_130679) + String.valueOf(alarmRecords.size()) + getString(R.string.text_130f7c) + getString(R.string.text_1305eb, 5) + getString(R.string.text_130678);
            }
            item = new RouteEntry2();
            item.type = -1;
            item.title = nameSummary;
            result.add(item);

            if ((null != alarmRecords) && (!alarmRecords.isEmpty())) {
                for (int i = 0; i < alarmRecords.size(); i++) {
                    AlarmRecord alarmRecord = (AlarmRecord) alarmRecords.get(i);

                    item = new RouteEntry2();
                    item.type = 11;

                    // schedules are filled lazily by calculate; the same null check is repeated
                    // before each use below.
                    Calendar[] schedules = alarmRecord.schedules;
                    int[] dayOfWeekIds = alarmRecord.dayOfWeekIds;
                    if (null == schedules) {
                        alarmRecord.calculate();
                    }
                    schedules = alarmRecord.schedules;
                    if (null != schedules) {
                        // The title pairs the first schedule's date, weekday and time with the
                        // last schedule's time. dayOfWeekIds is indexed by DAY_OF_WEEK - 1, so
                        // Sunday (1) reads index 0.
                        item.title = CommonUtils.concat(PrefsHelper.formatString(R.string.text_130066, String.format(Locale.JAPAN, "%d/%d/%d %s %d:%02d", schedules[0].get(Calendar.YEAR), CommonUtils.getCalendarFieldOffset(schedules[0], Calendar.MONTH, 1), schedules[0].get(Calendar.DAY_OF_MONTH), PrefsHelper.getLabel(dayOfWeekIds[(schedules[0].get(Calendar.DAY_OF_WEEK) - 1)]), schedules[0].get(Calendar.HOUR_OF_DAY), schedules[0].get(Calendar.MINUTE))), " ", PrefsHelper.formatString(R.string.text_130062, String.format(Locale.JAPAN, "%d:%02d", schedules[(schedules.length - 1)].get(Calendar.HOUR_OF_DAY), schedules[(schedules.length - 1)].get(Calendar.MINUTE))));
                    } else {
                        item.title = "";
                    }

                    if (null == alarmRecord.schedules) {
                        alarmRecord.calculate();
                    }
                    schedules = alarmRecord.schedules;
                    if (null != schedules) {
                        item.dateText = String.format(Locale.JAPAN, "%d/%d/%d %s", schedules[0].get(Calendar.YEAR), CommonUtils.getCalendarFieldOffset(schedules[0], Calendar.MONTH, 1), schedules[0].get(Calendar.DAY_OF_MONTH), PrefsHelper.getLabel(dayOfWeekIds[(schedules[0].get(Calendar.DAY_OF_WEEK) - 1)]));
                    } else {
                        item.dateText = "";
                    }
                    if (null == alarmRecord.schedules) {
                        alarmRecord.calculate();
                    }
                    schedules = alarmRecord.schedules;

                    if (null != schedules) {
                        item.timeText = PrefsHelper.formatString(R.string.text_130066, String.format(Locale.JAPAN, " %d:%02d", schedules[0].get(Calendar.HOUR_OF_DAY), schedules[0].get(Calendar.MINUTE))) + " " + PrefsHelper.formatString(R.string.text_130062, String.format(Locale.JAPAN, "%d:%02d", schedules[(schedules.length - 1)].get(Calendar.HOUR_OF_DAY), schedules[(schedules.length - 1)].get(Calendar.MINUTE)));

                    } else {
                        item.timeText = "";
                    }
                    StringBuilder nameSummary1 = new StringBuilder();
                    // Station names are joined with a fullwidth tilde only when there are at least
                    // two; a single name leaves the summary empty.
                    if ((null != alarmRecord.stationNames) && (alarmRecord.stationNames.length > 1)) {
                        nameSummary1.append(alarmRecord.stationNames[0]);
                        final String wordSeparator = "\uff5e";
                        for (int subIndex = 1; subIndex < alarmRecord.stationNames.length; subIndex++) {
                            nameSummary1.append(wordSeparator);
                            nameSummary1.append(alarmRecord.stationNames[subIndex]);
                        }
                    }
                    item.summary = nameSummary1.toString();

                    item.record = alarmRecord; // 参照元

                    result.add(item);
                }
            } else {
                // With no stored alarms, one notice row of type 3 stands in for the list.
                item = new RouteEntry2();
                item.type = 3;
                item.title = getString(R.string.text_130138);
                result.add(item);
            }

            item = new RouteEntry2();
            item.type = -1;
            item.title = getString(R.string.text_130149);
            result.add(item);
            // 出発時刻
            int timeChoice = AppSettings.getInt(5, "PF_ALARM_SETTING_DEFAULT_DEPARTING_TIME");
            item = new RouteEntry2();
            item.type = 1;
            item.title = getString(R.string.text_13014a);
            if (timeChoice == 0) {
                item.summary = "\t\t" + alarmOptions[timeChoice];
            } else {
                item.summary = "\t\t" + getString(R.string.text_130065) + alarmOptions[timeChoice];
            }
            result.add(item);
            // 到着時刻
            timeChoice = AppSettings.getInt(3, "PF_ALARM_SETTING_DEFAULT_ARRIVALTIME");
            item = new RouteEntry2();
            item.type = 2;
            item.title = getString(R.string.text_130148);
            if (timeChoice == 0) {
                item.summary = "\t\t" + alarmOptions[timeChoice];
            } else {
                item.summary = "\t\t" + getString(R.string.text_130061) + alarmOptions[timeChoice];
            }
            result.add(item);
        } else {
            item = new RouteEntry2();
            item.type = -1;
            item.title = getString(R.string.text_13014c);
            result.add(item);

            item = new RouteEntry2();
            item.type = 4;
            item.title = getString(R.string.text_130150);
            item.index = 1;
            result.add(item);


            // Route mode: a type 5 row for the departure. If the departure is less than a minute
            // away, the row is hidden and its choice is forced to 0 in departureAlarms, so
            // registering stores no departure alarm.
            if (null != fromStations) {
                // fromのみ
                item = new RouteEntry2();
                item.type = 5;
                item.title = getString(R.string.text_130066, new StringBuilder(((String) fromTimes.get(0))
                        .substring(0, 2)).append(":").append(((String) fromTimes.get(0)).substring(2, 4)).toString()) + " " + (String) fromStations.get(0);
                visible = isTimeInFuture(5, 0);
                int timeChoice = visible ? (int) departureAlarms.get(0) : 0;
                departureAlarms.set(0, timeChoice);
                item.visible = visible;
                item.summary = alarmOptions[(int) departureAlarms.get(0)];
                result.add(item);
            }

            if (null != toStations) {
                // One type 6 row per arrival; index tells click handlers which stop it is, and the
                // same hiding and forcing to 0 applies to each stop.
                for (int i = 0; i < toStations.size(); i++) {
                    item = new RouteEntry2();
                    item.type = 6;
                    item.title = getString(R.string.text_130062, new StringBuilder(((String) toTimes.get(i))
                            .substring(0, 2)).append(":").append(((String) toTimes.get(i)).substring(2, 4)).toString()) + " " + (String) toStations.get(i);
                    item.index = i;
                    visible = isTimeInFuture(6, i);
                    // 最終区間の路線名が特定の名称の場合は設定できない
                    if ((i == toStations.size() - 1) && ((String) ListUtils.getFromLast(1, rosenNames)).equals(getString(R.string.text_130083))) {
                        visible = false;
                    }
                    int timeChoice = visible ? (int) arrivalAlarms.get(i) : 0;
                    arrivalAlarms.set(i, timeChoice);
                    item.visible = visible;
                    item.summary = alarmOptions[(int) arrivalAlarms.get(i)];
                    result.add(item);
                }
            }

            // 注意文
            final String reviseNotice = getString(R.string.text_13011e);

            item = new RouteEntry2();
            item.type = 3;
            item.title = reviseNotice;
            result.add(item);


            item = new RouteEntry2();
            item.type = -1;
            item.title = getString(R.string.text_13014c);
            result.add(item);

            item = new RouteEntry2();
            item.type = 7;
            item.title = getString(R.string.text_13014d);
            // soundIndex must fall within alarmMenuItems, which has one extra entry when the
            // collaboration name was added.
            item.summary = (String) alarmMenuItems.get(soundIndex);
            result.add(item);

            item = new RouteEntry2();
            item.type = 9;
            item.title = getString(R.string.text_130126);
            item.summary = soundItems[soundLength];
            result.add(item);

            // The type 10 row is left out when TransitUtils.isBlockedFlag is true; the two
            // trailing notice rows are added only when isNotBlocked is true.
            if (!TransitUtils.isBlockedFlag()) {
                item = new RouteEntry2();
                item.type = 10;
                item.title = getString(R.string.text_130145);
                result.add(item);
            }

            item = new RouteEntry2();
            item.type = 8;
            item.title = getString(R.string.text_130142);
            result.add(item);

            item = new RouteEntry2();
            item.type = 12;
            item.title = getString(R.string.text_130141);
            result.add(item);

            item = new RouteEntry2();
            item.type = 14;
            item.title = getString(R.string.text_130144);
            result.add(item);

            item = new RouteEntry2();
            item.type = 13;
            item.title = getString(R.string.text_130146);
            // The stream label uses the same stored index as streamTypes, so the two follow the
            // same order.
            item.summary = streamItems[(AppSettings.getInt(0, "PF_ALARM_SETTING_STREAM_1"))];
            result.add(item);
            if (TransitUtils.isNotBlocked()) {
                item = new RouteEntry2();
                item.type = -1;
                item.title = getString(R.string.text_13018e);
                result.add(item);

                item = new RouteEntry2();
                item.type = 3;
                item.title = getString(R.string.text_13018d);
                result.add(item);

            }
        }

        return result;
    }

    /**
     * Opens the lead-time chooser for one stop. Type 5 uses the departure lists and type 6 the
     * arrival lists, both at destIndex; any other type leaves message null and no dialog appears.
     * The title shows the time as HH:MM cut from the HHmm string, so 0930 becomes 09:30. The
     * current choice is preselected, and AlarmDialogClickListener gets the type and index.
     */
    public final void showChoiceDialog(int itemType, int destIndex) {
        String[] alarmOptions = getResources().getStringArray(R.array.list_030000);
        int currentSelect = 0;
        String message = null;
        if (itemType == 5) {
            message = getString(R.string.text_130066, new StringBuilder(((String) fromTimes.get(destIndex)).substring(0, 2)).append(":").append(((String) fromTimes.get(destIndex)).substring(2, 4)).toString()) + " " + (String) fromStations.get(destIndex);
            currentSelect = (int) departureAlarms.get(destIndex);
        } else if (itemType == 6) {
            message = String.format("%s %s", getString(R.string.text_130062, new StringBuilder(((String) toTimes.get(destIndex)).substring(0, 2)).append(":").append(((String) toTimes.get(destIndex)).substring(2, 4)).toString()), toStations.get(destIndex));
            currentSelect = (int) arrivalAlarms.get(destIndex);
        }
        if (null != message) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View titleView = View.inflate(getApplicationContext(), R.layout.layout_0c00b7, null);
            builder.setCustomTitle(titleView);

            TextView pullupTitle = (TextView) titleView.findViewById(R.id.id_090490);
            pullupTitle.setText(message);

            TextView textView = (TextView) titleView.findViewById(R.id.id_090491);
            textView.setText(getString(R.string.text_130147));
            builder.setSingleChoiceItems(alarmOptions, currentSelect, new AlarmDialogClickListener(this, itemType, destIndex)).setNegativeButton(getString(R.string.text_1302a9), null).show();
        }
    }

    /**
     * Stops the preview stream at alarmType, an index into the parallel sound lists. Null lists or
     * an out-of-range index end in the catch and are only logged.
     */
    public final void stopSound(int alarmType) {
        try {
            ((SoundPool) soundPools.get(alarmType)).stop((Integer) streamIds.get(alarmType));

        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }

    /**
     * Rebuilds the rows and swaps in a new adapter. The first visible position and its pixel
     * offset are read before setAdapter and restored after it, so the list stays where the user
     * had scrolled. onPrepareOptionsMenu then updates which menu items are enabled, using the menu
     * kept from its last call.
     */
    public final void refreshList() {

        alarms = buildMenuItems();
        int index = listView.getFirstVisiblePosition();
        View v = (listView.getChildCount() == 0) ? null : listView.getChildAt(0);
        int top = (v == null) ? 0 : v.getTop();
        adapter = new AlarmListAdapter(this, alarms, snooze, speechSound, silent);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setSelectionFromTop(index, top);
        this.onPrepareOptionsMenu(menu);

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Global preferences are read first as defaults; a loaded row later replaces sound, snooze
        // and silent.
        snooze = AppSettings.getBoolean2("PF_ALARM_SETTING_SNOOZE", true);
        silent = AppSettings.getBoolean2("PF_ALARM_SETTING_SILENT", false);
        soundIndex = AppSettings.getInt(0, "PF_ALARM_SETTING_SOUND");
        soundLength = AppSettings.getInt(0, "PF_ALARM_SETTING_SOUND_LENGTH");
        speechSound = AppSettings.getBoolean2("PF_ALARM_SETTING_SOUND_SPEECH", false);
        int historyIndex = AppSettings.getInt(0, "PF_ALARM_SETTING_STREAM_1");
        streamType = streamTypes[historyIndex];
        Bundle bundle1 = getIntent().getExtras();
        // Extras are read only when AlarmSettingType is present; without it the screen stays in
        // list mode with null route lists.
        if ((null != bundle1) && bundle1.containsKey("AlarmSettingType")) {
            settingType = bundle1.getInt("AlarmSettingType");

            if (bundle1.containsKey("AlarmSettingRoutePreferences")) {
                routePreferences = bundle1.getString("AlarmSettingRoutePreferences");
            }

            if (bundle1.containsKey("AlarmSettingSeishun18Mode")) {
                seishun18Mode = bundle1.getBoolean("AlarmSettingSeishun18Mode");
            }
            if (bundle1.containsKey("AlarmSettingZipanguMode")) {
                zipanguMode = bundle1.getString("AlarmSettingZipanguMode");
            }
            if (bundle1.containsKey("AlarmSettingCurrentKeiro")) {
                currentKeiro = bundle1.getInt("AlarmSettingCurrentKeiro");
            }
            if (bundle1.containsKey("fromstation")) {
                fromStations = bundle1.getStringArrayList("fromstation");
            }
            if (bundle1.containsKey("tostation")) {
                toStations = bundle1.getStringArrayList("tostation");
            }
            if (bundle1.containsKey("fromdate")) {
                fromDates = bundle1.getStringArrayList("fromdate");
            }
            if (bundle1.containsKey("todate")) {
                toDates = bundle1.getStringArrayList("todate");
            }
            if (bundle1.containsKey("fromtime")) {
                fromTimes = bundle1.getStringArrayList("fromtime");
            }
            if (bundle1.containsKey("totime")) {
                toTimes = bundle1.getStringArrayList("totime");
            }
            if (bundle1.containsKey("rosenname")) {
                rosenNames = bundle1.getStringArrayList("rosenname");
            }
            // Each departure and arrival starts from the default lead time when that lead still
            // lies ahead, and from 0 when it does not. isValidTime reads the date and time lists,
            // so they must be filled before this.
            if (null != fromStations) {
                departureAlarms = new ArrayList();
                // The loop has no increment. The value returned by addAndSum becomes the next
                // index.
                for (int i = 0; i < fromStations.size(); ) {
                    int timeValue = isValidTime(AppSettings.getInt(5, "PF_ALARM_SETTING_DEFAULT_DEPARTING_TIME"), 5, i) ? AppSettings.getInt(5, "PF_ALARM_SETTING_DEFAULT_DEPARTING_TIME") : 0;
                    i = CommonUtils.addAndSum(timeValue, departureAlarms, i, 1);
                }
            }
            if (null != toStations) {
                arrivalAlarms = new ArrayList();
                for (int i = 0; i < toStations.size(); ) {
                    int timeValue = isValidTime(AppSettings.getInt(3, "PF_ALARM_SETTING_DEFAULT_ARRIVALTIME"), 6, i) ? AppSettings.getInt(3, "PF_ALARM_SETTING_DEFAULT_ARRIVALTIME") : 0;
                    i = CommonUtils.addAndSum(timeValue, arrivalAlarms, i, 1);
                }
            }
            int i;


            // Editing a stored row: a query on its _id replaces every route list and route value
            // with the row's data. The row keeps stations and datetimes departure first, then
            // arrivals; each datetime is 12 characters of yyyyMMddHHmm, so substring 0-8 gives the
            // date and 8-12 the time. alarms[0] is the departure choice and the rest map to
            // arrivals. A missing row leaves alarmRecords null and the extras in place.
            if (bundle1.containsKey("AlarmSettingId")) {
                alarmId = bundle1.getInt("AlarmSettingId", 0);
                String condition = StringUtils.withPrefix(alarmId, "_id=");
                ContentResolver resolver = getContentResolver();
                Cursor cursor = resolver.query(AlarmContract.CONTENT_URI, null, condition, null, null);
                loadAlarms(cursor);
                if (alarmRecords != null) {
                    final AlarmRecord alarmRecord = (AlarmRecord) alarmRecords.get(0);

                    routePreferences = alarmRecord.preferences;
                    seishun18Mode = alarmRecord.seishun18Mode;
                    zipanguMode = MetadataHelper.nullToEmpty(alarmRecord.zipanguMode);
                    currentKeiro = alarmRecord.currentKeiro;
                    routeHistory = alarmRecord.routeHistory;

                    soundIndex = alarmRecord.sound;
                    snooze = alarmRecord.snooze;
                    silent = alarmRecord.silent;
                    // Sound length and speech come from preferences, because the stored row has
                    // neither column.
                    soundLength = AppSettings.getInt(0, "PF_ALARM_SETTING_SOUND_LENGTH");
                    speechSound = AppSettings.getBoolean2("PF_ALARM_SETTING_SOUND_SPEECH", false);

                    fromStations = new ArrayList();
                    fromStations.add(alarmRecord.stationNames[0]);

                    toStations = new ArrayList();
                    Collections.addAll(toStations, (Object[]) (alarmRecord.stationNames));
                    toStations.remove(0);

                    fromDates = new ArrayList();
                    fromDates.add(alarmRecord.dateTimes[0].substring(0, 8));

                    toDates = new ArrayList();
                    for (i = 1; i < alarmRecord.dateTimes.length; i++) {
                        toDates.add(alarmRecord.dateTimes[i].substring(0, 8));
                    }

                    fromTimes = new ArrayList();
                    fromTimes.add(alarmRecord.dateTimes[0].substring(8, 12));

                    toTimes = new ArrayList();
                    for (i = 1; i < alarmRecord.dateTimes.length; i++) {
                        toTimes.add(alarmRecord.dateTimes[i].substring(8, 12));
                    }

                    departureAlarms = new ArrayList();
                    departureAlarms.add(Integer.parseInt(alarmRecord.alarms[0]));

                    arrivalAlarms = new ArrayList();
                    for (i = 1; i < alarmRecord.alarms.length; i++) {
                        arrivalAlarms.add(Integer.parseInt(alarmRecord.alarms[i]));
                    }

                    rosenNames = new ArrayList();
                    Collections.addAll(rosenNames, (Object[]) alarmRecord.rosenNames);
                    // loaded marks an edit of a stored row. It keeps the register item enabled
                    // with every alarm off, and it skips the five-alarm limit.
                    loaded = true;

                    // Stored choices whose lead time has already passed are turned to 0.
                    for (i = 0; i < departureAlarms.size(); i++) {
                        int timeValue = isValidTime((int) departureAlarms.get(i), 5, i) ? (int) departureAlarms.get(i) : 0;
                        departureAlarms.set(i, timeValue);
                    }
                    for (i = 0; i < arrivalAlarms.size(); i++) {
                        int timeValue = isValidTime((int) arrivalAlarms.get(i), 6, i) ? (int) arrivalAlarms.get(i) : 0;
                        arrivalAlarms.set(i, timeValue);
                    }
                }
            }
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.id_090e6e);
        setSupportActionBar(toolbar);

        // Titles depend on the mode; a failure while setting them is logged so creation continues.
        try {
            toolbar.setTitle(settingType == 0 ? R.string.text_1310fc : R.string.text_1310fd);
            this.setTitle(settingType == 0 ? R.string.text_1310fc : R.string.text_1310fd);
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        if (DeviceUtils.shouldHideToolbar() && null != toolbar) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }

        listView = (ListView) findViewById(R.id.id_0906d2);

        // Row taps are dispatched by ItemClickDispatcher, which gets this activity.
        listView.setOnItemClickListener(new ItemClickDispatcher((byte) 0, this));

        uiHandler = new Handler(Looper.getMainLooper());

        // The stream notice dialog is shown only while AppSettings returns true for
        // showChangeStreamDialog2, and not while the activity is finishing.
        if (AppSettings.getBoolean2("showChangeStreamDialog2", true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.image_080238);
            builder.setTitle(getResources().getString(R.string.text_1301ad));
            builder.setMessage(R.string.text_13014e);
            builder.setPositiveButton(R.string.text_130a02, new DialogClickListener6((byte) 2));
            builder.setOnCancelListener(new CancelListener4());
            if (!isFinishing()) {
                builder.show();
            }
        }
        createAlarmChannel((NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE));
    }

    private void createAlarmChannel(NotificationManager manager) {
        // Creates the high-importance alarm channel only when notifications are enabled and the
        // channel does not yet exist. The channel has no sound and vibrates 1000 ms, pauses 3000
        // ms, then vibrates 1000 ms after no initial delay. After creating it, the method deletes
        // the channel with id text_1309de and stores PF_NOTIFICATION_ANDROID_Q_2 as true.
        if (manager.areNotificationsEnabled()) {
            NotificationChannel exChannel = manager.getNotificationChannel(getString(R.string.text_1309df));
            if (null == exChannel) {
                NotificationChannel channel = new NotificationChannel(getString(R.string.text_1309df), getString(R.string.text_1309e0), NotificationManager.IMPORTANCE_HIGH);

                channel.setSound(null, null);
                channel.enableVibration(true);

                long[] vibrationPattern = new long[]{0, 1000, 3000, 1000};
                channel.setVibrationPattern(vibrationPattern);
                manager.createNotificationChannel(channel);
                manager.deleteNotificationChannel(getString(R.string.text_1309de));
                AppSettings.saveBoolean("PF_NOTIFICATION_ANDROID_Q_2", true);
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Route mode removes id_09017a and keeps id_090179, the register item; list mode does the
        // reverse.
        getMenuInflater().inflate(R.menu.menu_0e0001, menu);
        if (settingType == 1) {
            menu.removeItem(R.id.id_09017a);
        } else {
            menu.removeItem(R.id.id_090179);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The handler holds only a weak reference to the activity, so a queued message does not
        // keep it alive; it is passed to the confirmation dialog below.
        ActivityMessageHandler handler = new ActivityMessageHandler(Looper.getMainLooper(), (byte) 2);
        handler.activityRef = new WeakReference<>(this);
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        boolean notice = false;
        // The channel is made here too, for notifications turned on after the screen opened.
        createAlarmChannel(notificationManager);
        // notice stays false when notifications are off or the alarm channel is muted with
        // importance NONE, and the register branch then prompts for settings. The channel is
        // looked up after createAlarmChannel, so it exists whenever notifications are on.
        if (notificationManager.areNotificationsEnabled()) {
            NotificationChannel channel = notificationManager.getNotificationChannel(getString(R.string.text_1309df));
            int importance = channel.getImportance();
            notice = importance != NotificationManager.IMPORTANCE_NONE;
        }
        int itemId = menuItem.getItemId();
        if (itemId == R.id.id_09017a) {
            Toast toast = Toast.makeText(this, R.string.text_130134, Toast.LENGTH_SHORT);
            toast.show();
            finishRequested = true;
            resultCode = 17;
        } else if (itemId == R.id.id_090179) {
            // Register: the checks run in this order and the first match decides the dialog. An
            // edited route with every alarm off asks for confirmation when it has a row id. A new
            // route is refused once 5 alarms are stored. Then come notification permission,
            // exact-alarm permission on API level S and later, and overlay permission when speech
            // is on; only after all of them is the route saved.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (!hasEnabledAlarm() && loaded) {
                if (0 < alarmId) {
                    new TaggedAdapter((byte) 1).showConfirmDialog(this, handler, getString(R.string.text_13015a));
                    return true;
                }
            } else if (5 <= countAlarms(getContentResolver()) && !loaded) {
                builder.setTitle(R.string.text_1301ad);
                builder.setMessage(R.string.text_13013d);
                builder.setPositiveButton(R.string.text_130a02, null);
            } else if (!notice) {
                builder.setTitle(R.string.text_1301ad);
                builder.setMessage(R.string.text_13098f);
                builder.setPositiveButton(R.string.text_130a02, new AlarmSettingClickListener(this, (byte) 7));
                builder.setNegativeButton(R.string.text_1302a9, new DialogClickListener6((byte) 3));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && !((AlarmManager) getSystemService(ALARM_SERVICE)).canScheduleExactAlarms()) {
                builder.setTitle(R.string.text_1301ad);
                builder.setMessage(R.string.text_130127);
                builder.setPositiveButton(R.string.text_130a02, new AlarmSettingClickListener(this, (byte) 8));
                builder.setNegativeButton(R.string.text_1302a9, new DialogClickListener6((byte) 4));
            } else {
                if (speechSound && !Settings.canDrawOverlays(getApplicationContext())) {
                    AlertDialog.Builder overlayBuilder = new AlertDialog.Builder(this);
                    overlayBuilder.setTitle(getString(R.string.text_1301ad));
                    overlayBuilder.setMessage(R.string.text_130125);
                    overlayBuilder.setNegativeButton(R.string.text_1302a9, new DialogClickListener6((byte) 5));
                    overlayBuilder.setPositiveButton(R.string.text_130a4e, new AlarmSettingClickListener(this, (byte) 9));
                    overlayBuilder.show();
                    return true;
                }
                Uri uri = AlarmContract.CONTENT_URI;
                ContentValues values = new ContentValues();
                ContentResolver resolver = getContentResolver();
                // The current route history is read whole. If reading fails, nothing is saved and
                // the failure message is shown; the reader is closed in finally either way.
                BufferedReader reader = AppState.openRouteHistoryReader();
                StringBuilder history = new StringBuilder();
                boolean result2 = false;
                boolean readOk = true;
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        history.append(line);
                        history.append("\n");
                    }
                } catch (IOException e) {
                    // 読み込めなかった場合は登録しない
                    readOk = false;
                } finally {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        AppHelper.logException(e);
                    }
                }
                if (readOk) {
                    // A history taken from a loaded row wins over the freshly read one, so an edit
                    // keeps the original route.
                    String result = routeHistory.isEmpty() ? history.toString() : routeHistory;
                    values.put("route_history", result);
                    values.put("preferences", routePreferences);
                    values.put("seishun18_mode", Boolean.toString(seishun18Mode));
                    values.put("zipangu_mode", zipanguMode);
                    values.put("appversion", SettingActivity.getAppVersionName());
                    values.put("cgiversion", "61");
                    values.put("current_keiro", currentKeiro);
                    String wrword = joinStations(fromStations, toStations);
                    String datetime = joinDateTimes(fromDates, fromTimes, toDates, toTimes);
                    StringBuilder alarmBuilder = new StringBuilder();
                    // The alarm column is the departure choice, then each arrival choice, for
                    // example 3,0,2 for departure 3 and arrivals 0 and 2, matching the station
                    // column position by position. Both lists must be non-empty, or the column is
                    // empty.
                    if ((null != departureAlarms) && !departureAlarms.isEmpty() && (null != arrivalAlarms) && !arrivalAlarms.isEmpty()) {
                        alarmBuilder = new StringBuilder(String.format("%s", departureAlarms.get(0)));
                        for (int index = 0; index < arrivalAlarms.size(); index++) {
                            alarmBuilder.append(",");
                            alarmBuilder.append(arrivalAlarms.get(index));
                        }
                    }
                    String alarm = alarmBuilder.toString();
                    StringBuilder rosenBuilder = new StringBuilder();
                    if ((null != rosenNames) && !rosenNames.isEmpty()) {
                        rosenBuilder = new StringBuilder((String) rosenNames.get(0));
                        for (int index = 1; index < rosenNames.size(); index++) {
                            rosenBuilder.append(",");
                            rosenBuilder.append((String) rosenNames.get(index));
                        }
                    }
                    String rosen = rosenBuilder.toString();
                    values.put("station_name", wrword);
                    values.put("datetime", datetime);
                    values.put("alarm", alarm);
                    values.put("rosen_name", rosen);
                    // limit_time is the last arrival's time, so deleteExpired removes the row once
                    // the whole route is over.
                    Calendar calendar = toCalendar((String) (ListUtils.getFromLast(1, toDates)), (String) (ListUtils.getFromLast(1, toTimes)));
                    calendar.getTimeInMillis();
                    long cometime = calendar.getTimeInMillis();
                    values.put("limit_time", cometime);
                    values.put("sound", soundIndex);
                    values.put("snooze", Boolean.toString(snooze));
                    values.put("silent", Boolean.toString(silent));
                    try {
                        // The second path segment of the returned URI is parsed as the new row id,
                        // and alarms are armed with it. A null URI, or any exception including a
                        // non-numeric segment, leaves result2 false and the failure message is
                        // shown.
                        uri = resolver.insert(uri, values);
                        if (uri != null) {
                            int newId = Integer.parseInt(uri.getPathSegments().get(1));
                            scheduleAlarms(newId, values);
                            result2 = true;
                        }
                    } catch (Exception e) {
                        AppHelper.logException(e);
                    }
                }
                builder.setMessage(result2 ? R.string.text_130139 : R.string.text_130137);
                // DialogClickHandler2 receives the outcome, and loaded is cleared so that the next
                // register is checked as a new route.
                builder.setPositiveButton(R.string.text_130a02, new DialogClickHandler2(this, result2, (byte) 0));

                loaded = false;
            }
            // The dialog cannot be dismissed without its button, and it is not shown while the
            // activity is finishing.
            builder.setCancelable(false);
            if (!isFinishing()) {
                builder.show();
            }
        } else if (itemId == R.id.id_09017b) {
            // id_09017b shows a message that depends on the current stream;
            // AlarmSettingClickListener in mode 0 handles the button.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(streamType == AudioManager.STREAM_ALARM ? R.string.text_130151 : R.string.text_130152);

            builder.setPositiveButton(R.string.text_130a02, new AlarmSettingClickListener(this, (byte) 0));
            if (!isFinishing()) {
                builder.show();
            }
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops, unloads and releases each preview entry up to PrefsHelper.themeIds.length. Every
        // entry holds the single SoundPool made in onResume. A failure at one step is logged and
        // the loop moves on.
        final int itemCount = PrefsHelper.themeIds.length;

        if ((null != soundPools) && (null != soundIds) && (null != streamIds)) {
            for (int idIndex = 0; idIndex < itemCount; idIndex++) {
                try {
                    ((SoundPool) soundPools.get(idIndex)).stop((Integer) streamIds.get(idIndex));
                    ((SoundPool) soundPools.get(idIndex)).unload((Integer) soundIds.get(idIndex));
                    ((SoundPool) soundPools.get(idIndex)).release();
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
            }
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // refreshList can pass a null menu before the menu exists; that case returns false.
        if (null == menu) {
            return false;
        }
        if (settingType == 0)  // 一覧表示からきている場合
        {
            MenuItem item;
            // List mode enables id_09017a only when stored alarms remain after the expired ones
            // are deleted.
            if (countAlarms(getContentResolver()) > 0) {
                item = menu.findItem(R.id.id_09017a);
                if (null != item) {
                    item.setEnabled(true);
                }

            } else {
                item = menu.findItem(R.id.id_09017a);
                if (null != item) {
                    item.setEnabled(false);
                }
            }
        } else if (settingType == 1)  // ルート検索からきている場合
        {
            MenuItem item;
            // loaded also enables the item, so an edited row with every alarm off can still reach
            // the confirmation in the register action.
            if ((hasEnabledAlarm() || loaded)) {
                // 「有効」であれば「登録する」を有効化
                item = menu.findItem(R.id.id_090179);
                if (null != item) {
                    item.setEnabled(true);
                }
            } else {
                item = menu.findItem(R.id.id_090179);
                if (null != item) {
                    item.setEnabled(false);
                }
            }

        }
        // Kept so that refreshList can re-run this method.
        this.menu = menu;

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        int themeIndex = 0;
        if ((null == refreshTimer) && (settingType == 1)) {
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerNotifyTask(this, (byte) 0), 3000, 3000);
        }
        // Finish flags are reset on every return to the screen.
        finishRequested = false;
        resultCode = -1;
        int historyIndex = AppSettings.getInt(0, "PF_ALARM_SETTING_STREAM_1");
        streamType = streamTypes[historyIndex];
        // Rows are rebuilt on every resume, so choices for stops that have passed meanwhile are
        // reset to 0 before the list shows.
        alarms = buildMenuItems();
        adapter = new AlarmListAdapter(this, alarms, snooze, speechSound, silent);
        listView.setAdapter(adapter);
        super.onResume();
        int indexLimit = PrefsHelper.themeIds.length;

        soundPools = new ArrayList();
        soundIds = new ArrayList();
        streamIds = new ArrayList();
        // One SoundPool with default attributes and up to 10 streams serves every preview entry.
        AudioAttributes audioAttribute = new AudioAttributes.Builder().build();
        SoundPool soundPool = new SoundPool.Builder().setAudioAttributes(audioAttribute).setMaxStreams(10).build();
        int fileIndex = 0;
        int itemIndex;
        // Probes sound files 1 to 7 through AppHelper.getSoundPath. The first missing file ends
        // the probe, and the themed sounds then start at index 0. If all seven exist, file 1
        // becomes entry 0, the themed sounds start at 1 and indexLimit grows by one to make room.
        while (true) {
            if (fileIndex >= 7) {
                // 7つのファイルがすべて存在する場合は先頭の項目として追加する
                indexLimit++;
                soundPools.add(soundPool);
                soundIds.add(((SoundPool) soundPools.get(0)).load(AppHelper.getSoundPath(1, "alarm"), 1));
                // play uses volume 0, priority 0, no loop and rate 1, so nothing is heard. load
                // works in the background and play returns 0 until the sound is ready, so the loop
                // retries every 10 ms on the main thread until a stream id comes back.
                streamIds.add(((SoundPool) soundPools.get(0)).play((Integer) soundIds.get(0), 0, 0, 0, 0, 1));
                while ((Integer) streamIds.get(0) == 0) {
                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                        AppHelper.logException(e);
                    }
                    streamIds.set(0, ((SoundPool) soundPools.get(0)).play((Integer) soundIds.get(0), 0, 0, 0, 0, 1));
                }
                itemIndex = 1;
                break;
            }
            fileIndex++;
            String file = AppHelper.getSoundPath(fileIndex, "alarm");
            if (!new File(file).exists()) {
                itemIndex = 0;
                break;
            }
        }

        for (; itemIndex < indexLimit; itemIndex++) {
            soundPools.add(soundPool);
            // Themed sounds from PrefsHelper.themeIds are loaded in order, and themeIndex counts
            // from 0 regardless of the list position.
            soundIds.add(((SoundPool) soundPools.get(itemIndex)).load(this, PrefsHelper.themeIds[themeIndex], 1));
            streamIds.add(((SoundPool) soundPools.get(itemIndex)).play((Integer) soundIds.get(itemIndex), 0, 0, 0, 0, 1));
            while ((Integer) streamIds.get(itemIndex) == 0) {
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
                streamIds.set(itemIndex, ((SoundPool) soundPools.get(itemIndex)).play((Integer) soundIds.get(itemIndex), 0, 0, 0, 0, 1));
            }
            themeIndex++;
        }
    }

    @Override
    public final void onStop() {
        // Pairs with the timer's creation in onResume; no task runs while the screen is stopped.
        if (null != refreshTimer) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        super.onStop();
    }

    @Override
    protected final void init() {
        // Supplies the layout through the inherited layoutResId field.
        layoutResId = R.layout.layout_0c0020;
    }

    public final void scheduleAlarms(int _id, ContentValues targetValues) {

        // Analytics label: speech comes first, then the collaboration sound at index 0, and
        // otherwise the list_030002 name with the collaboration offset removed. For example, with
        // collaboration on, soundIndex 3 names list_030002[2].
        String label = new StringBuilder("sound_").append(speechSound ? "テキスト読み上げ" : (AppConfig.getInstance().collaborationEnabled && (soundIndex == 0)) ? "コラボ" : getResources().getStringArray(R.array.list_030002)[soundIndex - ((AppConfig.getInstance().collaborationEnabled) ? 1 : 0)]).toString();
        MetadataHelper.logEventWithLabel("Alarm", label);

        // Rebuilds a record from the saved columns, split as in loadAlarms; calculate then fills
        // schedules with one Calendar per station.
        AlarmRecord alarmRecord = new AlarmRecord();
        alarmRecord.id = _id;
        alarmRecord.stationNames = targetValues.get("station_name").toString().split(",");
        alarmRecord.dateTimes = targetValues.get("datetime").toString().split(",");
        alarmRecord.alarms = targetValues.get("alarm").toString().split(",");
        alarmRecord.rosenNames = targetValues.get("rosen_name").toString().split(",");
        alarmRecord.snooze = targetValues.getAsBoolean("snooze");
        alarmRecord.silent = targetValues.getAsBoolean("silent");
        alarmRecord.calculate(); // 再計算

        int[] scheduleIndices = getResources().getIntArray(R.array.list_030001);
        AlarmManager alarmMgr = null;
        for (int stationIndex = 0; stationIndex < alarmRecord.stationNames.length; stationIndex++) {
            final String t_station = alarmRecord.stationNames[stationIndex];
            final String t_rosen = alarmRecord.rosenNames[stationIndex];
            final String t_datetime = alarmRecord.dateTimes[stationIndex];
            final int t_alarmindex = Integer.parseInt(alarmRecord.alarms[stationIndex]);

            // Choice 0 means no alarm for that station. Station index 0 is the departure, and the
            // others are arrivals.
            if (0 < t_alarmindex) {
                // アラームをセットする
                Intent intent = new Intent(this, AlarmReceiver2.class);
                // The type "<id>_<datetime>" makes each PendingIntent distinct.
                // Intent.filterEquals compares the type but not extras, and every request code
                // here is 0, so without it the stops would overwrite one another.
                String messageType = _id + "_" + alarmRecord.dateTimes[stationIndex];
                intent.setType(messageType);
                intent.putExtra("_id", _id);
                final String key = _id + "_" + alarmRecord.dateTimes[stationIndex];
                int alarmOffset = scheduleIndices[Integer.parseInt(alarmRecord.alarms[stationIndex])];
                // The lead minutes are saved under the same id_datetime key that the intent type
                // uses.
                AppSettings.saveInt(alarmOffset, key);
                intent.putExtra("alarmFromTo", stationIndex == 0); // [0]が出発
                intent.putExtra("alarmRosen", alarmRecord.rosenNames[stationIndex]);
                intent.putExtra("alarmStation", alarmRecord.stationNames[stationIndex]);
                intent.putExtra("alarmSnooze", alarmRecord.snooze);
                intent.putExtra("alarmSilent", alarmRecord.silent);
                // alarmTime carries the stop's own time; only afterwards is the schedule moved
                // earlier by the lead minutes. If list_030001 holds 10 at the chosen index, an
                // arrival at 10:00 triggers at 9:50.
                intent.putExtra("alarmTime", alarmRecord.schedules[stationIndex].getTimeInMillis());
                alarmRecord.schedules[stationIndex].getTimeInMillis();
                alarmRecord.schedules[stationIndex].add(Calendar.MINUTE, scheduleIndices[Integer.parseInt(alarmRecord.alarms[stationIndex])] * -1);
                PendingIntent target = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
                // Any earlier alarm with an equal intent is cancelled before setExact. A
                // SecurityException, such as one for a missing exact-alarm permission, is logged,
                // and that stop stays unarmed.
                alarmMgr.cancel(target);
                long atrigTime = alarmRecord.schedules[stationIndex].getTimeInMillis();
                try {
                    alarmMgr.setExact(AlarmManager.RTC_WAKEUP, atrigTime, target);
                } catch (SecurityException securityException) {
                    AppHelper.logException(securityException);
                }
                intent.getType();
            }

        }
    }

    // 出発・到着時刻の1分前が現在より未来か
    public final boolean isTimeInFuture(int itemType, int destIndex) {
        // Unlike isValidTime, this ignores the chosen lead time and only needs the stop to be more
        // than a minute away; buildMenuItems uses it to hide rows. Types other than 5 and 6 return
        // false.
        if ((itemType == 5) || (itemType == 6)) {
            ArrayList targetDate = (itemType == 5) ? fromDates : toDates;
            ArrayList targetTime = (itemType == 5) ? fromTimes : toTimes;
            Calendar calendar = toCalendar((String) targetDate.get(destIndex), (String) targetTime.get(destIndex));
            calendar.add(Calendar.MINUTE, -1);
            if (calendar.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
                return true;
            }
        }
        return false;
    }

}
