/*
 * Reacts to geo-area events for stations: on arrival it may start a RouteInfoTask for the station
 * name and may post event notifications drawn from remotely fetched JSON. onGeoEvent stores the
 * delivering Context in the context field, then filters each configured event by language, station
 * list, theme, a one-time notify flag and a time window before calling showGeoNotification, which
 * builds the channel, intent and notification. isGeoPushTarget is a static check on event names
 * that reads the same GEOAREA_PUSH and GEOAREA_PUSHALL settings that gate the task. Settings are
 * read and written through AppSettings.
 */
package jp.co.draralor.nrkj.ppsdk;

import androidx.core.app.NotificationCompat;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Random;

import jp.co.draralor.nrkj.R;
import jp.co.evvetro.ppsdk.geo.PPGEOReceiver;
import jp.co.evvetro.ppsdk.geo.PPGEOResult;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.Analytics;
import unnamed.MetadataHelper;
import unnamed.LanguageUtils;
import unnamed.AppSettings;
import unnamed.RouteInfoTask;

public class PPSDKGeoAreaListener extends PPGEOReceiver {

    /**
     * Replaced on each arrival event before RouteInfoTask is created with this listener and before
     * any notification is posted, so it holds the Context delivered most recently.
     */
    public Context context;

    /**
     * Returns true only when eventName exactly equals a name enabled by settings: GEOAREA_PUSH
     * enables the two suspension-related names and GEOAREA_PUSHALL the four delay and status
     * names, and both may be on at once. Null or empty names, and any name while both settings are
     * off, give false.
     */
    public static boolean isGeoPushTarget(final String eventName) {
        String[] eventSingleLangString;
        String[] eventMultiLangString;

        eventSingleLangString = new String[]{"運転見合わせ", "運転再開見込"};
        eventMultiLangString = new String[]{"遅延", "列車遅延", "運転再開", "運転状況"};

        if (!TextUtils.isEmpty(eventName)) {
            //各路線で「運休」時の通知
            if (AppSettings.getBoolean2("GEOAREA_PUSH", false)) {
                for (String s : eventSingleLangString) {
                    if (eventName.equals(s)) return true;
                }
            }

            //各路線で「遅延」時の通知
            if (AppSettings.getBoolean2("GEOAREA_PUSHALL", false)) {
                for (String s : eventMultiLangString) {
                    if (eventName.equals(s)) return true;
                }
                return false;
            }
        }

        return false;
    }

