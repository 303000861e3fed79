/*
 * Shows a list of railway or bus names passed in by the launching intent, then turns a later
 * integer result into navigation to a route-result, detail or list screen. onCreate copies intent
 * extras into public fields, styles the toolbar and the detour footer, fills the list with
 * railwayNames and hands list-item and button clicks to dispatcher objects that receive this
 * activity. handleResult branches on routeSearchMode and viewType, forwarding the saved search
 * settings or reading stored operation-info JSON to choose the next screen. routeSearchMode and
 * selectedIndex are read by handleResult but not written in this class, so they hold whatever
 * other code stores in these public fields.
 */
package jp.co.draralor.nrkj.routesearch.plussearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.BufferedInputStream;
import java.util.ArrayList;
import java.util.Collections;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.routesearch.SearchResultTrainInformationActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationDetailActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationRailwayDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.SessionState;
import unnamed.AppState;
import unnamed.DeviceUtils;
import unnamed.ItemClickDispatcher;
import unnamed.MultiInformationClickListener;
import unnamed.MultiTypeAdapter2;
import unnamed.TaggedAdapter;
import unnamed.ThemeColors;
import unnamed.TransitUtils;

public class MultiInformationActivity extends BaseTabActivity {
    public static final int NO_RESULT = 0;
    /**
     * 1 and 2 select railway titles and the railway-detail branch of handleResult, 3 opens bus
     * detail, and any other value uses the bus-list title and the stored-JSON branch.
     */
    public int viewType;
    public String trainInfoDate;
    public String[] railwayNames;
    public String[] railwayTypes;
    public String[] gtfsRtIds;
    /**
     * Indexes both railwayNames and railwayTypes in handleResult, so it must be within the bounds
     * of both arrays.
     */
    public int selectedIndex;
    public boolean ukaiMode = false;
    public boolean busOnlyEnabled = false;
    public ListView listView;

    public String url;
    public String routeHistoryPref;
    public boolean seishun18Enabled;
    public String plussearchDate;
    public String plussearchTime;
    public String plussearchType;
    /**
     * Unlike the other search flags this is a String, and it is forwarded as a String extra.
     */
    public String zipanguEnabled = "";
    public boolean freepassMode = false;
    public boolean routeSearchMode;

    @Override
    public final void initViews() {
        contentLayoutId = R.layout.activity_multi_information;
        resumeSaved = true;
        url = "";
        routeHistoryPref = "";
        seishun18Enabled = false;
        plussearchDate = "";
        plussearchTime = "";
        plussearchType = "";
        zipanguEnabled = "";
        freepassMode = false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // initViews must run before super.onCreate so contentLayoutId and resumeSaved are already
        // set when the base class's onCreate runs.
        initViews();
        super.onCreate(savedInstanceState);
        listView = findViewById(R.id.multi_list);
        // Each field is overwritten only when its key is present, so missing keys keep the
        // defaults from initViews or the field initializers.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("train_info_date"))
                trainInfoDate = bundle.getString("train_info_date");
            if (bundle.containsKey("train_view_type"))
                viewType = bundle.getInt("train_view_type");
            if (bundle.containsKey("train_info_railway_name"))
                railwayNames = bundle.getStringArray("train_info_railway_name");
            if (bundle.containsKey("train_info_railway_type"))
                railwayTypes = bundle.getStringArray("train_info_railway_type");
            if (bundle.containsKey("url")) url = bundle.getString("url");
            if (bundle.containsKey("RouteHistoryPref"))
                routeHistoryPref = bundle.getString("RouteHistoryPref");
            if (bundle.containsKey("SEISHUN18_ENABLED"))
                seishun18Enabled = bundle.getBoolean("SEISHUN18_ENABLED");
            if (bundle.containsKey("ZIPANGU_ENABLED"))
                zipanguEnabled = bundle.getString("ZIPANGU_ENABLED");
            if (bundle.containsKey("BUSONLY_ENABLED"))
                busOnlyEnabled = bundle.getBoolean("BUSONLY_ENABLED");
            if (bundle.containsKey("plussearch_date"))
                plussearchDate = bundle.getString("plussearch_date");
            if (bundle.containsKey("plussearch_time"))
                plussearchTime = bundle.getString("plussearch_time");
            if (bundle.containsKey("plussearch_type"))
                plussearchType = bundle.getString("plussearch_type");
            if (bundle.containsKey("train_info_ukai"))
                ukaiMode = bundle.getBoolean("train_info_ukai", false);
            if (bundle.containsKey("STATE_FREEPASS_MODE"))
                freepassMode = bundle.getBoolean("STATE_FREEPASS_MODE");
            if (bundle.containsKey("bus_info_gtfs_rt_id")) {
                gtfsRtIds = bundle.getStringArray("bus_info_gtfs_rt_id");
            }
        }
        // Exceptions are swallowed so a missing view or a theme-colour failure does not stop the
        // rest of setup.
        try {
            findViewById(R.id.tip_layout).setBackgroundColor(ThemeColors.getBackgroundColor());
        } catch (Exception ignored) {
        }

