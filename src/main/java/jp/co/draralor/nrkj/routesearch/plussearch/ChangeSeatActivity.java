/*
 * Shows a list of seat availability for one route leg, built from the shared SeatOptions in
 * AppState.serviceConfig, under a header made from the from and to stations and the line. onCreate
 * copies the search settings from the intent extras into fields and then draws the list.
 * updateView rebuilds the header and the rows on create and on every resume. List row clicks are
 * passed to an ItemClickDispatcher. handleResult turns an integer code into an action: an alert,
 * station selection, or opening the route result screen with the stored search settings.
 */
package jp.co.draralor.nrkj.routesearch.plussearch;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.routesearch.SelectStationActivity;

import unnamed.Analytics;
import unnamed.AppState;
import unnamed.ItemClickDispatcher;
import unnamed.PrefsHelper;
import unnamed.SeatOptions;
import unnamed.SessionState;
import unnamed.StringUtils;
import unnamed.TaggedAdapter;
import unnamed.ThemeColors;

/**
 * 空き席状況画面
 */
public class ChangeSeatActivity extends BaseTabActivity {

    public int keiro = DEFAULT_VALUE;
    public int path = DEFAULT_VALUE;
    public int searchType;
    public SeatOptions searchResult = null;
    public String url = "";
    public String routeHistoryName;
    public String fromStation = "";
    public String toStation = "";
    public String line = "";
    /**
     * Null until the "plussearch_date" extra is read; it then holds that int as decimal text, so
     * 1230 becomes "1230".
     */
    public String date;
    public String time;
    public boolean seishun18Enabled = false;
    public boolean busOnlyEnabled = false;
    public String zipanguEnabled = "";
    public boolean freepassMode = false;

    //UI
    public ListView resultList;

