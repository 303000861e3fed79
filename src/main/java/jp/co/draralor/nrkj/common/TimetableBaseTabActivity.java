/*
 * Turns raw responses into text, fills the count and status labels of timetable screens, and
 * routes integer result codes to the next screen. readResponseText saves the response bytes
 * through SessionState, picking their encoding by the response's shape, and then reads lines back
 * from the reader AppState returns. openStation stores queryString and calls handleResult with
 * 2221, which builds a request from it and starts a TicketTask. For most other codes handleResult
 * dismisses the progress dialog and opens a result or selection screen. Both label methods read
 * the max-count preference each time they run.
 */
package jp.co.draralor.nrkj.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.timetable.TrainDiagram2ResultActivity2;
import jp.co.draralor.nrkj.timetable.TrainDiagramFromSelectActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramSelectActivity;

import unnamed.SessionState;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.HistoryCursorAdapter;
import unnamed.LanguageUtils;
import unnamed.TaggedAdapter;
import unnamed.TicketTask;
import unnamed.TrafficInfoRepository;

public class TimetableBaseTabActivity extends BaseTabActivity {

    public HistoryCursorAdapter trainDiagramList;
    public HistoryCursorAdapter trainDiagramListAlt;
    /**
     * Station name set by openStation and read when handleResult builds the 2221 request; null is
     * sent as an empty string.
     */
    public String queryString;
    public boolean plusSearchMode;
    public TextView headerText;
    public TextView summaryText;
    public FrameLayout headerContainer;
    public FrameLayout summaryContainer;
    public ImageView headerIcon;
    public ImageView summaryIcon;
    public TextView countText;
    public TextView statusText;
    /** Title of the screen, set by the subclass before setupMenu. */
    public int menuTitleId;

    // JSON style responses are read with the default charset, all others as Shift_JIS
    public static String readResponseText(String st) {
        // Each line gets a trailing newline, so a non-empty result always ends in a newline; on
        // IOException the text read so far is returned.
        String s = "";
        try {
            BufferedReader br;
            // Needs response_info anywhere in the text plus either the TRAINDIAGRAM_TYPE2 prefix
            // or a leading brace; e.g. {"response_info":1} takes this branch, {"x":1} does not.
            if ((st.startsWith("TRAINDIAGRAM_TYPE2") && st.contains("response_info"))
                    || (st.startsWith("{") && st.contains("response_info"))) {
                // getBytes() uses the platform default charset here. The save runs before the
                // reader is fetched, and the returned lines come from that reader, not from st
                // directly.
                SessionState.saveTrainDiagram(new BufferedInputStream(new ByteArrayInputStream(st.getBytes())));
                br = AppState.getReader(true);
            } else {
                // getBytes("SJIS") can throw UnsupportedEncodingException, which is an
                // IOException, so it is caught below and an empty string is returned.
                SessionState.saveTrainDiagram(new BufferedInputStream(new ByteArrayInputStream(st.getBytes("SJIS"))));
                br = AppState.getReader(false);
            }

            String line;
            while ((line = br.readLine()) != null) {
                s += line;
                s += "\n";
            }
        } catch (IOException e) {
            AppHelper.logException(e);
        }
        return s;
    }

    @Override
    public void initViews() {
    }

    /** Titles the screen's toolbar with menuTitleId. */
    public final void setupMenu() {
        setTitle(menuTitleId);
    }

    /**
     * Asks the server for the timetable of a saved station name: the name becomes queryString and
     * goes out as the station request handleResult sends for 2221; the answer comes back to
     * handleResult.
     */
    public final void openStation(String stationName) {
        queryString = stationName;
        handleResult(2221);
    }

    @Override
    public final void loadData() {
    }

