/*
 * Starts a live report in one of two modes chosen in onCreate. Normally it asks for the device
 * location through a LocationTracker linked back to this activity, and shows the newest saved
 * history entry if it is recent. openComposeWeb then builds a query from the loaded train diagram
 * plus the tracker's latitude and longitude and opens it in LiveWebViewActivity. When launched
 * with a non-empty station list, route and destination in its extras, it skips location entirely
 * and lists those stations as tappable rows. The static fields hold those extras, so a launch
 * whose extras omit a key keeps whatever value the field already has.
 */
package jp.co.draralor.nrkj.live;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;

import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.SessionState;
import unnamed.ByteBase;
import unnamed.CancelListener;
import unnamed.LiveComposeClickListener;
import unnamed.DeviceUtils;
import unnamed.ListUtils;
import unnamed.LocationTracker;
import unnamed.MediaUtils;
import unnamed.MetadataHelper;
import unnamed.TaggedAdapter;
import unnamed.ThemeColors;
import unnamed.TimetableData;
import unnamed.AppHelper;

public class LiveComposeActivity extends BaseTabActivity {
    /**
     * The Location tracker.
     */
    public LocationTracker locator = null;
    /**
     * Route name passed from the search result.
     */
    public static String fromRosen;
    /**
     * to station
     */
    public static String toStation;
    public boolean isFromRosen;
    public LinearLayout historyList;

    /**
     * Chooses the mode: true lists stationNames and requests no location, false runs the location
     * flow. onCreate forces it false unless all three search-result extras are usable.
     */
    public boolean fromSearchResult = false;
    /** Set by LocationTracker when a location fix has started the nearby-station request, so later fixes send none. */
    public boolean pending = false;


    /**
     * Filled from the FROMSEARCHRESULTSTATION extra and read by showStationList, which adds one
     * row per entry.
     */
    public static String[] stationNames;


    @Override
    public final void initViews() {
        contentLayoutId = R.layout.tab_contents_live_compose;
        isDelayViewLoad = true;
    }

    /**
     * Open compose.
     */
    public final void openComposeWeb() {
        // The diagram's route, origin and destination are added to history and committed first;
        // the same three names then become the query.
        String versionStr = SettingActivity.getAppVersionName();
        TimetableData tt = SessionState.loadTrainDiagram(getApplicationContext(), versionStr, "61");
        ThemeColors.addHistoryEntry(tt.routeName, tt.originName, tt.destName);
        ThemeColors.commitHistory();

        // The query carries origin as sc1, destination as sc2 and route as r, each formatted and
        // URL-encoded, then the setting parameters and the tracker's latitude. %f under
        // Locale.JAPAN gives six decimals with a dot, so 35.681236 becomes "&lat=35.681236".
        StringBuilder builder = ListUtils.joinParams(ListUtils.appendParam("?sc1=", MediaUtils.urlEncode(MetadataHelper.formatStation(tt.originName, false))),
                ListUtils.appendParam("&sc2=", MediaUtils.urlEncode(MetadataHelper.formatStation(tt.destName, false))),
                ListUtils.appendParam("&r=", MediaUtils.urlEncode(MetadataHelper.formatStation(tt.routeName, false))),
                SettingActivity.getQueryParams(), String.format(Locale.JAPAN, "&lat=%f", locator.latitude));
        // Longitude is appended after the join and sent whatever its value, so while
        // requestLocation's reset stands the query carries "&lng=-1.000000". This reads locator,
        // so requestLocation must already have created it.
        builder.append(String.format(Locale.JAPAN, "&lng=%f", locator.longitude));

        String url = builder.toString();
        Intent i = new Intent(this, LiveWebViewActivity.class);
        // Page code 1 goes with the built URL; the menu's page 3 is sent without one.
        i.putExtra("JLRequestPage", 1);
        i.putExtra("LiveComposeUrl", url);
        startActivity(i);
    }

