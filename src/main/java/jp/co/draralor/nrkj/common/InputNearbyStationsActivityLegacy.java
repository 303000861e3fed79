/*
 * Shows the stations, bus stops or spot genres around the device's current position as a list
 * inside a tab host. onCreate reads the intent extras to pick a title resource, which decides
 * whether the current-location row, the bus tab and the spot tab appear and which search mode
 * starts, then starts a location lookup. handleResult reads the stored result file
 * "InputNearestStation", either as JSON or as a legacy SJIS text format, into the static station
 * arrays or the spot lists. It then calls updateResultList, which turns that data into
 * SuggestState rows for NearbyListAdapter. The station arrays are static, so every instance of the
 * activity shares them.
 */
package jp.co.draralor.nrkj.common;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import unnamed.MetadataHelper;

import callback.LocationCallbackListener;


import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.config.SettingActivity;

import unnamed.TaggedAdapter;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nearby.ButtonClickListener;
import unnamed.TransitUtils;
import unnamed.SessionState;
import unnamed.AppHelper;
import unnamed.LocationTracker;
import nearby.RefreshMenuItemListener;
import unnamed.NearbyListAdapter;
import unnamed.SuggestState;
import nearby.SpotItemClickListener;

import jp.co.draralor.nrkj.theme.ThemeColors;

public class InputNearbyStationsActivityLegacy extends BaseTabActivity {

	/**
	 * Chosen in onCreate from the extras. It decides isHintMode, showHereItem and
	 * showBusStopEntry, and whether station names get the "R-" prefix.
	 */
	public int titleResId; 
	/**
	 * 0 means stations, 1 bus stops and 2 spots. Modes 0 and 1 share the station parsing and
	 * list-building code.
	 */
	public int searchMode; 
    public boolean isHintMode; 

    /**
     * Created lazily by startLocationSearch. updateResultList reads its latitude and longitude for
     * reverse geocoding, so it must exist before that method runs.
     */
    public LocationTracker locationTracker = null;

    /**
     * Parallel to spotNames: index i in both lists describes one spot entry, and each code is kept
     * as a numeric string.
     */
    public ArrayList spotCodes;
    public ArrayList spotNames;

    /**
     * Static arrays filled by handleResult and read by updateResultList. Index i in each array
     * describes the same station, and each stationCoords row holds latitude then longitude as
     * integer strings.
     */
    public static String[] stationNames; 
    public static String[] stationReadings; 
    public static String[] stationDistances; 
    public static String[][] stationCoords; 
    public ListView resultList = null; 
    public LinearLayout emptyLayout;
    public TextView emptyMessage;

    /**
     * When true, updateResultList puts a header and a current-location row first. onCreate also
     * hides the spot tab when this is false.
     */
    public boolean showHereItem = true;

    /**
     * Set false for the pass, commuter-pass-pass and train-search titles, which hides the bus tab.
     */
    public boolean showBusStopEntry = true;

    @Override
    public final void initViews() {
        // Tells the base class which layout to inflate for this screen.
        contentLayoutId = R.layout.input_nearby_stations_fragment;
        resumeSaved = true;
    }

    /**
     * Builds the tracker only on the first call and reuses it afterwards. If location services are
     * off or airplane mode is on, an alert is shown and no request is made.
     */
    public final void startLocationSearch() {
        if (locationTracker == null) {
            locationTracker = new LocationTracker();
            locationTracker.reset(context);
            // A single fix is requested; the tracker stops after the first accepted one.
            locationTracker.locationListener = new LocationCallbackListener(this, 4);
        }
        if (!LocationTracker.isLocationEnabled()) {
            TaggedAdapter.showAlert(context, getString(R.string.system_location_disabled));
        } else if (LocationTracker.isAirplaneModeOn()) {
            TaggedAdapter.showAlert(context, getString(R.string.airplane_mode_on));
        } else if (locationTracker != null) {
            locationTracker.showLocationDialog();
            locationTracker.requestLocation();
        }
    }


    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // The menu key is consumed on key-down here and in onKeyDown, so the hardware key never
        // opens the options menu.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds a current-location title, then fills the list only if there is station or spot data.
     * If there is neither, it returns and leaves the list as it was; onCreate starts the list
     * hidden.
     */
    public final void updateResultList() {

        Calendar now = Calendar.getInstance();
        // Fallback title used when geocoding fails. The year is shortened by subtracting 2000, the
        // month gets 1 added because Calendar months start at 0, and the minute is zero-padded, so
        // hour 9 and minute 5 show as "9:05".
        String usertitle = String.format(Locale.JAPAN, "現在地(%d/%d/%d-%d:%02d)",
                now.get(Calendar.YEAR) - 2000, now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));