    /**
     * 画面レイアウトを設定する
     */
    @Override
    public final void initViews() {
        contentLayoutId = R.layout.activity_plussearch_result_change_seat_list;
        resumeSaved = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // initViews runs before super.onCreate, so contentLayoutId and resumeSaved are already set
        // when the base onCreate runs.
        initViews();
        super.onCreate(savedInstanceState);
        findViewById(R.id.tab).setBackgroundColor(ThemeColors.getTabBarColor());
        findViewById(R.id.header).setBackgroundColor(ThemeColors.getBackgroundColor());

        resultList = findViewById(R.id.change_seat_list);
        // Each extra is read only when its key is present, so a missing key keeps the field
        // default: an empty string, 0, false, or null for routeHistoryName, date and time.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("url")) {
                url = extras.getString("url");
            }
            if (extras.containsKey("RouteHistoryPref")) {
                routeHistoryName = extras.getString("RouteHistoryPref");
            }
            if (extras.containsKey("Keiro")) {
                keiro = extras.getInt("Keiro");
            }
            if (extras.containsKey("Path")) {
                path = extras.getInt("Path");
            }
            if (extras.containsKey("from")) {
                fromStation = extras.getString("from");
            }
            if (extras.containsKey("to")) {
                toStation = extras.getString("to");
            }
            if (extras.containsKey("line")) {
                line = extras.getString("line");
            }
            if (extras.containsKey("SEISHUN18_ENABLED")) {
                seishun18Enabled = extras.getBoolean("SEISHUN18_ENABLED");
            }
            if (extras.containsKey("ZIPANGU_ENABLED")) {
                zipanguEnabled = extras.getString("ZIPANGU_ENABLED");
            }
            if (extras.containsKey("BUSONLY_ENABLED")) {
                busOnlyEnabled = extras.getBoolean("BUSONLY_ENABLED");
            }
            if (extras.containsKey("plussearch_date")) {
                date = String.valueOf(extras.getInt("plussearch_date"));
            }
            if (extras.containsKey("plussearch_time")) {
                time = extras.getString("plussearch_time");
            }
            if (extras.containsKey("plussearch_type")) {
                searchType = extras.getInt("plussearch_type");
            }
            if (extras.containsKey("STATE_FREEPASS_MODE")) {
                freepassMode = extras.getBoolean("STATE_FREEPASS_MODE");
            }
        }

        // Nothing above sets searchResult, so it falls back to the shared AppState.serviceConfig.
        if (searchResult == null)
            searchResult = AppState.serviceConfig;

        // Row clicks go to an ItemClickDispatcher built with code 2 and this activity.
        resultList.setOnItemClickListener(new ItemClickDispatcher((byte) 2, this));
        updateView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The list and header are rebuilt on every resume, so they show the current contents of
        // searchResult.
        updateView();
    }

    public final void updateView() {
        TextView view = findViewById(R.id.change_seat_updatetime);
        TextView change_seat_route = findViewById(R.id.change_seat_route);
        TextView change_seat_msg = findViewById(R.id.change_seat_msg);
        // If any of the three header views is missing, this returns before the list is touched.
        if (view == null || change_seat_route == null
                || change_seat_msg == null) {
            return;
        }
        // The header reads fromStation, a space, text356, a space, then toStation followed
        // directly by text783.
        String headline = fromStation + " " + getString(R.string.jrkj_text356) + " "
                + toStation + getString(R.string.jrkj_text783);
        view.setText(headline);
        change_seat_route.setText(line);
        change_seat_msg.setText(R.string.jrkj_text72);
        ArrayList<String> strList = new ArrayList<>();
        if (searchResult != null) {
            // One row is added for each index below count, so row i always matches entry i. A
            // positive count with a name gives the normalized name, text06, the count and text88
            // (a count of 3 shows "3"). A positive count with no name gives an empty row. A count
            // of zero or less, or no count, gives the bare name, or an empty row if there is no
            // name.
            for (int i = 0; i < searchResult.count; i++) {
                String str = "";
                if (searchResult.counts != null && searchResult.counts.size() > i
                        && searchResult.counts.get(i) > 0) {
                    if (searchResult.names != null && searchResult.names.size() > i) {
                        str = Analytics.normalizeName(searchResult.names.get(i));
                        str = StringUtils.concatFour(str, getString(R.string.jrkj_text06), String.valueOf(searchResult.counts.get(i)),
                                getString(R.string.jrkj_text88));
                    }

                    strList.add(str);
                } else {
                    if (searchResult.names != null && searchResult.names.size() > i) {
                        strList.add(Analytics.normalizeName(searchResult.names.get(i)));
                    } else {
                        strList.add("");
                    }
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    this, R.layout.plus_list_row, strList);
            // A new adapter replaces the old one on each call. When searchResult is null, no
            // adapter is set and the earlier list stays.
            resultList.setAdapter(adapter);
        }
    }

    @Override
    public final void loadData() {

    }

    @Override
    public final void handleResult(Object result) {
        // The result must be an Integer. Any other type throws ClassCastException, and null throws
        // NullPointerException when it is unboxed.
        int r = (Integer) result;
        if (r == -11000) {
            showAlertDialog(this);
        } else if (r == -30) {
            startActivity(new Intent(ChangeSeatActivity.this, SelectStationActivity.class));
        } else if (r > 0) {
            Intent intent = new Intent(ChangeSeatActivity.this, RouteSearchResultActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.putExtra("RouteHistoryPref", routeHistoryName);
            intent.putExtra("SEISHUN18_ENABLED", seishun18Enabled);
            intent.putExtra("ZIPANGU_ENABLED", zipanguEnabled);
            intent.putExtra("BUSONLY_ENABLED", busOnlyEnabled);
            intent.putExtra("plussearch_date", date);
            intent.putExtra("plussearch_time", time);
            intent.putExtra("plussearch_type", searchType);
            intent.putExtra("STATE_FREEPASS_MODE", freepassMode);
            startActivity(intent);
        } else {
            // Zero, and any negative code except -11000 and -30, ends up here. The stored info
            // text is shown with every jrkj_info_replace_from string replaced. If there is no
            // text, the message depends on whether a given package is installed: text972 if it is,
            // otherwise text971.
            String msg = AppState.getUnusedInfo();
            if (msg != null) {
                TaggedAdapter.showAlert(this, msg.replace(getString(R.string.jrkj_info_replace_from), getString(R.string.jrkj_info_replace_to)));
            } else {
                String connectUrl = PrefsHelper.baseUrl;
                TaggedAdapter.showAlert(this, getString(SessionState.isPackageInstalled("com.opera.max.global") ? R.string.jrkj_text972 : R.string.jrkj_text971));
            }
        }
    }

    /******* static final member define *******/
    public static final int DEFAULT_VALUE = 0;

}