    /**
     * Request location.
     */
    public final void requestLocation() {
        // In search-result mode no location is asked for; the stations from the extras are drawn
        // instead, and the tracker is never created.
        if (fromSearchResult) {
            showStationList();
        } else {
            initialized = false;

            // The tracker is built once per activity and linked back to it, so later calls reuse
            // the same instance.
            if (locator == null) {
                locator = new LocationTracker();
                locator.reset(self);
                locator.liveComposeActivity = this;
                locator.initialized = false;
            }

            // Both checks show an alert and return before the dialog or the request, so nothing is
            // requested while location is off or airplane mode is on.
            if (!LocationTracker.isLocationEnabled()) {
                TaggedAdapter.showAlert(self, getString(R.string.location_off));
                return;
            }

            if (LocationTracker.isAirplaneModeOn()) {
                TaggedAdapter.showAlert(self, getString(R.string.airplane_on));
                return;
            }

            if (locator != null) {
                // Shows the tracker's accuracy dialog, then hooks its cancel event to a
                // CancelListener of kind 3 bound to this activity; the cast needs the dialog to be
                // an AlertDialog.
                locator.showLocationDialog();
                ByteBase dialog = locator.accuracyDialog;
                ((AlertDialog) dialog.dialog).setOnCancelListener(new CancelListener((byte) 3, this));
            }

            if (locator != null) {
                // Coordinates are set to -1.0 before the new request, so no value from an earlier
                // fix is read as current.
                locator.longitude = -1.0;
                locator.latitude = -1.0;
            }

            if (locator != null) {
                locator.requestLocation();
            }
        }
    }

