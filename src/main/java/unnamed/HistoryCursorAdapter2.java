/*
 * Replays a saved timetable entry when a history row is tapped in MyTimetableActivity2. Three
 * stored forms are told apart by their text. JSON holding response_info is read with the default
 * charset, and other text without the TRAINDIAGRAM_TYPE2 prefix is read as SJIS; both are saved
 * through SessionState and shown in TrainDiagramResultActivity. Prefixed entries carry JSON whose
 * search date picks a weekday, Saturday or Sunday store before TrainDiagram2ResultActivity2 opens.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

import jp.co.draralor.nrkj.myData.MyTimetableActivity2;
import jp.co.draralor.nrkj.timetable.TrainDiagram2ResultActivity2;
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;

import org.json.JSONObject;

public final class HistoryCursorAdapter2 extends HistoryCursorAdapter {

    public final MyTimetableActivity2 activity;

    public HistoryCursorAdapter2(MyTimetableActivity2 activity, Cursor cursor, Context context, boolean showOptionMenu) {
        super(cursor, context, showOptionMenu, (byte) 1);
        this.activity = activity;
    }

    @Override
    public final void onHistoryAction(int selected, String historyData, String type, String cgiVersion) {
        // The adapter takes historyMode first. While that mode is on, tapping an entry does
        // nothing more.
        this.showActions = this.activity.historyMode;
        if (this.showActions) {
            return;
        }
        try {
            if (!historyData.startsWith("TRAINDIAGRAM_TYPE2")) {
                // getBytes() uses the platform default charset here, unlike the SJIS branch below.
                if (historyData.startsWith("{") && historyData.contains("response_info")) {
                    SessionState.saveTrainDiagram(new BufferedInputStream(new ByteArrayInputStream(historyData.getBytes())));
                    SessionState.trainDiagram = null;
                    Intent intent = new Intent(this.activity, TrainDiagramResultActivity.class);
                    intent.putExtra("TimetableHistoryMode", true);
                    intent.putExtra("TimetableCgiVersion", type);
                    intent.putExtra("TimetableAppVersion", cgiVersion);
                    this.activity.startActivity(intent);
                    return;
                }
                // An UnsupportedEncodingException from SJIS is caught at the outer catch and only
                // logged.
                SessionState.saveTrainDiagram(new BufferedInputStream(new ByteArrayInputStream(historyData.getBytes("SJIS"))));
                SessionState.trainDiagram = null;
                Intent intent2 = new Intent(this.activity, TrainDiagramResultActivity.class);
                intent2.putExtra("TimetableHistoryMode", true);
                intent2.putExtra("TimetableCgiVersion", type);
                intent2.putExtra("TimetableAppVersion", cgiVersion);
                this.activity.startActivity(intent2);
                return;
            }
            this.activity.historyCursor.moveToPosition(selected);
            try {
                // Cutting from the first "{" drops the prefix. With no "{", indexOf gives -1,
                // substring throws, and the inner catch logs it.
                JSONObject json = new JSONObject(historyData.substring(historyData.indexOf("{")));
                // A missing search_param gives null and throws on optString, and a missing
                // search_date gives an empty string that fails in substring. Either way the inner
                // catch logs it and no activity opens.
                String searchDate = json.optJSONObject("search_param").optString("search_date");
                // search_date is yyyyMMdd; unparsable parts become -1
                String yearText = searchDate.substring(0, 4);
                int year = -1;
                try {
                    year = Integer.parseInt(yearText);
                } catch (Exception ignored) {
                }
                String monthText = searchDate.substring(4, 6);
                int month = -1;
                try {
                    month = Integer.parseInt(monthText);
                } catch (Exception ignored) {
                }
                String dayText = searchDate.substring(6, 8);
                int day = -1;
                try {
                    day = Integer.parseInt(dayText);
                } catch (Exception ignored) {
                }
                Intent intent3 = new Intent(this.activity, TrainDiagram2ResultActivity2.class);

                    // The month is passed 0-based, so "03" is checked as 2. Week type 0 (a business
                    // day) is tested first, then 2 (a Sunday or holiday), and anything else (a
                    // Saturday) counts as 1.
                    if (AppHelper.isBusinessDay(year, month - 1, day)) {
                        SessionState.saveTrainDiagram2(new BufferedInputStream(new ByteArrayInputStream(json.toString().getBytes())));
                        intent3.putExtra("TimetableHistoryWeekType", 0);
                    } else if (AppHelper.isNonWorkingDay(year, month - 1, day)) {
                        SessionState.saveTrainDiagramSun(new BufferedInputStream(new ByteArrayInputStream(json.toString().getBytes())));
                        intent3.putExtra("TimetableHistoryWeekType", 2);
                    } else {
                        SessionState.saveTrainDiagramSat(new BufferedInputStream(new ByteArrayInputStream(json.toString().getBytes())));
                        intent3.putExtra("TimetableHistoryWeekType", 1);
                    }
                    // After saving, all three cached weekday diagrams and
                    // AppState.train2SunDiagram are cleared.
                    SessionState.train2Diagram = null;
                    SessionState.train2SatDiagram = null;
                    SessionState.train2SunDiagram = null;
                    AppState.train2SunDiagram = null;
                    intent3.putExtra("TimetableHistoryMode", true);
                    this.activity.startActivity(intent3);

            } catch (Exception e2) {
                AppHelper.logException(e2);
            }
        } catch (UnsupportedEncodingException e3) {
            AppHelper.logException(e3);
        }
    }

}
