/*
 * Lists train service notices for a search result. Data comes from the cached
 * "train_information_detail" JSON, read when the activity is created. Each notice becomes a
 * TrainInformationItem with a route background type, and a list adapter shows them. During parsing
 * it also decides whether any notice reports a disruption and whether the detour panel (grp_ukai)
 * appears. Clicks come back through handleResult. Depending on isRouteSearch, handleResult either
 * reopens the route result with the saved search parameters or opens the train information detail
 * screen.
 */
package jp.co.draralor.nrkj.routesearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SessionState;
import unnamed.ActionClickListener4;
import unnamed.AppHelper;
import unnamed.AppState;
import unnamed.ItemClickDispatcher;
import unnamed.MultiViewAdapter;
import unnamed.TaggedAdapter;
import unnamed.ThemeColors;
import unnamed.TrainInformationItem;
import unnamed.TransitUtils;

public class SearchResultTrainInformationActivity extends BaseTabActivity {
    public static final int DEFAULT_MODE = 0;
    /**
     * Defaults to true and can be turned off by the UKAI extra. It controls the detour panel and
     * is forwarded to the detail screen.
     */
    public boolean showUkai;
    public ListView listView;
    /**
     * Raw list of TrainInformationItem. It is created before JSON parsing starts, so the adapter
     * always gets a non-null list.
     */
    public ArrayList items;
    public String url;
    public String routeHistoryPref;
    public boolean seishun18Enabled;
    public boolean busOnlyEnabled;
    /**
     * True when any notice title's second word matches the "fixed now" or "trouble" string
     * resource. It is cleared by the detour rules below.
     */
    public boolean hasDisruption;
    public String plusSearchDate;
    public String plusSearchTime;
    public String plusSearchType;
    /**
     * Chooses the branch taken in handleResult.
     */
    public boolean isRouteSearch;

    public SearchResultTrainInformationActivity() {
        busOnlyEnabled = false;
        showUkai = true;
    }