        Geocoder geocoder = new Geocoder(context, Locale.JAPAN);
        try {
            // Asks for at most one address. The call is synchronous on the calling thread, and any
            // exception is logged while the fallback title is kept.
            List<Address> allAddressList = geocoder.getFromLocation(locationTracker.latitude, locationTracker.longitude, 1); // 1:最大1件
            if (allAddressList != null && !allAddressList.isEmpty()) {
                Address address = allAddressList.get(0);
                if (address != null) {

                    Locale currentLocale = Locale.getDefault();
                    // Builds the "here" label, an opening bracket, the admin area, the locality
                    // when it is non-empty, the "around" label and a closing bracket.
                    usertitle = getString(R.string.input_map_here) +
                            getString(R.string.kakko) +
                            address.getAdminArea() +
                            (!TextUtils.isEmpty(address.getLocality()) ? address.getLocality() : "") +
                            getString(R.string.input_map_around) +
                            getString(R.string.kakko_end);
                }
            }

        } catch (Exception e) {
            AppHelper.logException(e);
        }

        // Either data source is enough to show the list and hide the empty-state views.
        if ((stationNames != null && stationNames.length > 0) || (spotNames != null && spotNames.size() > 0)) {
            emptyLayout.setVisibility(View.GONE);
            emptyMessage.setVisibility(View.GONE);
            switch (searchMode) {
                // Modes 0 and 1 build identical rows and differ only in the header label.
                case 0: 
                case 1: { 
                    ArrayList<SuggestState> resultArray = new ArrayList<SuggestState>();
                    // The header row has only a label. The row under it is the selectable
                    // current-location entry and carries usertitle as its note.
                    if (showHereItem) {
                        SuggestState headerItem = new SuggestState();
                        headerItem.label = getString(R.string.input_map_here);
                        resultArray.add(headerItem);

                        SuggestState currentItem = new SuggestState();
                        currentItem.selected = true; 
                        currentItem.note = usertitle;
                        currentItem.enabled = true; 
                        resultArray.add(currentItem);
                    }


                    SuggestState headerItem = new SuggestState();
                    headerItem.label = (searchMode == 0) ? getString(R.string.input_nearby_stations) : getString(R.string.input_nearby_busstop);
                    resultArray.add(headerItem);


                    // The loop rechecks stationNames for null, so when only spot data exists no
                    // station rows are added.
                    for (int i = 0; stationNames != null && i < stationNames.length; i++) {
                        SuggestState item = new SuggestState();
                        item.selected = true; 
                        item.note = stationReadings[i];
                        item.text = (stationDistances != null) ? stationDistances[i] : "";
                        // Latitude goes into count and longitude into index, both parsed back from
                        // the strings stored by handleResult.
                        item.count = (stationCoords != null) ? MetadataHelper.parseIntOrDefault(stationCoords[i][0]) : 0;
                        item.index = (stationCoords != null) ? MetadataHelper.parseIntOrDefault(stationCoords[i][1]) : 0;
                        resultArray.add(item);
                    }

                    NearbyListAdapter adapter = new NearbyListAdapter(this, 0, resultArray, locationTracker, isHintMode);
                    resultList.setAdapter(adapter);
                    resultList.setVisibility(View.VISIBLE);

                    // The last argument, 0, marks station or bus rows. The spot branch passes 1.
                    resultList.setOnItemClickListener(new SpotItemClickListener(this, usertitle, 0));

                    break;
                }
                case 2: { // spot
                    ArrayList<SuggestState> resultArray = new ArrayList<SuggestState>();
                    if (showHereItem) {
                        SuggestState headerItem = new SuggestState();
                        headerItem.label = getString(R.string.input_map_here);
                        resultArray.add(headerItem);

                        SuggestState currentItem = new SuggestState();
                        currentItem.selected = true;
                        currentItem.note = usertitle;
                        currentItem.enabled = true;

                        resultArray.add(currentItem);
                    }
                    for (int i = 0; i < spotCodes.size(); i++) {
                        int code = MetadataHelper.parseIntOrDefault((String) spotCodes.get(i));
                        // A code that is a multiple of 100 marks a genre header. The header is
                        // added only when the next code is in the same hundred. With 300, 301,
                        // 302, the list gets header 300 and two rows. A 300 followed by 400, or a
                        // final 500, adds nothing.
                        if ((code % 100) == 0) {
                            // Genre header only when the next code belongs to the same genre
                            if (i != (spotCodes.size() - 1)
                                    && (code / 100) == (MetadataHelper.parseIntOrDefault((String) spotCodes.get(i + 1)) / 100)) {
                                SuggestState item = new SuggestState();
                                item.label = (String) spotNames.get(i);
                                resultArray.add(item);
                            }
                        } else {
                            // Any other code is a selectable spot row that shows its name.
                            SuggestState item = new SuggestState();
                            item.selected = true;
                            item.note = (String) spotNames.get(i);
                            resultArray.add(item);
                        }
                    }
                    NearbyListAdapter adapter = new NearbyListAdapter(this, 0, resultArray, locationTracker, isHintMode);
                    resultList.setAdapter(adapter);
                    resultList.setVisibility(View.VISIBLE);

                    // Passes mode 1 so the listener treats a tapped row as a spot.
                    resultList.setOnItemClickListener(new SpotItemClickListener(this, usertitle, 1));
                }
                break;
            }
            return;
        }

    }

    @Override
    public final void onBackPressed() {
        // After this activity's own back handling, the call is forwarded to the parent (the tab
        // host) so the host goes back as well.
        super.onBackPressed();
        if (this.getParent() != null) { 
            this.getParent().onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies theme colors to the main area, the empty-state header and the footer.
        findViewById(R.id.adjView).setBackgroundColor(ThemeColors.getMainBackgroundColor(getApplicationContext()));
        findViewById(R.id.empty_title_layout).setBackgroundColor(ThemeColors.getHeaderBackgroundColor(getApplicationContext()));
        findViewById(R.id.nearby_station_footerlayout).setBackgroundColor(ThemeColors.getFooterBackgroundColor(getApplicationContext()));

        // The lists start empty, so updateResultList's size checks work before any result arrives.
        spotCodes = new ArrayList();
        spotNames = new ArrayList();
        resultList = (ListView) findViewById(R.id.MainList2);
        // The list stays hidden until updateResultList has data to show.
        resultList.setVisibility(View.GONE);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_title_layout);
        emptyMessage = (TextView) findViewById(R.id.empty_message);

        Bundle extras = getIntent().getExtras();
        // The default title is the station one. TITLE_STRING_RESOURCE_ID overrides it, and a true
        // INTENT_PARAM_TRAIN_SEARCH overrides both.
        titleResId = R.string.input_nearby_stations; 
        if (extras != null) {
            if (extras.containsKey("TITLE_STRING_RESOURCE_ID")) {
                titleResId = extras.getInt("TITLE_STRING_RESOURCE_ID"); 
            }
            if (extras.containsKey("INTENT_PARAM_TRAIN_SEARCH") && extras.getBoolean("INTENT_PARAM_TRAIN_SEARCH")) {
                titleResId = R.string.menu_trainsearch;
            }
        }

        isHintMode = (titleResId == R.string.input_wnavi_input_hint);

        showHereItem = true; // Default

        // The diagram, commuter-pass, pass and train-search titles, and hint mode, all drop the
        // current-location row.
        if ((titleResId == R.string.input_diagramTitle) ||
                (titleResId == R.string.input_teikiFromTitle) ||
                (titleResId == R.string.input_teikiToTitle) ||
                (titleResId == R.string.input_teikiPassTitle) ||
                (titleResId == R.string.input_passTitle) ||
                (titleResId == R.string.menu_trainsearch) ||
                isHintMode) {
            showHereItem = false;
        }

        showBusStopEntry = true; // Default

        if ((titleResId == R.string.input_passTitle) || (titleResId == R.string.input_teikiPassTitle) ||
                (titleResId == R.string.menu_trainsearch)) {
            showBusStopEntry = false;
        }

        // Only VIEWNEAR equal to 2 switches to bus-stop mode and flips the radio buttons. A
        // missing key or any other value keeps station mode.
        searchMode = 0;
        if (extras != null) {
            if (extras.containsKey("VIEWNEAR")) {
                if (extras.getInt("VIEWNEAR", 0) == 2) {
                    searchMode = 1;
                    ((RadioButton) findViewById(R.id.input_nearby_stations)).setChecked(false);
                    ((RadioButton) findViewById(R.id.input_nearby_busstop)).setChecked(true);
                }
            }
        }

        // The location lookup starts once the views and flags are set up, before the tab listeners
        // are attached.
        startLocationSearch();

        ((ImageView) findViewById(R.id.refresh)).setOnClickListener(new ButtonClickListener(this, 0));

        Button btnStations = findViewById(R.id.input_nearby_stations);
        btnStations.setTextColor(ThemeColors.getTabTextColor(getApplicationContext()));
        btnStations.setBackground(ThemeColors.getLeftTabBackground(getApplicationContext()));
        btnStations.setOnClickListener(new ButtonClickListener(this, 1));

        Button btnBusStop = findViewById(R.id.input_nearby_busstop);
        btnBusStop.setTextColor(ThemeColors.getTabTextColor(getApplicationContext()));
        btnBusStop.setBackground(ThemeColors.getCenterTabBackground(getApplicationContext()));
        // The bus tab is enabled only while the setting reports the option as off (the state in
        // which the bus search sends mkubun=2); otherwise it stays visible but greyed out.
        if (SettingActivity.isOptionOff()) {
            btnBusStop.setEnabled(true);
        } else {
            btnBusStop.setTextColor(
                    ContextCompat.getColor(getApplicationContext(), R.color.nacolor_typo_dark_light_grayish));
            btnBusStop.setEnabled(false);
        }
        btnBusStop.setOnClickListener(new ButtonClickListener(this, 2));

        Button btnSpot = findViewById(R.id.input_nearby_spot);
        btnSpot.setTextColor(ThemeColors.getTabTextColor(getApplicationContext()));
        btnSpot.setBackground(ThemeColors.getRightTabBackground(getApplicationContext()));
        btnSpot.setOnClickListener(new ButtonClickListener(this, 3));

        // When both the current-location row and the bus entry are off, the whole
        // action_display_spot container is hidden as well.
        if (!showHereItem) {
            btnSpot.setVisibility(View.GONE);
        }
        if (!showBusStopEntry) {
            btnBusStop.setVisibility(View.GONE);
            if (!showHereItem && !showBusStopEntry) {
                findViewById(R.id.action_display_spot).setVisibility(View.GONE);
            }
        }

        // Uses a statically held options menu. The refresh item is hooked only if that menu
        // already exists when onCreate runs.
        Menu optionMenu = TransitUtils.optionsMenu;
        if (optionMenu != null) {
            final MenuItem refreshItem = optionMenu.findItem(R.id.action_exin_loc_refresh);
            if (refreshItem != null) {
                refreshItem.setOnMenuItemClickListener(new RefreshMenuItemListener(this));
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void loadData() {}

    @Override
    public final void handleResult(Object result) {
        Integer num = (Integer) result;
        if (num.intValue() == 0) {
            Toast toast = Toast.makeText(context, getString(R.string.input_spot_not_exist), Toast.LENGTH_SHORT);
            toast.show();
        } else if (num.intValue() > 0) { // Stations found or Spot found
            // If the stored file cannot be opened, the method returns without touching the list.
            BufferedInputStream inputStream = SessionState.openStorageFile("InputNearestStation");
            if (inputStream == null) {
                return;
            }
            // The content is read only to pick the format. The legacy branch opens the file again
            // with SJIS decoding instead of reusing this stream.
            String jsonStr = SessionState.readAllLines(inputStream);

            // Try parsing JSON first.
            if (MetadataHelper.isJsonResponse(jsonStr)) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    // Spot search (mode 2)
                    if (searchMode == 2) {
                        // Genre entries replace the spot lists only when the array is non-empty. A
                        // non-empty aroundsearch array opens InputSelectSpotActivity, an empty one
                        // shows an error toast, and a missing one does neither.
                        JSONArray jarray = json.optJSONArray("spotgenres");
                        JSONArray jarray2 = json.optJSONArray("aroundsearch");
                        if (jarray != null && jarray.length() > 0) {
                            this.spotCodes = new ArrayList();
                            this.spotNames = new ArrayList();
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject json2 = jarray.optJSONObject(i);
                                spotNames.add(json2.optString("name"));
                                // Numbers are stored as strings so updateResultList can parse them
                                // and group genres by hundreds.
                                spotCodes.add(Integer.toString(json2.optInt("number")));
                            }
                        }

                        if (jarray2 != null) {
                            if (jarray2.length() > 0) {
                                // Launch Spot Selection Activity
                                Intent intent = new Intent(InputNearbyStationsActivityLegacy.this, InputSelectSpotActivity.class);
                                // Started through the parent with request code 2, so the result
                                // goes back to the parent activity.
                                this.getParent().startActivityForResult(intent, 2);
                            } else {
                                Toast toast = Toast.makeText(this, getString(R.string.input_spot_error), Toast.LENGTH_LONG);
                                toast.show();
                            }
                        }
                    }
                    // Else, handle as Nearby Stations result (JSON)
                    else {
                        // Cleared before parsing, so a response without "results" leaves no
                        // station rows.
                        stationNames = null;
                        stationCoords = null;
                        stationDistances = null;

                        JSONArray jarray = json.optJSONArray("results");

                        if (jarray != null) {
                            stationNames = new String[jarray.length()];
                            stationReadings = new String[jarray.length()];
                            stationCoords = new String[jarray.length()][2];
                            stationDistances = new String[jarray.length()];
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject json2 = jarray.optJSONObject(i);
                                JSONObject node = json2.optJSONObject("node");
                                String stationName = MetadataHelper.getNodeName(node, false);
                                // The prefix is added before the reading is derived, so the
                                // reading is computed from the prefixed name.
                                if (titleResId == R.string.menu_trainsearch) {
                                    stationName = "R-" + stationName;
                                }
                                stationNames[i] = stationName;
                                stationReadings[i] = MetadataHelper.displayName(stationName);
                                // Coordinates are kept as integer strings and parsed back with
                                // MetadataHelper.parseIntOrDefault when the list is built. A missing value
                                // becomes 0.
                                stationCoords[i][0] = Integer.toString(node.optInt("lat"));
                                stationCoords[i][1] = Integer.toString(node.optInt("lon"));
                                stationDistances[i] = Integer.toString(json2.optInt("distance"));
                            }
                        }
                    }
                    // Runs for both modes, including after launching spot selection, so the list
                    // reflects whatever data is now held.
                    updateResultList();
                } catch (JSONException e) {
                    // On a JSON error the list is not refreshed.
                    AppHelper.logException(e);
                }
            }
        // Otherwise parse the legacy tab/comma separated format
            else {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(
                                    new InputStreamReader(
                                            SessionState.openStorageFile("InputNearestStation"),
                                            "SJIS")
                    );

                    // Spot search (mode 2)
                    if (searchMode == 2) {
                        String spotCode = "";
                        String spotNameFile = "";
                        // The first line is "name<TAB>code". If the name is "aroundsearch", a
                        // positive code opens spot selection and anything else shows the error
                        // toast.
                        String str3 = reader.readLine();
                        if (str3 != null) {
                            String[] split = str3.split("\t");
                            if (split.length > 0) {
                                spotNameFile = split[0];
                                spotCode = split.length > 1 ? split[1] : "";
                            }
                        }

                        // Otherwise each following "name<TAB>code" line adds one spot, and lines
                        // with fewer than two fields are skipped. The lists are replaced even when
                        // no lines follow.
                        if (!spotNameFile.equals("aroundsearch")) {
                            spotCodes = new java.util.ArrayList();
                            spotNames = new java.util.ArrayList();

                            while (true) {
                                String inputCode = reader.readLine();
                                if (inputCode == null) {
                                    break;
                                }
                                String[] split2 = inputCode.split("\t");
                                if (1 < split2.length) {
                                    spotNames.add(split2[0]);
                                    spotCodes.add(split2[1]);
                                }
                            }
                        }
                        else {
                            if (MetadataHelper.parseIntOrDefault(spotCode) > 0) {
                                // Launch Spot Selection Activity (Legacy path)
                                Intent intent = new Intent(InputNearbyStationsActivityLegacy.this, InputSelectSpotActivity.class);
                                this.getParent().startActivityForResult(intent, 2);
                            } else {
                                Toast toast = Toast.makeText(this, getString(R.string.input_spot_error), Toast.LENGTH_LONG);
                                toast.show();
                            }
                        }
                    }
                    // Else, handle as Nearby Stations result (Legacy CSV/TSV)
                    else {
                        stationNames = null;
                        stationCoords = null;
                        stationDistances = null;

                        // Legacy CSV parsing logic
                        if (reader.readLine() == null) return;
                        if (reader.readLine() == null) return;

                        String input = reader.readLine(); // Station Names
                        if (input != null) {
                            // Station names come as one comma-separated line, in the same order as
                            // the coordinate and distance lines.
                            String[] split = input.split("\\,");
                            stationNames = new String[split.length];
                            stationReadings = new String[split.length];
                            for (int i = 0; i < split.length; i++) {
                                if (titleResId == R.string.menu_trainsearch) {
                                    split[i] = "R-" + split[i];
                                }
                                stationNames[i] = split[i];
                                stationReadings[i] = MetadataHelper.displayName(split[i]);
                            }
                        }
                        input = reader.readLine(); // Coords
                        if (input != null) {
                            String[] split = input.split("\\,");
                            // Coordinates come as a flat comma-separated list of pairs: "1,2,3,4"
                            // becomes rows [1,2] and [3,4].
                            stationCoords = new String[split.length / 2][2];
                            for (int i = 0; i < split.length; i++) {
                                if ((i % 2) == 0) {
                                    stationCoords[i / 2][0] = split[i];
                                } else {
                                    stationCoords[(i - 1) / 2][1] = split[i];
                                }
                            }
                        }

                        input = reader.readLine(); // Distances
                        if (input != null) {
                            // Distances are kept as strings and shown as row text.
                            String[] split = input.split(",");
                            stationDistances = new String[split.length];
                            System.arraycopy(split, 0, stationDistances, 0, split.length);
                        }
                    }

                    reader.close();
                    updateResultList();
                } catch (FileNotFoundException e) {
                } catch (UnsupportedEncodingException e) {
                    AppHelper.logException(e);
                } catch (IOException e) {
                    AppHelper.logException(e);
                } finally {
                    // Closes the reader on every exit path, including the early returns above.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            AppHelper.logException(e);
                        }
                    }
                }
            }
        }
    }

}
