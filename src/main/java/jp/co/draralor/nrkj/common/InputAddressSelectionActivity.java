/*
 * Shows one level of an address picker built from the stored response InputAddressList, which is
 * either JSON or Shift_JIS tab-separated text, moving down from prefectures to cities to address
 * codes. onCreate parses that response into the static item lists and either shows them or, when
 * there is only one usable choice, selects it at once. selectItem builds a query for the chosen
 * item and hands it to a StationSearchClient. handleResult, given a positive result, re-reads
 * InputAddressList and launches another instance of this screen when a deeper level is present.
 * Every level shares the static lists, so each instance keeps its own copy and puts it back in
 * onResume.
 */
package jp.co.draralor.nrkj.common;

import unnamed.SessionState;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.co.draralor.nrkj.R;

import unnamed.MediaUtils;
import unnamed.ItemLongClickHandler;
import unnamed.SpotMode;
import unnamed.MultiRoleWrapper;
import unnamed.AppHelper;
import unnamed.ItemClickDispatcher;
import unnamed.AppState;
import unnamed.AppSettings;
import unnamed.MetadataHelper;
import unnamed.StationSearchClient;

public class InputAddressSelectionActivity extends BaseTabActivity {


    /**
     * These are static: every instance shares them, and each onCreate that reads a response
     * replaces them. onResume puts back the values this screen's list was shown with.
     */
    public static String category = "";
    public static String prefecturesName = "";
    public static String selectedName;

    /**
     * In text responses this comes from the header: field 3, or field 1 for prefectures and
     * cities. In JSON it is the addrsearch count. A value of 1 lets onCreate select the first item
     * instead of showing the list.
     */
    public static int listMode;
    public static ArrayList itemNames, itemCodes, itemHasChildren, itemLatitudes, itemLongitudes;

    /**
     * Read from the intent extras, passed to the search client and forwarded unchanged to the next
     * level in handleResult.
     */
    public boolean modeMyHome = false;
    public boolean modeMyOffice = false;
    public String officeCode = "";
    /**
     * This instance's snapshot of the statics, taken only when onCreate reaches the adapter. It
     * stays null when onCreate returns early or auto-selects, and onResume then leaves the statics
     * as they are.
     */
    private String shownCategory, shownPrefecturesName;
    private ArrayList shownNames, shownCodes, shownHasChildren, shownLatitudes, shownLongitudes;

    public ListView listView;