    /**
     * The parameters shadow the countText and statusText fields, so only the views passed in are
     * changed. maxResultPref is 50 when the max-count preference is on (default true) and 0 when
     * it is off.
     */
    public final void setCountText(int connectionCount, int loadedCount, TextView countText, TextView statusText) {
        int maxResultPref = 0;
        if (AppSettings.getBoolPrefOrDefault(R.string.pref_key_search_max_count, true)) {
            maxResultPref = 50;
        }
        String countTextStr = getString(R.string.timetable_connection_count_label);
        String countTextSubStr = getString(R.string.timetable_connection_count_label_unit);
        // The cap is at least 100: connectionCount 30 shows 30/100, and 140 shows 140/140.
        int maxConnectionCount = connectionCount >= 100 ? connectionCount : 100;
        int displayedNum = loadedCount;
        // displayedNum is the larger of loadedCount and maxResultPref: with the preference on, 12
        // loaded gives 50; with it off, 0 loaded gives 0.
        displayedNum = displayedNum >= maxResultPref ? displayedNum : maxResultPref;

        countText.setText(countTextStr + "\n" + countTextSubStr +
                connectionCount + "/" +
                getString(R.string.timetable_connection_count_count_jpn, maxConnectionCount)
                + getString(R.string.timetable_connection_count_unit_jpn));
        // A displayedNum above 1 uses timetable_connection_count_count_jpn; 0 or 1 uses
        // timetable_connection_count_count.
        statusText.setText(String.format(Locale.getDefault(), "%s\n%s%d/%s%s",
                getString(R.string.timetable_status_message), countTextSubStr, loadedCount,
                displayedNum > 1 ? getString(R.string.timetable_connection_count_count_jpn, displayedNum) :
                        getString(R.string.timetable_connection_count_count, displayedNum), getString(R.string.timetable_connection_count_unit_jpn)));
        // This only happens with the preference off and nothing loaded. The formatted status is
        // then replaced by the bare status message and a newline.
        if (displayedNum == 0) {
            statusText.setText(getString(R.string.timetable_status_message) + "\n");
        }

    }

    /**
     * Covers three plus-search cases and two regular ones. Plus-search caps by the preference
     * value (50 or 0), while the regular path shows connectionCount against max(connectionCount,
     * 100). The plus-search branch null-checks both views, but the regular branch calls countText
     * unchecked, so countText must be non-null when plusSearch is false.
     */
    public final void setStatusText(int connectionCount, int loadedCount, TextView countText, TextView statusText, boolean plusSearch) {
        String message;
        int maxResultPref = 0;
        if (AppSettings.getBoolPrefOrDefault(R.string.pref_key_search_max_count, true)) {
            maxResultPref = 50;
        }
        if (plusSearch) {
            // A preference of off takes priority over loadedCount: the not-found text is shown
            // even when rows were loaded.
            if (maxResultPref == 0) {
                if (countText != null) {
                    countText.setVisibility(View.VISIBLE);
                    countText.setText(R.string.timetable_connection_count_not_found);
                }
                if (statusText != null) {
                    message = getString(R.string.text_1310e2);
                    statusText.setText(message);
                }
            } else if (loadedCount == 0) {
                if (countText != null) {
                    countText.setVisibility(View.VISIBLE);
                    countText.setText(LanguageUtils.isJapanese() ? R.string.timetable_connection_count_plus_add : R.string.timetable_connection_count_plus);
                }
                if (statusText != null) {
                    message = getString(R.string.text_1310e2);
                    statusText.setText(message);
                }
            } else {
                if (countText != null) {
                    // With rows loaded, the count label is hidden and the status line carries the
                    // count; e.g. 7 loaded with the preference on shows 7/ followed by the count
                    // string for 50.
                    countText.setVisibility(View.GONE);
                }
                message = getString(R.string.text_1310e2)
                        + getString(R.string.timetable_connection_count_label_unit) + loadedCount
                        + "/"
                        + getString(R.string.timetable_connection_count_count_jpn,
                        maxResultPref)
                        + getString(R.string.timetable_connection_count_unit_jpn);
                if(statusText != null) {
                    statusText.setText(message);
                }
            }
        } else {
            if (connectionCount == 0) {

                countText.setVisibility(View.VISIBLE);

                countText.setText(getString(R.string.timetable_connection_count_not_found_plus));

                message = getString(R.string.text_1305df);
            } else {
                countText.setVisibility(View.GONE);
                // Example: connectionCount 250 is shown as 250 against a cap of 250; 40 is shown
                // against 100.
                message = getString(R.string.text_1305df)
                        + getString(R.string.timetable_connection_count_label_unit) + connectionCount
                        + "/"
                        + getString(R.string.timetable_connection_count_count_jpn,
                        (connectionCount >= 100) ? connectionCount : 100)
                        + getString(R.string.timetable_connection_count_unit_jpn);
            }
            if(statusText != null) {
                statusText.setText(message);
            }
        }
    }