    @Override
    public final void initViews() {
        // Sets the layout and the empty-string defaults. onCreate calls this before
        // super.onCreate, so these values exist before base setup runs.
        contentLayoutId = R.layout.activity_search_result_train_information;
        resumeSaved = true;
        url = "";
        routeHistoryPref = "";
        seishun18Enabled = false;
        plusSearchDate = "";
        plusSearchTime = "";
        plusSearchType = "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate so the content layout id is already set.
        initViews();
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Each extra overrides its default only when its key is present.
        if (extras != null) {
            if (extras.containsKey("url")) {
                url = extras.getString("url");
            }

            if (extras.containsKey("RouteHistoryPref")) {
                routeHistoryPref = extras.getString("RouteHistoryPref");
            }

            if (extras.containsKey("SEISHUN18_ENABLED")) {
                seishun18Enabled = extras.getBoolean("SEISHUN18_ENABLED");
            }

            if (extras.containsKey("BUSONLY_ENABLED")) {
                busOnlyEnabled = extras.getBoolean("BUSONLY_ENABLED");
            }

            if (extras.containsKey("plussearch_date")) {
                plusSearchDate = extras.getString("plussearch_date");
            }

            if (extras.containsKey("plussearch_time")) {
                plusSearchTime = extras.getString("plussearch_time");
            }

            if (extras.containsKey("plussearch_type")) {
                plusSearchType = extras.getString("plussearch_type");
            }

            if (extras.containsKey("UKAI")) {
                showUkai = extras.getBoolean("UKAI");
            }
        }

        findViewById(R.id.grp_ukai).setBackgroundColor(ThemeColors.getBackgroundColor());

        listView = findViewById(R.id.list_train_information);
        try {
            items = new ArrayList();

            String json = AppState.toJsonString(AppState.getCachedData("train_information_detail"));
            JSONObject jsonObj = new JSONObject(json);

            // The loop runs to "total", not to the array length. For example, with total 3 and two
            // array entries, index 2 gives null and is skipped. A missing "total" is 0, which adds
            // no items.
            int total = jsonObj.optInt("total");
            JSONArray array = jsonObj.optJSONArray("unkou_jyoho");

            hasDisruption = false;
            if (array != null) {
                for (int i = 0; i < total; i++) {
                    JSONObject jsonObjLoop = array.optJSONObject(i);
                    if (jsonObjLoop == null) {
                        continue;
                    }
                    String title = jsonObjLoop.optString("title");
                    // Titles are split on single spaces and the second word is checked. For
                    // example, "A B" gives split[1] = "B". A title with no space never sets the
                    // flag.
                    String[] split = title.split(" ");
                    if (split.length >= 2 && (split[1].equals(getString(R.string.train_information_fixednow)) || split[1].equals(getString(R.string.train_information_trouble)))) {
                        hasDisruption = true;
                    }
                    int rosenBackgroundType;
                    String rosen = jsonObjLoop.optString("rosen");
                    // The two literal route names map to background types 1 and 2; any other
                    // value, including a missing one, maps to 0.
                    if (rosen.equals("空路")) {
                        rosenBackgroundType = 1;
                    } else if (rosen.equals("航路")) {
                        rosenBackgroundType = 2;
                    } else {
                        rosenBackgroundType = 0;
                    }
                    TrainInformationItem item = new TrainInformationItem();
                    // A missing number becomes "0", because optInt defaults to 0.
                    item.number = Integer.toString(jsonObjLoop.optInt("number"));
                    item.title = jsonObjLoop.optString("title");
                    item.rosenType = rosenBackgroundType;
                    items.add(item);
                }
            }

            // Clear the disruption flag when detour info is disabled or unavailable
            if ((hasDisruption && !TransitUtils.checkValidStatus()) || !showUkai) {
                // Trace: if showUkai is false, the flag is always cleared. If showUkai is true,
                // the flag is cleared only when a disruption was found and checkValidStatus()
                // fails.
                hasDisruption = false;

                // The panel is shown only in the second case: a disruption was found, the status
                // is invalid and showUkai is true.
                if (!TransitUtils.checkValidStatus() && showUkai) {
                    findViewById(R.id.grp_ukai).setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // On a parse error, any items added so far are kept and the list is still built from
            // them.
            AppHelper.logException(e);
        }
        final MultiViewAdapter adapter = new MultiViewAdapter(this, this, items);
        listView.setAdapter(adapter);
        // List clicks go through the dispatcher and come back to this activity.
        listView.setOnItemClickListener(new ItemClickDispatcher((byte) 20, this));

        findViewById(R.id.btn_return).setOnClickListener(
                new ActionClickListener4(
                        (byte) 22,
                        this
                )
        );
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object which) {
        int index = (Integer) which;
        if (isRouteSearch) {
            if (index >= 0) {
                Intent intent = new Intent(this, RouteSearchResultActivity.class);
                intent.putExtra("RouteHistoryPref", routeHistoryPref);
                intent.putExtra("SEISHUN18_ENABLED", seishun18Enabled);
                intent.putExtra("BUSONLY_ENABLED", busOnlyEnabled);
                intent.putExtra("plussearch_date", plusSearchDate);
                intent.putExtra("plussearch_time", plusSearchTime);
                intent.putExtra("plussearch_type", plusSearchType);
                startActivity(intent);
            } else {
                String errorMessage = SessionState.getAlertTextOrNull();
                if (errorMessage != null) {
                    TaggedAdapter.showAlert(this, errorMessage);
                } else {
                    TaggedAdapter.showAlert(this, getString(R.string.message_error_input_3));
                }
            }
        } else {
            Intent intent = new Intent(self, TrainInformationDetailActivity.class);
            intent.putExtra("TrainInfoRosen", true);
            intent.putExtra("TRAIN_INFO_SEARCHRESULT", true);
            intent.putExtra("url", url);
            intent.putExtra("UKAI", showUkai);
            startActivity(intent);
        }
    }
}