    @Override
    public final boolean onGeoEvent(final Context context, PPGEOResult result) {
        // Only arrival ("at") events do any work; inside events return true at once and left
        // events reach the same final true.
        if (result.getGeoEvent().getValue().equals("at")) {
            result.getGeoId();

            result.getGeoName();

            this.context = context;

            if ((!TextUtils.isEmpty(result.getGeoName()))) {
                // RouteInfoTask gets this listener and the arrival station name; it starts when
                // either push setting is on, independently of the event notifications below.
                if (AppSettings.getBoolean2("GEOAREA_PUSH", false) || AppSettings.getBoolean2("GEOAREA_PUSHALL", false))
                    new RouteInfoTask((byte) 2, this).execute(result.getGeoName());

                if (AppSettings.getBoolean2("GEOAREA_PUSHINFO", false)) {
                    JSONObject jsonObject = null;

                    // Japanese users get the geo_event config; everyone else gets geo_event_multi,
                    // whose entries are then filtered by language.
                    if (LanguageUtils.isJapanese()) {
                        jsonObject = MetadataHelper.getRemoteJsonObject("geo_event");
                    } else {
                        jsonObject = MetadataHelper.getRemoteJsonObject("geo_event_multi");
                    }

                    if (jsonObject != null) {
                        JSONArray eventList = jsonObject.optJSONArray("event");

                        if (eventList != null) {
                            for (int i = 0; i < eventList.length(); i++) {
                                JSONObject eventData = eventList.optJSONObject(i);

                                if (eventData == null)
                                    continue;

                                // For non-Japanese users an event needs a comma-separated lang
                                // list containing the current language code exactly; entries are
                                // not trimmed, so "en, fr" matches en but not fr.
                                if (!LanguageUtils.isJapanese()) {
                                    String langList[] = eventData.optString("lang").split(",");
                                    boolean isAcceptedLanguage = false;

                                    for (String lang : langList) {
                                        if (lang.equals(LanguageUtils.getLanguageCode()))
                                            isAcceptedLanguage = true;
                                    }

                                    if (!isAcceptedLanguage)
                                        continue;
                                }

                                int eventID          = eventData.optInt("event_id");
                                String eventTitle    = eventData.optString("event_title");
                                String eventSubtitle = eventData.optString("event_subtitle");
                                String eventStart    = eventData.optString("event_start");
                                String eventEnd      = eventData.optString("event_end");
                                int eventType        = eventData.optInt("event_type");
                                String eventClass    = eventData.optString("event_class");
                                String eventUrl      = eventData.optString("event_url");
                                String eventDialog   = "";

                                if (eventData.optJSONObject("event_dialog") != null)
                                    eventDialog = eventData.optJSONObject("event_dialog").toString();

                                // Events without an event_station array are skipped; the array is
                                // later matched against the arrival station name.
                                JSONArray eventStation = eventData.optJSONArray("event_station");

                                if (eventStation == null)
                                    continue;

                                String station = "";

                                for (int j = 0; j < eventStation.length(); j++) {
                                    station = eventStation.optString(j);
                                }

                                // With an event_theme array the event passes only if some entry
                                // equals the current theme or the user's saved theme; entries that
                                // are not numbers read as -2, and an empty array rejects the
                                // event. Without the array there is no theme filter.
                                JSONArray themeList = eventData.optJSONArray("event_theme");

                                if (themeList != null) {
                                    boolean isAcceptedTheme = false;
                                    int currentTheme = AppConfig.getCurrentThemeId(); //現在のテーマを取得
                                    int savedTheme = AppSettings.getInt(-1, "PF_NOMAL_THEME2"); //ユーザの保存テーマを取得

                                    for (int j = 0; j < themeList.length(); j++) {
                                        if (currentTheme == themeList.optInt(j, -2) || savedTheme == themeList.optInt(j, -2)) {
                                            isAcceptedTheme = true;
                                            break;
                                        }
                                    }

                                    if (!isAcceptedTheme)
                                        continue;
                                }

                                //保存テーマと同じテーマのイベントは通知しない
                                int eventThemeID = eventData.optInt("theme_id", -1);

                                // An event tied by a positive theme_id to the user's saved theme
                                // is skipped; a missing theme_id reads as -1 and never matches
                                // here.
                                if (eventThemeID > 0 && (AppSettings.getInt(-1, "PF_NOMAL_THEME2") == eventThemeID))
                                    continue;

                                // An event whose GEO_EVENT_NOTIFY_ flag is already true is not
                                // considered; the flag is set further down once a notification
                                // goes out.
                                if (!AppSettings.getBoolean2("GEO_EVENT_NOTIFY_" + eventID, false)) {
                                    // Start and end must both be exactly 14 characters, read as
                                    // yyyyMMddHHmmss in local time; any other length skips the
                                    // event without error.
                                    if (eventStart.length() == 14 && eventEnd.length() == 14) {
                                        // Any exception in here, such as a non-digit in a date or
                                        // a failure while saving the interval JSON, silently ends
                                        // this event's handling and the loop moves on to the next
                                        // event.
                                        try {
                                            long tempDate = System.currentTimeMillis();
                                            Calendar startDate = Calendar.getInstance();
                                            Calendar endDate = Calendar.getInstance();

                                            startDate.set(Integer.parseInt(eventStart.substring(0, 4)), //Year
                                                    Integer.parseInt(eventStart.substring(4, 6)) - 1,   //Month
                                                    Integer.parseInt(eventStart.substring(6, 8)),       //Day
                                                    Integer.parseInt(eventStart.substring(8, 10)),      //Hour
                                                    Integer.parseInt(eventStart.substring(10, 12)),     //Min
                                                    Integer.parseInt(eventStart.substring(12, 14))      //Sec
                                            );

                                            endDate.set(Integer.parseInt(eventEnd.substring(0, 4)),     //Year
                                                    Integer.parseInt(eventEnd.substring(4, 6)) - 1,     //Month (0ベースの為)
                                                    Integer.parseInt(eventEnd.substring(6, 8)),         //Day
                                                    Integer.parseInt(eventEnd.substring(8, 10)),        //Hour
                                                    Integer.parseInt(eventEnd.substring(10, 12)),       //Min
                                                    Integer.parseInt(eventEnd.substring(12, 14))        //Sec
                                            );

                                            // The window includes both ends; the station array is
                                            // then scanned and every entry equal to the arrival
                                            // name posts a notification, so a station listed twice
                                            // would notify twice.
                                            if (startDate.getTimeInMillis() <= tempDate && endDate.getTimeInMillis() >= tempDate) {
                                                for (int j = 0; j < eventStation.length(); j++) {
                                                    if (result.getGeoName().equals(eventStation.optString(j))) {
                                                        showGeoNotification(this.context,
                                                                eventTitle,
                                                                eventSubtitle,
                                                                R.string.GEOEVENT_CHANNEL_ANDROID8,
                                                                R.string.GEOEVENT_CHANNEL_NAME_ANDROID8,
                                                                eventClass,
                                                                eventUrl,
                                                                eventType,
                                                                eventData.optJSONObject("event_dialog"),
                                                                eventData.optInt("event_id"));

                                                        //同じIDで通知が何度も来ないようにblockしておく
                                                        AppSettings.saveBoolean("GEO_EVENT_NOTIFY_" + eventID, true);

                                                        //通知間隔が設定されている場合は次回通知可能時刻を保存する
                                                        int geoIntervalDays = eventData.optInt("geo_interval_days", -1);

                                                        // With a positive geo_interval_days, the next
                                                        // allowed time is stored under the same key inside
                                                        // the GEO_EVENT_AREA_MODE2 JSON; for 3 days the
                                                        // offset is 3 × 86,400,000 = 259,200,000 ms added to
                                                        // the current time.
                                                        if (geoIntervalDays > 0) {

                                                            //geo_interval_days日後の時間をmillisでセット
                                                            long intervalMillis = geoIntervalDays * 24 * 60 * 60 * 1000L;

                                                            JSONObject jsonData = null;

                                                            // If the stored JSON is absent or cannot be read, a
                                                            // fresh object is used, which drops any entries
                                                            // saved earlier for other events.
                                                            try {
                                                                jsonData = AppSettings.getJsonPref("GEO_EVENT_AREA_MODE2");
                                                            } catch (Exception e) {

                                                            }

                                                            if (jsonData == null) jsonData = new JSONObject();

                                                            jsonData.put("GEO_EVENT_NOTIFY_" + eventID,
                                                                    intervalMillis + System.currentTimeMillis());

                                                            AppSettings.saveString("GEO_EVENT_AREA_MODE2", jsonData.toString());
                                                        }

                                                        // Logged once per matching station entry, labelled
                                                        // with the event id.
                                                        Analytics
                                                                .logEventWithLabel("GeoareaNotify", Integer.toString(eventID));
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (result.getGeoEvent().getValue().equals("inside")) {
            result.getGeoId();
            result.getGeoName();
            return true;
        } else if (result.getGeoEvent().getValue().equals("left")) {
            //離れたときの処理
            result.getGeoId();
            result.getGeoName();
        }

        return true;
    }

    /**
     * Posts a notification only when the target fits targetType: 0 needs intentClass, 1 and 2 need
     * intentUrl, and types outside 0–2 or an empty message post nothing. A missing
     * NotificationManager or an empty channel id string also posts nothing.
     */
    public static void showGeoNotification(Context context, String title, String message,
                                           int channelId, int channelName,
                                           String intentClass, String intentUrl, int targetType,
                                           JSONObject intentDialog, int eventId) {
        if (TextUtils.isEmpty(intentClass) && targetType == 0)
            return;

        if (TextUtils.isEmpty(intentUrl) && (targetType == 1 || targetType == 2))
            return;

        if (targetType < 0 || targetType > 2)
            return;

        if (TextUtils.isEmpty(message))
            return;

        message = AppSettings.convertPipesToNewlines(message);

        Random random = new Random();
        // A random id in [0, Integer.MAX_VALUE) plus a fixed offset serves as both the
        // PendingIntent request code and the notification id, so separate notifications usually
        // get separate PendingIntents instead of FLAG_UPDATE_CURRENT overwriting one shared
        // intent.
        int notificationId = random.nextInt(Integer.MAX_VALUE);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent();

        if (notificationManager != null) {
            String notificationChannelId = context.getString(channelId);

            if (!TextUtils.isEmpty(notificationChannelId)) {
                // The channel is created on every call; creating a channel whose id already exists
                // does not reset the changes a user has made to it.
                NotificationChannel notificationChannel =
                        new NotificationChannel(notificationChannelId,
                                context.getString(channelName),
                                NotificationManager.IMPORTANCE_DEFAULT);

                //ロック画面では通知の内容を表示しない
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                notificationManager.createNotificationChannel(notificationChannel);

                if (targetType == 0) {
                    // intentClass is relative to the package, for example "foo.Bar" becomes
                    // "jp.co.draralor.nrkj.foo.Bar".
                    intent.setClassName("jp.co.draralor.nrkj", "jp.co.draralor.nrkj." + intentClass);

                    if (!TextUtils.isEmpty(intentUrl)) {
                        intent.putExtra("WEBVIEW_TARGETURL", intentUrl);
                    }

                    if (eventId > 0) {
                        intent.putExtra("event_id", eventId);
                    }

                    // event_dialog is always put for class targets, as an empty string when no
                    // dialog object was given.
                    intent.putExtra("event_dialog", intentDialog != null ? intentDialog.toString() : "");
                } else if (targetType == 2) {
                    // For type 2, intentUrl is used as an app package id in a market: details URI.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + intentUrl));
                } else {
                    // Type 1 opens intentUrl as given with ACTION_VIEW.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentUrl));
                }

                PendingIntent pendingIntent = PendingIntent
                        .getActivity(context, notificationId + 2131493207, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                // An empty title falls back to the pustitle string, which is used for both the
                // ticker and the content title.
                String msgTitle = TextUtils.isEmpty(title) ? context.getString(R.string.pustitle) : title;

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, notificationChannelId);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setDefaults(5);
                notificationBuilder.setSmallIcon(R.drawable.image_080558);
                notificationBuilder.setLargeIcon(BitmapFactory
                        .decodeResource(context.getResources(), AppSettings.getPfIconResId()));

                notificationBuilder.setTicker(msgTitle);

                notificationBuilder.setContentTitle(msgTitle);

                // The expanded view shows the whole message; the same text is set below for the
                // collapsed view.
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(message);
                notificationBuilder.setStyle(bigTextStyle);

                //折りたたみ時の本文
                notificationBuilder.setContentText(message);

                notificationBuilder.setContentIntent(pendingIntent);

                notificationManager.notify(notificationId + 2131493207, notificationBuilder.build());
            }
        }
    }
}