    @Override
    public final void handleResult(Object what) {
        // what must be an Integer, or the cast throws ClassCastException. Codes -11000 and 2221
        // leave the progress dialog showing; every other code dismisses it before acting.
        int res = (Integer) what;
        if (res == -11000) {
            showAlertDialog(TimetableBaseTabActivity.this);
            return;
        } else if (res == 2222) {
            dismissProgressDialog();

            Intent intentx = new Intent(TimetableBaseTabActivity.this,
                    TrainDiagramResultActivity.class);
            intentx.putExtra("TimetableHistoryMode", false);
            startActivity(intentx);
            return;
        } else if (res == 2221) {

            // This path has no dismissProgressDialog. It builds a follow-up request from the search URL,
            // the rail mode, "&c=31", the pending query and an optional date, and sends it with a
            // new TicketTask.
            String urlStr = AppSettings.buildSearchUrl(true, true);

            StringBuilder request = new StringBuilder(urlStr);

            request.append(
                    AppSettings.buildRailModeParam());

            request.append("&c=31");

            // A null queryString is sent as an empty string, so this line does not throw when
            // openStation has not run.
            request.append(AppState.pendingSearch
                    .buildDefaultQuery(this, queryString != null ? queryString : ""));

            Bundle get_extras = getIntent().getExtras();
            if (get_extras != null) {
                // The date is appended only when year, month and day are all present; a partial
                // date is ignored.
                if (get_extras.containsKey("year") && get_extras.containsKey("month") && get_extras.containsKey("day")) {
                    String param = TrafficInfoRepository.formatDateParam(get_extras.getInt("year"), get_extras.getInt("month"), get_extras.getInt("day"));
                    request.append(param);
                }
            }

            // httpTask is inherited, so this new task replaces the reference to any earlier one.
            httpTask = new TicketTask(TimetableBaseTabActivity.this);
            httpTask.execute(this, request.toString(), 1);

            return;
        } else if (res < 0) {
            dismissProgressDialog();

            String msg = SessionState.getAlertTextOrNull();
            if (!TextUtils.isEmpty(msg) && msg.contains(getString(R.string.err_timeout_msg))) {
                msg = getString(R.string.err_noresult_msg_ex);
            } else if (!TextUtils.isEmpty(msg)) {
                msg = msg;
            } else {
                msg = getString(R.string.err_train_server_has_problem);
            }
            TaggedAdapter.showAlert(TimetableBaseTabActivity.this, msg);
            return;
        } else {


            // Non-negative codes other than 2221 and 2222 land here: 1000 opens the from-selection
            // screen, 0 opens TrainDiagram2ResultActivity2, and any other value opens the
            // selection screen.
            if (res == 1000) {
                dismissProgressDialog();

                final Intent intent = new Intent(TimetableBaseTabActivity.this, TrainDiagramFromSelectActivity.class);
                startActivity(intent);
            } else {

                if (res == 0) {
                    dismissProgressDialog();
                    final Intent intent = new Intent(TimetableBaseTabActivity.this, TrainDiagram2ResultActivity2.class);
                    startActivity(intent);
                } else {

                    dismissProgressDialog();

                    final Intent intent = new Intent(TimetableBaseTabActivity.this, TrainDiagramSelectActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

}