    /**
     * Appends one tappable row per station, with a 1-pixel grey divider before every row but the
     * first. Rows are added to whatever listLayout already holds. Callers reach this only when
     * stationNames is non-empty.
     */
    public final void showStationList() {
        LinearLayout listLayout = findViewById(R.id.listLayout);
        if (stationNames.length > 0) {
            for (int i = 0; i < stationNames.length; i++) {
                if (i != 0) {
                    View view = new View(this);
                    view.setBackgroundColor(Color.parseColor("#FFD3D3D3"));
                    listLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                TextView rowTextView = new TextView(this, null, android.R.attr.textAppearanceMedium);
                rowTextView.setText(stationNames[i]);
                rowTextView.setGravity(Gravity.CENTER_VERTICAL);
                // Twelve density-independent pixels, rounded to the nearest pixel: density 2.0
                // gives (int) 24.5 = 24, and density 2.625 gives (int) 32.0 = 32.
                int padding = (int) (AppSettings.getDensity() * 12.0 + 0.5);
                rowTextView.setPadding(padding, padding, padding, padding);
                rowTextView.setClickable(true);
                rowTextView.setFocusable(true);
                rowTextView.setBackgroundResource(R.drawable.image_0800d5);
                // Every row gets its own listener of kind 1 built the same way, so rows differ
                // only in their text.
                rowTextView.setOnClickListener(new LiveComposeClickListener(this, (byte) 1));
                listLayout.addView(rowTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        // Each extra is read only if its key is present; a missing key leaves the field, including
        // any earlier value in a static field, unchanged.
        Bundle args = getIntent().getExtras();

        if (args != null) {
            if (args.containsKey("FROMSEARCHRESULT")) {
                fromSearchResult = args.getBoolean("FROMSEARCHRESULT");
            }
            if (args.containsKey("FROMSEARCHRESULTSTATION")) {
                stationNames = args.getStringArray("FROMSEARCHRESULTSTATION");
            }
            if (args.containsKey("FROMSEARCHRESULTROSEN")) {
                fromRosen = args.getString("FROMSEARCHRESULTROSEN");
            }
            if (args.containsKey("FROMSEARCHRESULTTOSTATION")) {
                toStation = args.getString("FROMSEARCHRESULTTOSTATION");
            }
        }

        // Search-result mode needs every input. For example, FROMSEARCHRESULT true with an empty
        // station array, or with a null route, falls back to the location flow.
        if (stationNames == null || stationNames.length == 0 || TextUtils.isEmpty(fromRosen) || TextUtils.isEmpty(toStation)) {
            fromSearchResult = false;
        }


        final Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        try {
            // The title follows the mode. Both calls sit in one try, so a failure is logged and
            // the rest of onCreate still runs.
            toolBar.setTitle(fromSearchResult == false ? R.string.tab_live_compose : R.string.text_13006d);
            setTitle(fromSearchResult == false ? R.string.tab_live_compose : R.string.text_13006d);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        try {
            findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        // Tablets hide the toolbar; any exception while hiding it is ignored.
        if (DeviceUtils.isTablet()) {
            if (toolBar != null) {
                final Toolbar tmpToolBar = toolBar;
                try {
                    tmpToolBar.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
        }
        // In search-result mode the current-route section is hidden and the nearby-station label
        // and value show fromRosen; in the location flow it is the reverse.
        findViewById(R.id.current_rosen_wrap).setVisibility(fromSearchResult == true ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.current_rosen_label)).setText(fromSearchResult == true ? R.string.nearly_station : R.string.current_rosen);
        findViewById(R.id.nearly_station_label).setVisibility(fromSearchResult ? View.VISIBLE : View.GONE);
        findViewById(R.id.nearly_station_value).setVisibility(fromSearchResult ? View.VISIBLE : View.GONE);
        if (fromSearchResult) {
            ((TextView) findViewById(R.id.nearly_station_value)).setText(fromRosen);
        }

        findViewById(R.id.nearly_station_label).setBackgroundColor(ThemeColors.getSectionBackgroundColor());
        findViewById(R.id.current_rosen_label).setBackgroundColor(ThemeColors.getSectionBackgroundColor());

        findViewById(R.id.historyTitle).setBackgroundColor(ThemeColors.getSectionBackgroundColor());
        findViewById(R.id.buttonLayout).setBackgroundColor(ThemeColors.getSectionBackgroundColor());

        historyList = findViewById(R.id.historyList);
        // Taps on the history block go to a listener of kind 2.
        historyList.setOnClickListener(new LiveComposeClickListener(this, (byte) 2));

        isFromRosen = false;

        // Runs before the history is read. In search-result mode the station rows are added here;
        // in the location flow the dialog opens before the history views are filled.
        requestLocation();

        TextView btnLc = findViewById(R.id.btnLc);
        btnLc.setOnClickListener(new LiveComposeClickListener(this, (byte) 0));

        // The shared history list is replaced on every onCreate, dropping earlier entries before
        // the saved file is read again.
        ThemeColors.histroyList = new ArrayList<>();

        // A null stream leaves the list empty, which hides the history. A read error stops reading
        // and keeps the lines read so far.
        BufferedInputStream is = AppState.openHistoryStream("LiveComposeHistory");
        if (is != null) {
            try (BufferedReader r = new BufferedReader(
                    new InputStreamReader(is, StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    ThemeColors.histroyList.add(line);
                }
            } catch (IOException ioException) {
            }
            Log.d("", "initLiveComposeHistory " + ThemeColors.histroyList.size());
        }

        boolean showHistry = false;

        if (ThemeColors.histroyList.size() > 0) {
            // Expects the newest entry first, with at least four comma-separated fields. The
            // fourth field must hold six slash-separated integers, passed to Calendar.set as year,
            // month, day, hour, minute and second; anything else throws here.
            String[] hisAry = ThemeColors.histroyList.get(0).split(",");
            String[] dateTime = hisAry[3].split("/");

            Calendar cNow = Calendar.getInstance();
            Calendar cHistory = Calendar.getInstance();
            cHistory.set(Integer.parseInt(dateTime[0]), Integer.parseInt(dateTime[1]),
                    Integer.parseInt(dateTime[2]), Integer.parseInt(dateTime[3]),
                    Integer.parseInt(dateTime[4]), Integer.parseInt(dateTime[5]));
            cHistory.add(Calendar.HOUR_OF_DAY, 3);

            // compare stays at most 0 while now is not after the entry time plus three hours. An
            // entry stamped 10:00 shows until 13:00 and is hidden from just after that.
            int compare = cNow.compareTo(cHistory);

            // The latest history entry is shown only within three hours of its time
            showHistry = compare <= 0;

        }
        if (showHistry) {
            findViewById(R.id.historyRow).setVisibility(View.GONE);
            // Field 0 is the route, and fields 1 and 2 are the two stations, joined with a wave
            // dash.
            String[] hisAry = ThemeColors.histroyList.get(0).split(",");
            ((TextView) findViewById(R.id.routeText)).setText(hisAry[0]);
            ((TextView) findViewById(R.id.stationText)).setText(hisAry[1] + "\u301c" + hisAry[2]);
        } else {
            // Without a recent entry the whole history block is hidden, so its listener cannot be
            // tapped.
            historyList.setVisibility(View.GONE);
        }
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object result) {

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_common_tab, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home closes the screen; the web item opens the web view with page 3 and no URL. Both
        // then fall through to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        } else if (menuItem.getItemId() == R.id.menu_web) {
            final Intent intent = new Intent(this, LiveWebViewActivity.class);
            intent.putExtra("JLRequestPage", 3);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