        // 迂回
        if (ukaiMode) {
            // In detour mode exactly one footer button stays visible: a valid status hides reset
            // and leaves select, otherwise select is hidden and reset remains.
            findViewById(R.id.footer_ui).setVisibility(View.VISIBLE);
            if (TransitUtils.checkValidStatus())
                findViewById(R.id.btn_ukai_reset).setVisibility(View.GONE);
            else
                findViewById(R.id.btn_ukai_select).setVisibility(View.GONE);
        }
        // Checked after the detour block, so the blocked flag hides the footer even when ukaiMode
        // showed it.
        if (TransitUtils.isBlockedFlag())
            findViewById(R.id.footer_ui).setVisibility(View.GONE);

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        try {
            // getSupportActionBar can return null; the resulting exception is caught so setup
            // continues.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }
        try {
            findViewById(R.id.my_toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception ignored) {
        }
        // toolbar表示可否
        if (DeviceUtils.shouldHideToolbar()) {
            if (myToolbar != null) {
                try {
                    myToolbar.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }
            }
        }

        // 画面の表示タイトル
        String title_layout;
        TextView titleLayout = findViewById(R.id.title_layout);
        // With viewType 3 or 0 (no extra) the default bus-list title is used.
        switch (viewType) {
            case 1:
                title_layout = getString(R.string.string_multi_info_001);
                break;
            case 2:
                title_layout = getString(jp.co.draralor.nrkj.R.string.string_traininfo_009);
                break;
            default:
                title_layout = getString(R.string.string_bus_info_list_title);
                break;
        }
        // Toolbar and activity titles are set only when the toolbar exists, but the in-layout
        // title view is always filled.
        if (myToolbar != null){
            myToolbar.setTitle(title_layout);
            setTitle(title_layout);
        }
        titleLayout.setText(title_layout);

        ArrayList<String> sourceList = new ArrayList<>();
        // Add all railway names to the list
        Collections.addAll(sourceList, railwayNames);
        MultiTypeAdapter2 adapter2 = new MultiTypeAdapter2(
                (byte) 3
        );
        // The adapter gets an inflater built from self and the names list as its source, so row
        // order matches the order of the extra's array.
        adapter2.context = LayoutInflater.from(self);
        adapter2.source = sourceList;
        listView.setAdapter(adapter2);
        Button button = findViewById(R.id.btn_ukai_select);

        // Item clicks go to a dispatcher built with code 17 and this activity; the select and
        // reset buttons share one listener type, distinguished by 0 and 1.
        listView.setOnItemClickListener(new ItemClickDispatcher(
                (byte) 17,
                this
        ));
        button.setOnClickListener(new MultiInformationClickListener(
                this,
                (byte) 0
        ));
        findViewById(R.id.btn_ukai_reset).setOnClickListener(new MultiInformationClickListener(
                this,
                (byte) 1
        ));
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void handleResult(Object obj) {
        // obj must be an Integer; the cast unboxes it, so null or another type throws.
        int result = (int) obj;
        if (routeSearchMode) {
            // A non-negative result opens the route result screen with the saved search settings;
            // url is not forwarded on this path.
            if (result >= 0) {
                Intent intent = new Intent(MultiInformationActivity.this, RouteSearchResultActivity.class);
                intent.putExtra("RouteHistoryPref", routeHistoryPref);
                intent.putExtra("SEISHUN18_ENABLED", seishun18Enabled);
                intent.putExtra("ZIPANGU_ENABLED", zipanguEnabled);
                intent.putExtra("BUSONLY_ENABLED", busOnlyEnabled);
                intent.putExtra("plussearch_date", plussearchDate);
                intent.putExtra("plussearch_time", plussearchTime);
                intent.putExtra("plussearch_type", plussearchType);
                intent.putExtra("STATE_FREEPASS_MODE", freepassMode);
                startActivity(intent);
                return;
            }
            // On a negative result the session's alert text is preferred, with a fixed warning
            // string when none is set.
            String errMsg = SessionState.getAlertTextOrNull();
            if (errMsg != null) {
                TaggedAdapter.showAlert(MultiInformationActivity.this, errMsg);
            } else {
                TaggedAdapter.showAlert(MultiInformationActivity.this, getString(R.string.string_compwarn_012));
            }
        } else {
            // viewType 1 and 2 go to the railway-detail branch at the end; everything else is
            // handled here.
            if (!(viewType == 1 || viewType == 2)) {
                if (viewType == 3) {// バス情報一覧から選択した場合
                    // Bus-list selection passes only a flag; the detail screen gets no route data
                    // from this activity.
                    Intent intent = new Intent(self, TrainInformationDetailActivity.class);
                    intent.putExtra("BUS_INFO_GTFS_RT_DETAIL", true);
                    startActivity(intent);
                } else {
                    try {
                        Intent intent;
                        // 保存済みの運行情報を読み込む
                        BufferedInputStream bis = SessionState.openStorageFile("train_information_detail");
                        String json_string = SessionState.readAllLines(bis);
                        JSONObject rootJson = new JSONObject(json_string);

                        int count; // 路線別情報の路線数
                        boolean informationTypeRail = false;
                        // unkou_jyoho is preferred; when absent, unkou_jyoho_detail is used, and
                        // if both are absent length() on null throws and the catch shows the
                        // no-line alert.
                        JSONArray unkou_jyoho = rootJson.optJSONArray("unkou_jyoho");
                        if (unkou_jyoho != null) {
                            count = unkou_jyoho.length(); // 路線数
                            // informationTypeRail is true exactly when count exceeds 1, so it is
                            // always true in the count > 1 branch. Example: 3 entries give count 3
                            // and the list screen; 1 entry gives the detail screen; 0 entries give
                            // the alert.
                            informationTypeRail = count > 1;
                        } else {
                            JSONArray unituList = rootJson.optJSONArray("unkou_jyoho_detail");
                            count = unituList.length(); // 路線数
                            informationTypeRail = count > 1;
                        }
                        // A single line skips the list and opens detail directly, carrying url and
                        // every search setting so the detail screen can continue a route search.
                        if (count == 1) {
                            intent = new Intent(self, TrainInformationDetailActivity.class);
                            intent.putExtra("TrainInfoRosen", true);
                            intent.putExtra("TRAIN_INFO_SEARCHRESULT", true);
                            intent.putExtra("url", url);
                            intent.putExtra("RouteHistoryPref", routeHistoryPref);
                            intent.putExtra("SEISHUN18_ENABLED", seishun18Enabled);
                            intent.putExtra("ZIPANGU_ENABLED", zipanguEnabled);
                            intent.putExtra("BUSONLY_ENABLED", busOnlyEnabled);
                            intent.putExtra("plussearch_date", plussearchDate);
                            intent.putExtra("plussearch_time", plussearchTime);
                            intent.putExtra("plussearch_type", plussearchType);
                            intent.putExtra("STATE_FREEPASS_MODE", freepassMode);
                            startActivity(intent);
                            return;
                        }
                        if (count > 1) {
                            // Several lines open the list screen, which receives only url and the
                            // rail flag, not the other search settings.
                            intent = new Intent(self, SearchResultTrainInformationActivity.class);
                            intent.putExtra("InformationType_Rail", informationTypeRail);
                            intent.putExtra("url", url);
                            startActivity(intent);
                            return;
                        }
                        // 該当する路線が無い場合
                        TaggedAdapter.showAlert(MultiInformationActivity.this, getString(R.string.string_multi_info_002));
                        return;
                    } catch (Exception ignored) {
                        // Any read or parse failure shows the same alert as finding no line.
                        TaggedAdapter.showAlert(MultiInformationActivity.this, getString(R.string.string_multi_info_002));
                        return;
                    }
                }
            } else {
                Intent intent = new Intent(self, TrainInformationRailwayDetailActivity.class);
                // The selected entry is wrapped as one-element arrays; IDs get a single empty
                // string so all three arrays have matching length 1.
                String[] names = new String[]{railwayNames[selectedIndex]};
                String[] types = new String[]{railwayTypes[selectedIndex]};
                String[] ids = new String[]{""};
                intent.putExtra("TrainInfoRailway", true);
                intent.putExtra("TrainInfoRailwayType", types);
                intent.putExtra("TrainInfoRailwayName", names);
                intent.putExtra("TrainInfoRailwayID", ids);
                intent.putExtra("TrainInfoDate", trainInfoDate);
                startActivity(intent);
                return;
            }
        }
    }
}