    /**
     * Registered in a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires. selectItem gives it to the search client, and
     * handleResult launches the next level through it.
     */
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        new MultiRoleWrapper((byte) 7, this));

    @Override public final void initViews() {
        contentLayoutId = R.layout.temp_list;
        resumeSaved = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset before reading extras, so an absent key means false.
        modeMyHome = false;
        modeMyOffice = false;
        Intent intent = getIntent();
        Bundle extra = intent.getExtras();
        if (extra != null) {
            prefecturesName = extra.getString("prefectures_name");
            if (extra.containsKey("MODE_MY_HOME")) {
                modeMyHome = extra.getBoolean("MODE_MY_HOME");
            }
            if (extra.containsKey("MODE_MY_OFFICE")) {
                modeMyOffice = extra.getBoolean("MODE_MY_OFFICE");
            }
            if (extra.containsKey("OFFICE_CODE")) {
                officeCode = extra.getString("OFFICE_CODE");
            }
        }
        listView = findViewById(R.id.templist);
        listView.setOnItemClickListener(new ItemClickDispatcher((byte) 7, this));
        listView.setOnItemLongClickListener(new ItemLongClickHandler((byte) 4, this));

        // With no stored response this returns before any adapter is set, so the list stays empty.
        BufferedInputStream is = SessionState.openStorageFile("InputAddressList");
        if (is == null) {
            return;
        }
        try {
            String response = SessionState.readAllLines(is);
            if (!MetadataHelper.isJsonResponse(response)) {
                is = SessionState.openStorageFile("InputAddressList");
                BufferedReader r = new BufferedReader(new InputStreamReader(is, "SJIS"));
                String str;
                String str_t[];
                itemNames = new ArrayList();
                itemCodes = new ArrayList();
                itemHasChildren = new ArrayList();
                itemLatitudes = new ArrayList();
                itemLongitudes = new ArrayList();
                // listMode stays 0 unless the header supplies it, so a short header never triggers
                // auto-selection.
                listMode = 0;
                // Header line. Field 0 is the category. For prefectures and cities, field 1
                // replaces any listMode taken from field 3; for example, the header "cities\t1"
                // gives listMode 1.
                if((str = r.readLine()) != null){
                    str_t = str.split("\t");
                    if(0 < str_t.length){
                        category = str_t[0];
                    }
                    if(1 < str_t.length){
                        MetadataHelper.parseIntOrDefault(str_t[1]);
                    }
                    if(2 < str_t.length){
                        MetadataHelper.parseIntOrDefault(str_t[2]);
                    }
                    if(3 < str_t.length){
                        listMode = Integer.parseInt(str_t[3]);
                    }
                    if(category.equals("prefectures") || category.equals("cities")){
                        if(1 < str_t.length){
                            listMode = Integer.parseInt(str_t[1]);
                        }
                    }
                }
                while ((str = r.readLine()) != null) {
                    str_t = str.split("\t");
                    // Prefecture and city rows are name then code. Rows with fewer than two fields
                    // are skipped.
                    if(category.equals("prefectures") || category.equals("cities")){
                        if(1 < str_t.length){
                            itemNames.add(str_t[0]);
                            itemCodes.add(str_t[1]);
                        }
                        // With listMode 1, the first kept row is chosen at once, and onCreate
                        // returns without showing the list or taking the snapshot.
                        if(listMode == 1 && !itemNames.isEmpty()){
                            int pos = 0;
                            selectItem(pos);
                            r.close();
                            return;
                        }
                    }
                    else if(category.equals("adcdsearch") || category.equals("addrsearch")){
                        // Address rows are code, name, latitude, longitude and a has-children
                        // flag. Rows with fewer than five fields are skipped.
                        if(4 < str_t.length){
                            itemNames.add(str_t[1]);
                            itemCodes.add(str_t[0]);
                            itemLatitudes.add(str_t[2]);
                            itemLongitudes.add(str_t[3]);
                            itemHasChildren.add(str_t[4]);
                        }
                        // Auto-selection here also needs the first row's flag to be "1". Otherwise
                        // reading continues and the whole list is shown.
                        if(listMode == 1 && !itemHasChildren.isEmpty()){
                            int pos = 0;
                            if(((String)(itemHasChildren.get(pos))).equals("1")){
                                selectItem(pos);
                                r.close();
                                return;
                            }
                        }
                    }
                }
                r.close();
            } else {
                try {
                    JSONObject jsonRoot = new JSONObject(response);
                    SpotMode spotMode = SpotMode.MULTI_SPOT;
                    // Each array is optional. When several are present, their items all go into
                    // the same lists, and category ends as the last array found.
                    JSONArray prefecturesArray = jsonRoot.optJSONArray("prefectures");
                    JSONArray citiesArray = jsonRoot.optJSONArray("cities");
                    JSONArray addrsearchArray = jsonRoot.optJSONArray("addrsearch");
                    itemNames = new ArrayList();
                    itemCodes = new ArrayList();
                    itemHasChildren = new ArrayList();
                    itemLatitudes = new ArrayList();
                    itemLongitudes = new ArrayList();
                    if (prefecturesArray != null) {
                        category = "prefectures";
                        for (int i = 0; i < prefecturesArray.length(); i++) {
                            JSONObject obj = prefecturesArray.optJSONObject(i);
                            itemNames.add(obj.optString("name"));
                            // Codes are stored as strings, so both formats fill the lists alike. A
                            // missing number becomes "0" because optInt falls back to 0.
                            itemCodes.add(Integer.toString(obj.optInt("number")));
                        }
                        // A single prefecture is selected at once, and the cities and addrsearch
                        // arrays are never read.
                        if (prefecturesArray.length() == 1) {
                            selectItem(0);
                            return;
                        }
                    }
                    if (citiesArray != null) {
                        SpotMode citiesMode = SpotMode.MULTI_SPOT;
                        category = "cities";
                        for (int i = 0; i < citiesArray.length(); i++) {
                            JSONObject obj = citiesArray.optJSONObject(i);
                            itemNames.add(obj.optString("name"));
                            itemCodes.add(Integer.toString(obj.optInt("number")));
                        }
                    }
                    if (addrsearchArray != null) {
                        SpotMode addressMode = SpotMode.MULTI_SPOT;
                        category = "addrsearch";
                        // listMode is the row count here, so the check below fires only when
                        // exactly one address comes back.
                        listMode = addrsearchArray.length();
                        int totalItems = jsonRoot.optInt("total");
                        int offset = jsonRoot.optInt("offset");
                        for (int i = 0; i < addrsearchArray.length(); i++) {
                            JSONObject obj = addrsearchArray.optJSONObject(i);
                            itemNames.add(obj.optString("address"));
                            itemCodes.add(obj.optString("code"));
                            // Coordinates are stored as integer strings. A missing or non-numeric
                            // value becomes "0".
                            itemLatitudes.add(Integer.toString(obj.optInt("lat")));
                            itemLongitudes.add(Integer.toString(obj.optInt("lon")));
                            // The boolean is turned into "1" or "0" to match the flag column of
                            // the text format.
                            itemHasChildren.add(obj.optBoolean("child_addr") ? "1" : "0");
                        }
                        if (listMode == 1) {
                            int pos = 0;
                            if (((String) itemHasChildren.get(pos)).equals("1")) {
                                selectItem(pos);
                                return;
                            }
                        }
                    }
                } catch (JSONException e) {
                    AppHelper.logException(e);
                }
            }
        } catch (UnsupportedEncodingException e) {
        } catch (IOException e) {
            AppHelper.logException(e);
        }
        // Reached after a full parse or a caught parse error. This records what the screen
        // displays, because a deeper level's onCreate overwrites the statics.
        shownCategory = category;
        shownPrefecturesName = prefecturesName;
        shownNames = itemNames;
        shownCodes = itemCodes;
        shownHasChildren = itemHasChildren;
        shownLatitudes = itemLatitudes;
        shownLongitudes = itemLongitudes;
        // The adapter is backed by itemNames, so a row's position is the same index that
        // selectItem reads.
        ArrayAdapter adapterLuggage = new ArrayAdapter(this, R.layout.row_2_1sub, itemNames);
        listView.setAdapter(adapterLuggage);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // selectItem and handleResult read the statics, so they must hold this screen's lists
        // again when it comes back to the front.
        if (shownNames != null) {
            category = shownCategory;
            prefecturesName = shownPrefecturesName;
            itemNames = shownNames;
            itemCodes = shownCodes;
            itemHasChildren = shownHasChildren;
            itemLatitudes = shownLatitudes;
            itemLongitudes = shownLongitudes;
        }
    }

    @Override public final void loadData() {}

    /**
     * Builds a query for the item at position, according to category, and starts a search with it.
     * A prefecture sends its code and keeps its name in selectedName. A city sends prefecturesName
     * joined to the city name, URL-encoded: prefecturesName "X" and city "Y" send "XY". Address
     * rows send their code. Any other category leaves the query empty, and nothing starts.
     * position must be a valid index into the static lists.
     */
    public final void selectItem(int position) {
        // Cleared first, so a city or address choice passes an empty name to the client and,
        // through handleResult, to the next level.
        selectedName = "";
        String _param = "";
        if(category.equals("prefectures")){
            selectedName = (String)itemNames.get(position);
            _param = AppSettings.buildApvUrl() + "&p=1&list=cities&pa=" + (String)itemCodes.get(position)+"&incs=utf8";
        } else if(category.equals("cities")){
            String pref_name = prefecturesName + (String)itemNames.get(position);
            _param = AppSettings.buildApvUrl() + "&p=60&adr=" + MediaUtils.urlEncode(pref_name) + "&incs=utf8";
        } else if (category.equals("adcdsearch") || category.equals("addrsearch")) {
            _param = AppSettings.buildApvUrl() + "&p=61&adcd=" + (String) itemCodes.get(position)+"&incs=utf8";
        }
        if( _param.length() <= 0 )
            return;
        StationSearchClient client = new StationSearchClient(this);
        client.setMyHomeMode(modeMyHome);
        client.setOfficeMode(modeMyOffice);
        client.officeCode = officeCode;
        client.resultLauncher = resultLauncher;
        client.setPrefectureName(selectedName);
        client.startSearch(_param, 59, () -> null);
    }

    /**
     * result is cast to int, so it must be an Integer. At zero or below nothing happens. Otherwise
     * the new level gets selectedName as its prefectures_name, along with the same mode flags and
     * office code.
     */
    @Override public final void handleResult(Object result) {
        if ((int) result > 0) {
            BufferedInputStream is = SessionState.openStorageFile("InputAddressList");
            if (is == null) {
                return;
            }
            String response = SessionState.readAllLines(is);
            if (!MetadataHelper.isJsonResponse(response)) {
                try {
                    // Opened afresh because the earlier stream was handed to readAllLines.
                    BufferedReader r = new BufferedReader(new InputStreamReader(SessionState.openStorageFile("InputAddressList"), "SJIS"));
                    String str;
                    String this_category = "";
                    if ((str = r.readLine()) != null) {
                        String[] str_t = str.split("\t");
                        if (0 < str_t.length) {
                            this_category = str_t[0];
                        }
                    }
                    // Only the header category decides. A prefectures list does not open a new
                    // level.
                    if (this_category.equals("cities") || this_category.equals("adcdsearch") || this_category.equals("addrsearch")) {
                        Intent intent = new Intent(this, InputAddressSelectionActivity.class);
                        intent.putExtra("prefectures_name", selectedName);
                        // Flags are added only when true, and the office code only when non-empty,
                        // matching how onCreate treats absent keys.
                        if (modeMyHome) {
                            intent.putExtra("MODE_MY_HOME", true);
                        }
                        if (modeMyOffice) {
                            intent.putExtra("MODE_MY_OFFICE", true);
                        }
                        if (!TextUtils.isEmpty(officeCode)) {
                            intent.putExtra("OFFICE_CODE", officeCode);
                        }
                        resultLauncher.launch(intent);
                    }
                    r.close();
                } catch (UnsupportedEncodingException e) {
                } catch (IOException e) {
                    AppHelper.logException(e);
                }
            } else {
                try {
                    JSONObject jsonRoot = new JSONObject(response);
                    SpotMode spotMode = SpotMode.MULTI_SPOT;
                    JSONArray citiesArray = jsonRoot.optJSONArray("cities");
                    JSONArray addrsearchArray = jsonRoot.optJSONArray("addrsearch");
                    // In JSON, the presence of a cities or addrsearch array decides.
                    if (citiesArray != null || addrsearchArray != null) {
                        Intent intent = new Intent(this, InputAddressSelectionActivity.class);
                        intent.putExtra("prefectures_name", selectedName);
                        if (modeMyHome) {
                            intent.putExtra("MODE_MY_HOME", true);
                        }
                        if (modeMyOffice) {
                            intent.putExtra("MODE_MY_OFFICE", true);
                        }
                        if (!TextUtils.isEmpty(officeCode)) {
                            intent.putExtra("OFFICE_CODE", officeCode);
                        }
                        resultLauncher.launch(intent);
                    }
                } catch (JSONException e) {
                    AppHelper.logException(e);
                }
            }
        }
    }
}
