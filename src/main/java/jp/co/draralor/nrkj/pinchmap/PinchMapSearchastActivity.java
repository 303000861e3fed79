/*
 * Shows the places found at one station as a list split into facilities and shops, and rebuilds
 * that list from JSON whenever the filter screen reports a change. The JSON string arrives in the
 * launching Intent and is kept in resultJson, so every rebuild parses the same data again.
 * loadResults sends each location either to the facility path (addCategoryItem, addEquipEntry) or
 * to the shop path (addEquipItems, the filter* helpers, addShopEntry), and each path reads the
 * filter flags stored in preferences. All paths append PinchMapItem rows to the shared items list
 * and bump equipCount or shopCount, which updateTitle turns into the total shown next to the
 * station name. Tapping a row opens a detail or list screen chosen by openItem.
 */
package jp.co.draralor.nrkj.pinchmap;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.Locale;

import analytics.EventLogger;

import pinchmapui.PinchMapItem;
import pinchmaplist.PinchMapListAdapter;

import jp.co.draralor.nrkj.PreferenceUtil;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;
import jp.co.draralor.nrkj.theme.ThemeColors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate clears every filter preference, so each new instance of this screen starts with nothing
 * filtered.
 */
public class PinchMapSearchastActivity extends BaseAppCompatActivity {
    private ListView listView;
    private String stationName;
    private String lineName;
    /**
     * Running total of facility equipment shown, summed from each added facility row's size; it is
     * reset at the start of each load and added to shopCount for the title.
     */
    private int equipCount;
    /**
     * Number of shop rows added in the current load; while it is still zero, the next shop row is
     * preceded by the shop section header.
     */
    private int shopCount;
    /**
     * Raw search result kept from the Intent so the list can be rebuilt after filtering and handed
     * on to the filter screen unchanged.
     */
    String resultJson;
    /**
     * Rows in display order, headers included; openItem indexes this same list by the tapped
     * position, so it has to stay the list the adapter was built from.
     */
    ArrayList<PinchMapItem> items;
    /**
     * Registered in a field initializer, which runs during construction and so happens before the
     * activity starts, as the result API requires.
     */
    ActivityResultLauncher<Intent> filterLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
    new ActivityResultCallback() {
        @Override
        public final void onActivityResult(Object result) {
            // Only result code 100 triggers a rebuild; any other result, including a plain back
            // press, leaves the current list untouched.
            if ((((ActivityResult)result).getResultCode()) == 100) {
                // loadResults only appends to items, so a fresh list is needed here, otherwise the
                // filtered rows would be stacked under the old ones.
                items = new ArrayList<>();
                loadResults(resultJson);
            }
        }
    });

    /**
     * Decides which screen to open for a tapped row and passes the station, line and the row's
     * JSON on as extras. Facility rows (assort type 1) open a detail screen when they stand for
     * exactly one piece of equipment, or a list screen when they stand for several. Any other row
     * opens the detail screen directly.
     */
    static void openItem(PinchMapSearchastActivity activity, int position) {
        PinchMapItem item = activity.items.get(position);
        // Type 1 marks rows built by addEquipEntry, whose equip count is the number of matching
        // equipment entries at that location.
        if (item.getAssortTypeId() == 1) {
            // A facility row with an equip count of zero does nothing when tapped: no event is
            // logged and no screen opens.
            if (item.getEquipCount() != 0) {
                // With exactly one match, addEquipEntry has already copied that single equipment
                // entry's name, location and spot into the item, and its JSON is that entry alone.
                if (item.getEquipCount() == 1) {
                    EventLogger.logEvent(activity.getApplicationContext(),"PinchMapSearchast", activity.stationName + "_" + activity.lineName + "_" + item.getName());
                    Intent intent = new Intent(activity, PinchMapDetailActivity.class);
                    intent.putExtra("result_roseneki", activity.stationName);
                    intent.putExtra("result_rosen", activity.lineName);
                    intent.putExtra("result_assort", item.getName());
                    intent.putExtra("result_assortid", item.getAssortId());
                    intent.putExtra("result_location", item.getLocation());
                    intent.putExtra("result_spot", item.getSpot());
                    // The row's JSON goes across as a string, since a JSONObject cannot be put
                    // into an Intent directly.
                    intent.putExtra("result_object", item.getJson().toString());
                    activity.startActivity(intent);
                } else {
                    // Several matches: the row's JSON is the whole location object with its full
                    // equips array, and the list screen receives that object.
                    EventLogger.logEvent(activity.getApplicationContext(),"PinchMapSearchast", activity.stationName + "_" + activity.lineName + "_" + item.getAssort());
                    Intent intent = new Intent(activity, PinchMapEquipsActivity.class);
                    intent.putExtra("result_roseneki", activity.stationName);
                    intent.putExtra("result_rosen", activity.lineName);
                    // The title carries the count; for example assort "A" with 3 matches becomes
                    // "A (3件)".
                    intent.putExtra("result_assort", item.getAssort() + " (" + item.getEquipCount() + "件)" );
                    intent.putExtra("result_object", item.getJson().toString());
                    activity.startActivity(intent);
                }
            }
        } else {
            // Shop rows: the title joins the shop name with its equip value in parentheses, for
            // example name "N" and equip "E" give "N(E)".
            EventLogger.logEvent(activity.getApplicationContext(),"PinchMapSearchast", activity.stationName + "_" + activity.lineName + "_" + item.getName());
            Intent intent = new Intent(activity, PinchMapDetailActivity.class);
            intent.putExtra("result_roseneki", activity.stationName);
            intent.putExtra("result_rosen", activity.lineName);
            intent.putExtra("result_assort", item.getName() + "(" + item.getEquip() + ")");
            intent.putExtra("result_assortid", item.getAssortId());
            intent.putExtra("result_location", item.getLocation());
            intent.putExtra("result_spot", item.getSpot());
            intent.putExtra("result_object", item.getJson().toString());
            activity.startActivity(intent);
        }
    }

    /**
     * Hands the unfiltered result JSON to the filter screen through filterLauncher, so its result
     * comes back to the callback registered on that field.
     */
    static void openFilter(PinchMapSearchastActivity activity) {
        Intent intent = new Intent(activity, PinchMapFilterActivity.class);
        intent.putExtra("result_roseneki", activity.stationName);
        intent.putExtra("result_rosen", activity.lineName);
        intent.putExtra("result_object", activity.resultJson);
        activity.filterLauncher.launch(intent);
    }

    /**
     * Appends one facility row for a location, where size is the number of its equipment entries
     * that should count. The section header goes in only when nothing has been added yet. When
     * size is 1, the row takes its name, equip, location and spot from the chosen entry and drops
     * the whole location object.
     */
    private void addEquipEntry(JSONObject location, int size) {
        // A size of zero adds neither a row nor the header, so a location with no matching
        // equipment leaves no trace in the list.
        if (size == 0) {
            return;
        }

        try {
            // Because the check also needs items to be empty, the facility header shows only when
            // facilities are the first rows of a load; if a shop row came earlier, facility rows
            // follow without a header.
            if ((equipCount <= 0) && (items.size() <= 0)) {
                PinchMapItem item = new PinchMapItem();
                item.setName("設備・施設");
                items.add(item);
            }
            PinchMapItem item = new PinchMapItem();
            String assort = "";
            if (location.has("assort")) {
                assort = location.getString("assort");
                item.setAssort(assort);
            }
            if (location.has("assortid")) {
                item.setAssortId(location.getString("assortid"));
            }
            if (location.has("assorttypeid")) {
                item.setAssortTypeId(location.getInt("assorttypeid"));
            }
            // Without an equips key the row keeps only its assort fields and no JSON, and its
            // equip count is left unset.
            if (location.has("equips")) {
                // The count is the size passed in, which can be smaller than the array length when
                // a location filter narrowed it down in addLocationEquips.
                item.setEquipCount(size);
                item.setJson(location);
                JSONArray equips = location.getJSONArray("equips");
                JSONObject[] objsEquips = new JSONObject[equips.length()];
                // Picks the one entry to show. It starts from the first entry, and when the array
                // holds more than one, the first entry that passes the location filter wins.
                // Example: entries at locations [改札外, ホーム] with only Location1 on: the count is 1,
                // the loop stops at index 1, and the row shows the second entry.
                if (size == 1) {
                    objsEquips[0] = equips.getJSONObject(0);
                    // The length test sits in the loop condition, so an array of length 1 skips
                    // the loop and keeps index 0.
                    for (int i = 0; (equips.length() > 1) && (i < equips.length()); i++) {
                        if (matchesLocationFilter(equips.getJSONObject(i))) {
                            objsEquips[0] = equips.getJSONObject(i);
                            break;
                        }
                    }
                    if (objsEquips[0].has("name")) {
                        item.setName(objsEquips[0].getString("name"));
                    } else {
                        item.setName(assort);
                    }
                    if (objsEquips[0].has("equip")) {
                        item.setEquip(objsEquips[0].getString("equip"));
                    }
                    if (objsEquips[0].has("location")) {
                        item.setLocation(objsEquips[0].getString("location"));
                    }
                    if (objsEquips[0].has("spot")) {
                        item.setSpot(objsEquips[0].getString("spot"));
                    }
                    // Replaces the location JSON set above with the single entry, which is what
                    // the detail screen receives from openItem.
                    item.setJson(objsEquips[0]);
                }
            }
            // A JSONException above skips both the add and the count, so a malformed location
            // leaves the list and total as they were.
            items.add(item);
            equipCount += size;
        } catch (JSONException e) {
        }
    }

    /**
     * True when the entry's location is one of the four known values and the preference paired
     * with that value is on. An entry without a location never matches.
     */
    private boolean matchesLocationFilter(JSONObject equip) throws JSONException {
        if (!equip.has("location")) {
            return false;
        }
        String loc = equip.getString("location");
        return (loc.equals("ホーム") && PreferenceUtil.getBoolean(this, "PinchMapFilterLocation1", false))
                || (loc.equals("改札内") && PreferenceUtil.getBoolean(this, "PinchMapFilterLocation2", false))
                || (loc.equals("改札外") && PreferenceUtil.getBoolean(this, "PinchMapFilterLocation3", false))
                || (loc.equals("改札なし") && PreferenceUtil.getBoolean(this, "PinchMapFilterLocation4", false));
    }

    /**
     * Counts the equipment entries whose location value is enabled as a filter and adds the
     * location as one facility row with that count. Each entry can raise the count at most once,
     * because its location string can equal only one of the four values.
     */
    private void addLocationEquips(JSONObject location, JSONArray equips) {
        try {
            JSONObject[] objsEquips = new JSONObject[equips.length()];
            int size = 0;
            // Example: three entries at ホーム, 改札内 and ホーム with only Location1 on give size 2.
            for (int i = 0; i < equips.length(); i++) {
                objsEquips[i] = equips.getJSONObject(i);
                if (objsEquips[i].has("location")) {
                    if (objsEquips[i].getString("location").equals("ホーム") && PreferenceUtil.getBoolean(this, "PinchMapFilterLocation1", false)) {
                        size++;
                    }
                    if (objsEquips[i].getString("location").equals("改札内") && PreferenceUtil.getBoolean(this, "PinchMapFilterLocation2", false)) {
                        size++;
                    }
                    if (objsEquips[i].getString("location").equals("改札外") && PreferenceUtil.getBoolean(this, "PinchMapFilterLocation3", false)) {
                        size++;
                    }
                    if (objsEquips[i].getString("location").equals("改札なし") && PreferenceUtil.getBoolean(this, "PinchMapFilterLocation4", false)) {
                        size++;
                    }
                }
            }
            // When nothing matches, no row and no header is added; a parse error partway through
            // also adds nothing for this location.
            if (size > 0) {
                addEquipEntry(location, size);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Appends one shop row built from the location's assort fields and the single equipment
     * entry's details, and stores that entry as the row's JSON. The shop header goes in before the
     * first shop row of each load.
     */
    private void addShopEntry(JSONObject location, JSONObject equip) {
        try {
            // shopCount is zeroed at the start of loadResults, so the header is added once per
            // load, before its first shop row.
            if (shopCount <= 0) {
                PinchMapItem item = new PinchMapItem();
                item.setName("店舗・他");
                items.add(item);
            }
            PinchMapItem item = new PinchMapItem();
            if (location.has("assort")) {
                String assort = location.getString("assort");
                item.setAssort(assort);
            }
            if (location.has("assortid")) {
                item.setAssortId(location.getString("assortid"));
            }
            if (location.has("assorttypeid")) {
                item.setAssortTypeId(location.getInt("assorttypeid"));
            }
            if (equip.has("name")) {
                item.setName(equip.getString("name"));
            }
            if (equip.has("equip")) {
                item.setEquip(equip.getString("equip"));
            }
            if (equip.has("location")) {
                item.setLocation(equip.getString("location"));
            }
            if (equip.has("spot")) {
                item.setSpot(equip.getString("spot"));
            }
            if (equip.has("floor")) {
                item.setFloor(equip.getString("floor"));
            }
            item.setJson(equip);
            items.add(item);
            // Counted only after the row is added, so a parse error leaves both the list and the
            // title total unchanged.
            shopCount++;
        } catch (JSONException e) {
        }
    }

    /**
     * Acts only when the Beauty category is on. The flag passed on tells addIfMatched whether any
     * of the three Beauty subcategories is selected, and filter is this entry's own subcategory
     * preference.
     */
    private void filterBeauty(boolean filter, JSONObject location, JSONObject equip) {
        boolean beauty = false;
        if (PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryBeauty", false)) {
            if (PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryBeauty37", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryBeauty38", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryBeauty39", false)) {
                beauty = true;
            }
            addIfMatched(beauty, filter, location, equip);
        }
    }

    /**
     * Same scheme as filterBeauty for the Etc group, with its eleven subcategory preferences 42 to
     * 52.
     */
    private void filterEtc(boolean filter, JSONObject location, JSONObject equip) {
        boolean etc = false;
        if (PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryEtc", false)) {
            if (PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc42", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc43", false)
                    || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc44", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc45", false)
                    || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc46", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc47", false)
                    || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc48", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc49", false)
                    || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc50", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc51", false)
                    || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc52", false)) {
                etc = true;
            }
            addIfMatched(etc, filter, location, equip);
        }
    }

    /**
     * Adds the shop entry only when its location value is one of the four and that value's
     * preference is on. The values are distinct, so an entry is added at most once; an entry with
     * no location is left out.
     */
    private void addLocationShop(JSONObject location, JSONObject equip) {
        try {
            if (equip.has("location")) {
                if (equip.getString("location").equals("ホーム") && PreferenceUtil.getBoolean(this, "PinchMapFilterLocation1", false)) {
                    addShopEntry(location, equip);
                }
                if (equip.getString("location").equals("改札内") && PreferenceUtil.getBoolean(this, "PinchMapFilterLocation2", false)) {
                    addShopEntry(location, equip);
                }
                if (equip.getString("location").equals("改札外") && PreferenceUtil.getBoolean(this, "PinchMapFilterLocation3", false)) {
                    addShopEntry(location, equip);
                }
                if (equip.getString("location").equals("改札なし") && PreferenceUtil.getBoolean(this, "PinchMapFilterLocation4", false)) {
                    addShopEntry(location, equip);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Same scheme as filterBeauty for the Medical group, with subcategory preferences 40 and 41.
     */
    private void filterMedical(boolean filter, JSONObject location, JSONObject equip) {
        boolean medical = false;
        if (PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryMedical", false)) {
            if (PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryMedical40", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryMedical41", false)) {
                medical = true;
            }
            addIfMatched(medical, filter, location, equip);
        }
    }

    /**
     * Same scheme as filterBeauty for the Restaurant group, with subcategory preferences 24 to 35.
     */
    private void filterRestaurant(boolean filter, JSONObject location, JSONObject equip) {
        boolean restaurant = false;
        if (PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryRestaurant", false)) {
            if (PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant24", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant25", false)
                    || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant26", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant27", false)
                    || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant28", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant29", false)
                    || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant30", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant31", false)
                    || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant32", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant33", false)
                    || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant34", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant35", false)) {
                restaurant = true;
            }
            addIfMatched(restaurant, filter, location, equip);
        }
    }

    /**
     * Applies the subcategory rule for a grouped category whose main preference is on. If any
     * subcategory in the group is selected, only entries whose own subcategory is selected pass.
     * If none is selected, the category alone lets every entry in the group through. Entries that
     * pass still go through the location filter when any location is on.
     */
    private void addIfMatched(boolean item, boolean filter, JSONObject location, JSONObject equip) {
        // Example: Restaurant on with only subcategory 25 selected: a ラーメン entry arrives with
        // filter true and is added, while a 和食 entry arrives with filter false and is dropped.
        if (item) {
            if (filter) {
                if ((PreferenceUtil.getBoolean(this, "PinchMapFilterLocation1", false)) || (PreferenceUtil.getBoolean(this, "PinchMapFilterLocation2", false)) || (PreferenceUtil.getBoolean(this, "PinchMapFilterLocation3", false)) || (PreferenceUtil.getBoolean(this, "PinchMapFilterLocation4", false))) {
                    addLocationShop(location, equip);
                } else {
                    addShopEntry(location, equip);
                }
            }
        } else {
            // No subcategory selected: the entry is added whatever its own subcategory flag says,
            // subject only to the location filter.
            if ((PreferenceUtil.getBoolean(this, "PinchMapFilterLocation1", false)) || (PreferenceUtil.getBoolean(this, "PinchMapFilterLocation2", false)) || (PreferenceUtil.getBoolean(this, "PinchMapFilterLocation3", false)) || (PreferenceUtil.getBoolean(this, "PinchMapFilterLocation4", false))) {
                addLocationShop(location, equip);
            } else {
                addShopEntry(location, equip);
            }
        }
    }

    /**
     * Same scheme as filterBeauty for the Sweets group, with subcategory preferences 21 to 23.
     */
    private void filterSweets(boolean filter, JSONObject location, JSONObject equip) {
        boolean sweets = false;
        if (PreferenceUtil.getBoolean(this, "PinchMapFilterCategorySweets", false)) {
            if (PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategorySweets21", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategorySweets22", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategorySweets23", false)) {
                sweets = true;
            }
            addIfMatched(sweets, filter, location, equip);
        }
    }

    /**
     * True when any top-level category preference is on. Subcategory keys are not checked here, so
     * selecting a subcategory has no effect on its own unless its parent category is also on.
     */
    private boolean hasCategoryFilter() {
        return PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryToilet", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryLocker", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryBank", false)
                || PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryPhoto", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryTaxi", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterCategorySmoke", false)
                || PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryCommerce", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryCafe", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryConveni", false)
                || PreferenceUtil.getBoolean(this, "PinchMapFilterCategorySweets", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryRestaurant", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryBook", false)
                || PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryBeauty", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryMedical", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryEtc", false);
    }

    /**
     * True when any of the four location preferences is on; callers use this to choose between the
     * location-checked add and the plain add.
     */
    private boolean hasLocationFilter() {
        return PreferenceUtil.getBoolean(this, "PinchMapFilterLocation1", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterLocation2", false) || PreferenceUtil.getBoolean(this, "PinchMapFilterLocation3", false)
                || PreferenceUtil.getBoolean(this, "PinchMapFilterLocation4", false);
    }

    /**
     * Parses the result JSON and appends a row for each location that passes the current filters,
     * then attaches a new adapter and refreshes the title. It does not clear items, so callers
     * hand it an empty list.
     */
    private void loadResults(String resultJson) {
        // The counters are reset before the null check, so a null string leaves both at zero
        // without touching the list or the adapter.
        equipCount = 0;
        shopCount = 0;
        // Both onCreate and the filter callback can pass a null string: onCreate reaches here only
        // when the extra exists, and resultJson stays null if it never arrived.
        if (resultJson == null) {
            return;
        }
        try {
            JSONObject result = new JSONObject(resultJson);
            JSONArray locations = result.getJSONArray("result");
            JSONObject[] objsLocations = new JSONObject[locations.length()];

            for (int i = 0; i < locations.length(); i++) {
                objsLocations[i] = locations.getJSONObject(i);
                // A location with no assort type id, or with any id other than 1, takes the shop
                // path; only id 1 takes the facility path, matching the type 1 branch in openItem.
                if (!objsLocations[i].has("assorttypeid") || (objsLocations[i].getInt("assorttypeid") != 1)) {
                    addEquipItems(objsLocations[i]);
                } else {
                    addCategoryItem(objsLocations[i]);
                }
            }
            // A new adapter is built on every load, so the list view always shows the current
            // items list; a JSONException thrown before this point leaves the old adapter and
            // title in place.
            PinchMapListAdapter adapter = new PinchMapListAdapter(this, items);
            listView.setAdapter(adapter);
            updateTitle();
        } catch (JSONException e) {
        }
    }

    /**
     * Adds one facility location. With no category filter, every facility passes, subject to the
     * location filter. With a category filter, only the six facility ids whose category is on can
     * pass; a location whose assortid matches none of them is dropped.
     */
    private void addCategoryItem(JSONObject location) { //設備・施設
        location.toString();
        try {
            // When the only categories turned on are shop categories, this branch is taken and no
            // facility passes.
            if (hasCategoryFilter()) {
                // A location has one assortid, so at most one of the six checks below can add it.
                if ((PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryToilet", false)) && location.has("assortid") && (location.getString("assortid").equals("toilet"))) {
                    if (hasLocationFilter()) {
                        addLocationEquips(location, location.getJSONArray("equips"));
                    } else {
                        addEquipEntry(location, location.getJSONArray("equips").length());
                    }
                }
                if ((PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryLocker", false)) && location.has("assortid") && (location.getString("assortid").equals("locker"))) { //コインロッカー
                    if (hasLocationFilter()) {
                        addLocationEquips(location, location.getJSONArray("equips"));
                    } else {
                        addEquipEntry(location, location.getJSONArray("equips").length());
                    }
                }
                if ((PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryBank", false)) && location.has("assortid") && (location.getString("assortid").equals("bank"))) {
                    if (hasLocationFilter()) {
                        addLocationEquips(location, location.getJSONArray("equips"));
                    } else {
                        addEquipEntry(location, location.getJSONArray("equips").length());
                    }
                }
                if ((PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryPhoto", false)) && location.has("assortid") && (location.getString("assortid").equals("photo"))) {
                    if (hasLocationFilter()) {
                        addLocationEquips(location, location.getJSONArray("equips"));
                    } else {
                        addEquipEntry(location, location.getJSONArray("equips").length());
                    }
                }
                if ((PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryTaxi", false)) && location.has("assortid") && (location.getString("assortid").equals("taxi"))) { //タクシー
                    if (hasLocationFilter()) {
                        addLocationEquips(location, location.getJSONArray("equips"));
                    } else {
                        addEquipEntry(location, location.getJSONArray("equips").length());
                    }
                }
                if ((PreferenceUtil.getBoolean(this, "PinchMapFilterCategorySmoke", false)) && location.has("assortid") && (location.getString("assortid").equals("smoke"))) { //喫煙
                    if (hasLocationFilter()) {
                        addLocationEquips(location, location.getJSONArray("equips"));
                    } else {
                        addEquipEntry(location, location.getJSONArray("equips").length());
                    }
                }
            } else {
                // A location without an equips key makes getJSONArray throw here, and it is
                // skipped silently.
                if (hasLocationFilter()) {
                    addLocationEquips(location, location.getJSONArray("equips"));
                } else {
                    addEquipEntry(location, location.getJSONArray("equips").length());
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Walks each equipment entry of a shop location and adds the entries that pass the filters as
     * separate shop rows.
     */
    private void addEquipItems(JSONObject location) { //店舗・他
        location.toString();
        try {
            if (location.has("equips")) {
                JSONArray equips = location.getJSONArray("equips");
                JSONObject[] objsEquips = new JSONObject[equips.length()];
                for (int j = 0; j < equips.length(); j++) {
                    objsEquips[j] = equips.getJSONObject(j);
                    // With a category filter, an entry passes only when its equip value equals one
                    // of the strings checked below and the matching preferences allow it; entries
                    // with any other equip value are dropped.
                    if (hasCategoryFilter()) {
                        // Commerce, Cafe, Conveni and Book have no subcategories, so the category
                        // preference alone decides, followed by the location filter.
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("駅ビル・商業施設")) && (PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryCommerce", false))) { //商業施設
                            if (hasLocationFilter()) {
                                addLocationShop(location, objsEquips[j]);
                            } else {
                                addShopEntry(location, objsEquips[j]);
                            }
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("カフェ・喫茶店")) && (PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryCafe", false))) { //カフェ・喫茶店
                            if (hasLocationFilter()) {
                                addLocationShop(location, objsEquips[j]);
                            } else {
                                addShopEntry(location, objsEquips[j]);
                            }
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("コンビニ・売店")) && (PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryConveni", false))) { //コンビニ・売店
                            if (hasLocationFilter()) {
                                addLocationShop(location, objsEquips[j]);
                            } else {
                                addShopEntry(location, objsEquips[j]);
                            }
                        }
                        // Grouped categories pass this entry's own subcategory preference to their
                        // filter helper, which also checks the group's main preference.
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("和菓子"))) { //和菓子
                            filterSweets(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategorySweets21", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("洋菓子"))) { //洋菓子
                            filterSweets(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategorySweets22", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("その他 スイーツ"))) { //その他スイーツ
                            filterSweets(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategorySweets23", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("うどん・そば"))) { //うどん・そば
                            filterRestaurant(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant24", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("ラーメン"))) { //ラーメン
                            filterRestaurant(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant25", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("ご飯物"))) { //ご飯物
                            filterRestaurant(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant26", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("和食"))) { //和食
                            filterRestaurant(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant27", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("洋食"))) { //洋食
                            filterRestaurant(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant28", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("中華"))) { //中華
                            filterRestaurant(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant29", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("各国料理"))) { //各国料理
                            filterRestaurant(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant30", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("居酒屋・バー"))) { //居酒屋・バー
                            filterRestaurant(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant31", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("ファミレス"))) { //ファミレス
                            filterRestaurant(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant32", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("ファストフード"))) { //ファストフード
                            filterRestaurant(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant33", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("惣菜・お弁当・パン"))) { //惣菜・お弁当・パン
                            filterRestaurant(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant34", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("その他 飲食店"))) { //その他飲食店
                            filterRestaurant(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant35", false), location, objsEquips[j]);
                        }
                        // Sits between the Restaurant and Beauty groups but is a direct category
                        // like Commerce.
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("書店")) && (PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryBook", false))) { //書店
                            if (hasLocationFilter()) {
                                addLocationShop(location, objsEquips[j]);
                            } else {
                                addShopEntry(location, objsEquips[j]);
                            }
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("ファッション・コスメ・雑貨"))) { //ファッション・コスメ・雑貨
                            filterBeauty(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryBeauty37", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("リラクゼーション・マッサージ"))) { //リラクゼーション・マッサージ
                            filterBeauty(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryBeauty38", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("美容室・理容室"))) { //美容室・理容室
                            filterBeauty(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryBeauty39", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("病院・クリニック"))) { //病院・クリニック
                            filterMedical(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryMedical40", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("ドラッグストア・薬局"))) { //ドラッグストア・薬局
                            filterMedical(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryMedical41", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("花屋"))) { //花屋
                            filterEtc(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc42", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("スーパー"))) { //スーパー
                            filterEtc(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc43", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("100円ショップ"))) { //100円ショップ
                            filterEtc(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc44", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("チケット・金券"))) { //チケット・金券
                            filterEtc(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc45", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("携帯ショップ"))) { //携帯ショップ
                            filterEtc(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc46", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("メガネ・コンタクトレンズ"))) { //メガネ・コンタクトレンズ
                            filterEtc(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc47", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("ネットカフェ"))) { //ネットカフェ
                            filterEtc(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc48", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("靴修理・合鍵"))) { //靴修理・合鍵
                            filterEtc(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc49", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("郵便局"))) { //郵便局
                            filterEtc(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc50", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("交番"))) { //交番
                            filterEtc(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc51", false), location, objsEquips[j]);
                        }
                        if ((objsEquips[j].has("equip")) && (objsEquips[j].getString("equip").equals("その他"))) { //その他
                            filterEtc(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc52", false), location, objsEquips[j]);
                        }
                    } else if (hasLocationFilter()) {
                        // Without a category filter, every entry at the location is a candidate
                        // and only the location filter can drop it.
                        addLocationShop(location, objsEquips[j]);
                    } else {
                        // No filters at all: every equipment entry becomes its own shop row.
                        addShopEntry(location, objsEquips[j]);
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Shows the station name followed by the combined facility and shop count in full-width
     * parentheses. Example: station "S" with equipCount 3 and shopCount 2 gives "S（5件）".
     */
    private void updateTitle() {
        // equipCount counts equipment entries rather than facility rows, so a facility row with
        // size 4 adds 4 to the total.
        String message = "（" + (equipCount + shopCount) + "件）";
        TextView textMessage = findViewById(R.id.stationLabel);
        textMessage.setText(String.format(Locale.JAPAN, "%s%s", stationName, message));
    }

    @Override
    protected final void init() {
        // Supplies the layout resource and the screen title through inherited fields; the
        // findViewById calls in onCreate depend on that layout.
        this.layoutResId = R.layout.activity_pinchmap_searchast;
        this.title = getString(R.string.pinch_map);
    }

    /**
     * Applies theme colours, prepares the list, clears the filter preferences, reads the station,
     * line and result JSON from the Intent, and wires the click listeners.
     */
    @Override
    public final void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);
        findViewById(R.id.pinchmap_searchast_filter).setBackgroundColor(ThemeColors.getBackgroundColor(getApplicationContext()));
        findViewById(R.id.filterPinchSearchButton).setBackground(ThemeColors.getButtonBackground(getApplicationContext(), false));

        listView = findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.emptyView));
        // Has to exist before loadResults runs below, since every add method appends to it.
        items = new ArrayList<>();

        // Every filter key read by the load code is set to false here, so this screen always opens
        // showing unfiltered results.
        String [] filter = {"PinchMapFilterCategoryToilet", "PinchMapFilterCategoryLocker", "PinchMapFilterCategoryBank",
                "PinchMapFilterCategoryPhoto", "PinchMapFilterCategoryTaxi", "PinchMapFilterCategorySmoke",
                "PinchMapFilterCategoryCommerce", "PinchMapFilterCategoryCafe", "PinchMapFilterCategoryConveni",
                "PinchMapFilterCategorySweets", "PinchMapFilterSubcategorySweets21", "PinchMapFilterSubcategorySweets22",
                "PinchMapFilterSubcategorySweets23", "PinchMapFilterCategoryRestaurant", "PinchMapFilterSubcategoryRestaurant24",
                "PinchMapFilterSubcategoryRestaurant25", "PinchMapFilterSubcategoryRestaurant26", "PinchMapFilterSubcategoryRestaurant27",
                "PinchMapFilterSubcategoryRestaurant28", "PinchMapFilterSubcategoryRestaurant29", "PinchMapFilterSubcategoryRestaurant30",
                "PinchMapFilterSubcategoryRestaurant31", "PinchMapFilterSubcategoryRestaurant32", "PinchMapFilterSubcategoryRestaurant33",
                "PinchMapFilterSubcategoryRestaurant34", "PinchMapFilterSubcategoryRestaurant35", "PinchMapFilterCategoryBook",
                "PinchMapFilterCategoryBeauty", "PinchMapFilterSubcategoryBeauty37", "PinchMapFilterSubcategoryBeauty38",
                "PinchMapFilterSubcategoryBeauty39", "PinchMapFilterCategoryMedical", "PinchMapFilterSubcategoryMedical40",
                "PinchMapFilterSubcategoryMedical41", "PinchMapFilterCategoryEtc", "PinchMapFilterSubcategoryEtc42",
                "PinchMapFilterSubcategoryEtc43", "PinchMapFilterSubcategoryEtc44", "PinchMapFilterSubcategoryEtc45",
                "PinchMapFilterSubcategoryEtc46", "PinchMapFilterSubcategoryEtc47", "PinchMapFilterSubcategoryEtc48",
                "PinchMapFilterSubcategoryEtc49", "PinchMapFilterSubcategoryEtc50", "PinchMapFilterSubcategoryEtc51",
                "PinchMapFilterSubcategoryEtc52", "PinchMapFilterLocation1", "PinchMapFilterLocation2", "PinchMapFilterLocation3",
                "PinchMapFilterLocation4"};

        // This runs before the extras are read, so the first load sees every filter turned off.
        for (int i = 0; i < filter.length; i++) {
            PreferenceUtil.putBoolean(this, filter[i], false);
        }

        BaseBundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("result_roseneki")) {
                stationName = extras.getString("result_roseneki");
                // Called before any load, so it shows a total of zero until loadResults refreshes
                // it.
                updateTitle();
            }
            if (extras.containsKey("result_rosen")) {
                lineName = extras.getString("result_rosen");
                TextView textLineName = findViewById(R.id.lineLabel);
                textLineName.setText(lineName);
            }
            // Without this extra, resultJson stays null, the list stays empty and the empty view
            // is shown.
            if (extras.containsKey("result_object")) {
                resultJson = extras.getString("result_object");
                loadResults(resultJson);
            }
        }

        // The row click and filter button listeners receive this activity, which lets the static
        // openItem and openFilter reach its fields.
        listView.setOnItemClickListener(new SearchastItemClickListener(this));

        findViewById(R.id.filterPinchSearchButton).setOnClickListener(new SearchastFilterClickListener(this));
    }
}
