/*
 * Handles a dialog button click by switching on the action byte fixed at construction and acting
 * on the owning RouteSearchResultActivity. Most values start an activity, open a settings or store
 * page, or call an activity method, and value 2 dismisses the dialog and closes the activity.
 * Value 9 reads the activity's searchResult and currentRouteIndex to build a title, a fare summary
 * and a leg-by-leg timetable, then packs them into a DataMap for CopyRouteTask. Value 10 shows a
 * cancellable progress dialog while an EventTask with a PhoneResultListener runs on a single
 * background thread.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.wearable.DataMap;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.alarm.AlarmSettingActivity;
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.timer.TimerSettingRegistrationRouteActivity;

public final class RouteMenuClickListener3 implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; any value outside 0 to 10 falls to the default store-page
     * action.
     */
    public final byte action;
    public final RouteSearchResultActivity activity;

    public RouteMenuClickListener3(RouteSearchResultActivity activity, byte b) {
        this.action = b;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int availableVersion;
        switch (this.action) {
            case 0:
                String loginTag = RouteSearchResultActivity.TAG;
                RouteSearchResultActivity routeSearchResultActivity = this.activity;
                // The Intent uses the activity's self field as its context.
                routeSearchResultActivity.startActivity(new Intent(routeSearchResultActivity.self, (Class<?>) FirebaseAuthActivity.class));
                return;
            case 1:
                String notificationTag = RouteSearchResultActivity.TAG;
                RouteSearchResultActivity notificationActivity = this.activity;
                Intent intent = new Intent();
                // Opens the system notification settings screen for this app, named by its package
                // in the standard package extra.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", notificationActivity.getPackageName());
                notificationActivity.startActivity(intent);
                return;
            case 2:
                String finishTag = RouteSearchResultActivity.TAG;
                // The dialog is closed first so it does not outlive the activity that finishes
                // next.
                dialogInterface.dismiss();
                this.activity.finish();
                return;
            case 3:
                String timerTag = RouteSearchResultActivity.TAG;
                RouteSearchResultActivity timerActivity = this.activity;
                timerActivity.startActivity(new Intent(timerActivity.self, (Class<?>) TimerSettingRegistrationRouteActivity.class));
                return;
            case 4:
                String registerTag = RouteSearchResultActivity.TAG;
                this.activity.registerTimer();
                return;
            case 5:
                String alarmTag = RouteSearchResultActivity.TAG;
                RouteSearchResultActivity alarmActivity = this.activity;
                alarmActivity.startActivity(new Intent(alarmActivity.self, (Class<?>) AlarmSettingActivity.class));
                return;
            case 6:
                String confirmTag = RouteSearchResultActivity.TAG;
                this.activity.showConfirmDialog();
                return;
            case 7:
                String lineTag = RouteSearchResultActivity.TAG;
                // Each store-page action hands openBrowser a market: URI for a fixed package id.
                this.activity.openBrowser("market://details?id=jp.naver.line.android");
                return;
            case 8:
                String calendarTag = RouteSearchResultActivity.TAG;
                this.activity.openBrowser("market://details?id=com.google.android.calendar");
                return;
            case 9:
                String wearTag = RouteSearchResultActivity.TAG;
                DataMap dataMap = new DataMap();
                String[] texts = new String[3];
                int previousDate = 0;
                texts[0] = "";
                texts[1] = "";
                texts[2] = "";
                // Reads the route now shown, so currentRouteIndex must be within
                // searchResult.routes or get throws.
                RouteItem routeItem = this.activity.searchResult.routes.get(this.activity.currentRouteIndex);
                String timeText = RouteFormatter.formatDuration(routeItem.totalTime);
                String infoText = RouteFormatter.formatRouteTitle(routeItem);
                // The IC fare is shown only when the route has fare type 1 and the
                // PF_IC_FARE_DISPLAY preference is on; otherwise the regular fare is formatted.
                String fareText = RouteFormatter.formatFare(routeItem.fareType == 1 && AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false) ? routeItem.icFare : routeItem.fare, routeItem);
                // Commuter routes get a prefix string before the fare.
                if (routeItem.isCommuter()) {
                    fareText = this.activity.getString(R.string.text_131213) + fareText;
                }
                try {
                    // The version is parsed from a constant string, which gives 61; a parse
                    // failure would give -1.
                    availableVersion = Integer.parseInt("61");
                } catch (Exception unused) {
                    availableVersion = -1;
                }
                String fareLabel = "";
                // The flag-based label is used only when the version is below 38, so with 61 the
                // IC-fare check at 193 decides the label.
                if (38 > availableVersion) {
                    int flags = Integer.parseInt(routeItem.flagString);
                    // Bits are tested in order, 64 before 128, and the first set bit picks its
                    // label; with flags 192 the first label wins, and with neither bit set the
                    // label stays empty.
                    int[] discountBits = {64, 128};
                    String[] discountLabels = {AppSettings.getStringRes(R.string.text_130eed), AppSettings.getStringRes(R.string.text_130ee6)};
                    int index = 0;
                    while (true) {
                        if (index >= 2) {
                            break;
                        } else if ((discountBits[index] & flags) > 0) {
                            fareLabel = discountLabels[index];
                            break;
                        } else {
                            index++;
                        }
                    }
                } else if (routeItem.fareType != 1 || !AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false)) {
                    // This label is used unless the route has fare type 1 with IC display on,
                    // which uses the one at 195.
                    fareLabel = this.activity.getString(R.string.text_130eee);
                } else {
                    fareLabel = this.activity.getString(R.string.text_130ee7);
                }
                // The newline is added only to a non-empty label, so no blank line is left when
                // there is none.
                if (!fareLabel.isEmpty()) {
                    fareLabel = "\n".concat(fareLabel);
                }
                StringBuilder sb = new StringBuilder();
                RouteItem currentRoute = this.activity.searchResult.routes.get(this.activity.currentRouteIndex);
                // One Calendar is reused for every departure and arrival date in the loop.
                Calendar calendar = Calendar.getInstance();
                RouteItem route = currentRoute;
                int leg = 0;
                // Builds one block per leg: departure date and time, station, note, train,
                // operation info, transfer time, stopover info, then arrival date, time and
                // station.
                while (leg < route.sectionCount) {
                    RouteData routeData = route.sections.get(leg);
                    // The leg's hopCount packs a date: the value / 10000 is the year and the value
                    // % 100 is the day, so 1234567 gives 123 and 67; the month comes from
                    // extractDigits.
                    int month = StringUtils.extractDigits(routeData.hopCount, 10000, 100, 1);
                    int day = routeData.hopCount % 100;
                    calendar.set(routeData.hopCount / 10000, month, day);
                    // Print the date only when it differs from the previous leg's arrival date
                    if (previousDate != routeData.hopCount) {
                        // Calendar.MONTH (field 2) is zero-based, hence the +1; field 5 is the day
                        // of month, and "%2d" pads to two places, so 3 and 5 print as " 3/ 5".
                        sb.append("[" + String.format(Locale.JAPAN, "%2d/%2d", Integer.valueOf(calendar.get(2) + 1), Integer.valueOf(calendar.get(5))) + "]\n");
                    }
                    sb.append(this.activity.getString(R.string.text_130066, RouteFormatter.formatTime(routeData.rangeKind, routeData.runCount, "", true, false, routeData.modeCode)));
                    sb.append(this.activity.getString(R.string.text_130f92) + MetadataHelper.formatStationName(routeData.sourceLabel, true));
                    String[] departureSections = routeData.startPointFields;
                    // The length check keeps index 2 in range; a field array of length 4 or less
                    // adds nothing.
                    if (departureSections != null && departureSections.length > 4) {
                        sb.append("【" + departureSections[2] + "】");
                    }
                    // The note is added only when the leg is not marked loaded and its title text
                    // is non-empty.
                    if (!routeData.loaded && !routeData.titleText.isEmpty()) {
                        sb.append(this.activity.getString(R.string.text_130f92) + RouteFormatter.formatNote(routeData.titleText));
                    }
                    sb.append("\n");
                    if (routeData.modeCount > 0 && RouteFormatter.isTrainType(routeData.rangeKind)) {
                        // Marks a train leg whose modeCount is positive as starting at this
                        // station.
                        sb.append("[当駅始発]\n");
                    }
                    sb.append(this.activity.getString(R.string.text_130f92) + routeData.zoneName + "\n");
                    // Operation info is built twice, once to test for emptiness and once to append
                    // it.
                    if (TransitUtils.checkValidStatus() && !RouteFormatter.getOperationInfo(routeData.urlText, false).isEmpty()) {
                        sb.append(this.activity.getString(R.string.text_130f92) + this.activity.getString(R.string.text_130f92) + RouteFormatter.getOperationInfo(routeData.urlText, false) + "\n");
                    }
                    if (routeData.transferCount > 0) {
                        String space1 = this.activity.getString(R.string.text_130f92);
                        String space2 = this.activity.getString(R.string.text_130f92);
                        int transfers = routeData.transferCount;
                        String transferText = RouteFormatter.formatDuration(transfers);
                        // A negative transfer count gives an empty line rather than a formatted
                        // duration.
                        if (transfers < 0) {
                            transferText = "";
                        }
                        sb.append(space1 + space2 + transferText + "\n");
                    }
                    String legInfo = RouteFormatter.getStopoverInfo(leg, route);
                    if (!legInfo.isEmpty()) {
                        sb.append(this.activity.getString(R.string.text_130f92) + this.activity.getString(R.string.text_130f92) + legInfo + "\n");
                    }
                    // previousDate now holds this leg's arrival value (stopCount); it is compared
                    // with this leg's departure below and with the next leg's departure on the
                    // next pass.
                    previousDate = route.sections.get(leg).stopCount;
                    // The arrival value is split in the same way as the departure value.
                    calendar.set(previousDate / 10000, StringUtils.extractDigits(previousDate, 10000, 100, 1), previousDate % 100);
                    // The arrival date prints only when it differs from this leg's departure date.
                    if (routeData.hopCount != previousDate) {
                        sb.append("[" + String.format(Locale.JAPAN, "%2d/%2d", Integer.valueOf(calendar.get(2) + 1), Integer.valueOf(calendar.get(5))) + "]\n");
                    }
                    sb.append(this.activity.getString(R.string.text_130062, RouteFormatter.formatTime(routeData.rangeKind, routeData.startIndex, "", true, false, routeData.distanceCount)));
                    sb.append(this.activity.getString(R.string.text_130f92) + MetadataHelper.formatStationName(routeData.viaName, true));
                    String[] arrivalSections = routeData.endPointFields;
                    if (arrivalSections != null && arrivalSections.length > 4) {
                        sb.append("【" + arrivalSections[2] + "】");
                    }
                    sb.append("\n");
                    int nextLeg = leg + 1;
                    // Transfer text is placed only between legs, never after the last one.
                    if (nextLeg < route.sectionCount) {
                        sb.append(this.activity.getString(R.string.text_130378) + "\n" + this.activity.getString(R.string.text_130f92) + this.activity.getString(R.string.text_131142) + RouteFormatter.getTransferText(route, leg, true) + "\n" + this.activity.getString(R.string.text_130378) + "\n");
                    }
                    leg = nextLeg;
                }
                sb.append("\n");
                String detailText = sb.toString();
                // The title is the origin and destination names joined by one separator character.
                texts[0] = this.activity.searchResult.fromName + (char) 65374 + this.activity.searchResult.toName;
                // The summary joins the share text, the total time, the route title, the fare and
                // the optional fare label.
                texts[1] = StringUtils2.concat(TextConcat.concat(this.activity.buildShareText("\n", "", Boolean.FALSE), "\n", timeText, this.activity.getString(R.string.text_130f92), infoText), this.activity.getString(R.string.text_130f92), fareText, fareLabel);
                texts[2] = detailText;
                // The three texts go under the keys name, message and detail, with the current
                // epoch milliseconds as timestamp.
                dataMap.putString("name", texts[0]);
                dataMap.putString("message", texts[1]);
                dataMap.putString("detail", texts[2]);
                dataMap.putLong("timestamp", System.currentTimeMillis());
                // CopyRouteTask gets the owning activity and the filled DataMap.
                new CopyRouteTask(this.activity, dataMap, (byte) 1).start();
                return;
            case 10:
                String readAloudTag = RouteSearchResultActivity.TAG;
                RouteSearchResultActivity readActivity = this.activity;
                // A main-looper Handler is stored on the activity before the background task
                // starts.
                readActivity.uiHandler = new Handler(Looper.getMainLooper());
                RouteSearchResultActivity helperOwner = this.activity;
                PhoneResultListener phoneResultListener = new PhoneResultListener(readActivity, readActivity.self);
                RouteSearchResultActivity dialogOwner = this.activity;
                // The progress dialog is stored as the activity's resultListHelper, so the next
                // lines reach it through that field.
                helperOwner.resultListHelper = new MessageDialog(dialogOwner.self, "", "検索結果読み上げ中...");
                // Cancelling the dialog passes the same PhoneResultListener that the background
                // task uses to a CancelListener.
                this.activity.resultListHelper.dialog.setOnCancelListener(new CancelListener((byte) 9, phoneResultListener));
                this.activity.resultListHelper.show();
                ExecutorService readExecutor = Executors.newSingleThreadExecutor();
                readExecutor.submit(new EventTask((byte) 18, phoneResultListener));
                // shutdown lets the submitted task finish and stops the executor from taking more
                // work.
                readExecutor.shutdown();
                return;
            default:
                String wearAppTag = RouteSearchResultActivity.TAG;
                // Every unlisted action value opens this store page.
                this.activity.openBrowser("market://details?id=com.google.android.wearable.app");
                return;
        }
    }
}
