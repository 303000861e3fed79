/*
 * Shows the operating status of one or more railways, fetched from the server or read from stored
 * data. onCreate copies the launch extras into fields, then either builds a query URL and starts a
 * TicketTask or, when "TrainInfoRailway" is true, renders the stored result at once.
 * loadTrainInformation parses the JSON stored under "train_information_detail" into TrainInfoItem
 * rows, and addRailwayRows adds one inflated view per row to the screen. handleResult uses
 * routeSearchReady to choose between rendering that detail and opening RouteSearchResultActivity
 * with the search options taken from the extras.
 */
package jp.co.draralor.nrkj.traininformation;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SessionState;
import unnamed.ClickActionHandler;
import unnamed.MediaUtils;
import unnamed.MyTrainInfoItem;
import unnamed.TaggedAdapter;
import unnamed.TicketTask;
import unnamed.ThemeColors;
import unnamed.RailwayDetailClickListener;
import unnamed.TrainInfoItem;
import unnamed.AppHelper;
import unnamed.DeviceUtils;
import unnamed.AppState;
import unnamed.TransitUtils;
import unnamed.AppSettings;
import unnamed.ListUtils;

public class TrainInformationRailwayDetailActivity extends BaseTabActivity {
    /**
     * TrainInfoItem rows from the last parse; loadTrainInformation replaces the list on every
     * call, even one that then fails.
     */
    public ArrayList trainInfoRows;
    /**
     * Parallel to railwayNames; the query path reads only element 0 of each, while every element
     * of railwayIds is used.
     */
    public String[] railwayTypes;
    public String[] railwayNames;
    public String[] railwayIds;
    /**
     * Null only when the intent had no extras at all; the URL builder treats null and empty alike.
     */
    public String trainInfoDate;
    public boolean fromSearchResult;
    public String url;
    public String routeHistoryPref;
    /**
     * Number of entries in the "results" array from the last successful parse.
     */
    public int resultCount;
    public boolean seishun18Enabled = false;
    /**
     * Held and forwarded as a String, unlike the other option flags, which are booleans.
     */
    public String zipanguEnabled = "";
    public boolean busOnlyEnabled = false;
    public boolean freepassMode = false;
    public String plusSearchDate;
    public String plusSearchTime;
    public String plusSearchType;
    /**
     * When false, a non-negative task result renders the detail; when true, it opens the route
     * search result screen instead.
     */
    public boolean routeSearchReady;
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public final void initViews() {
        // onCreate calls this before super.onCreate, so the layout id and these defaults are set
        // before the base onCreate runs and before the extras overwrite them.
        this.contentLayoutId = R.layout.activity_rapidtrainservicerailwaydetail;
        this.resumeSaved = true;
        this.fromSearchResult = false;
        this.url = "";
        this.routeHistoryPref = "";
        this.seishun18Enabled = false;
        this.zipanguEnabled = "";
        this.plusSearchDate = "";
        this.plusSearchTime = "";
        this.plusSearchType = "";
        this.freepassMode = false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must come first: reading the extras below relies on these defaults for any key that is
        // absent.
        initViews();
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.rapid_toolbar);
        setSupportActionBar(toolbar);
        // Title and up-button setup are in a try block so any failure here is ignored and the rest
        // of onCreate still runs.
        try {
            toolbar.setTitle(R.string.title_trainservicerailway);
            setTitle(R.string.title_trainservicerailway);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }
        try {
            findViewById(R.id.rapid_toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception e2) {
        }
        // The toolbar is hidden when the device helper asks for it; the null check guards a
        // missing view.
        if (DeviceUtils.shouldHideToolbar() && toolbar != null) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception e3) {
            }
        }
        // Extras may be absent, so each read below is guarded by b != null.
        Bundle b = getIntent().getExtras();
        MyTrainInfoItem trainInfoData = null;
        if (b != null) {
            // A MyTrainInfoItem gives one-element arrays and an empty id, which sends the query
            // down the type-and-name path; for example, type 3 becomes railwayTypes {"3"}.
            trainInfoData = (MyTrainInfoItem) b.get("TrainInfoData");
        }
        if (trainInfoData != null) {
            this.railwayTypes = new String[]{"" + trainInfoData.type};
            this.railwayNames = new String[]{trainInfoData.name};
            this.railwayIds = new String[]{""};
        }
        // With extras but no date key the date becomes "", so no "&d=" part is added.
        if (b != null && b.containsKey("TrainInfoDate")) {
            this.trainInfoDate = b.getString("TrainInfoDate");
        } else if (b != null) {
            this.trainInfoDate = "";
        }
        if (b != null && b.containsKey("TRAIN_INFO_SEARCHRESULT")) {
            this.fromSearchResult = b.getBoolean("TRAIN_INFO_SEARCHRESULT");
        }
        if (b != null && b.containsKey("url")) {
            this.url = b.getString("url");
        }
        if (b != null && b.containsKey("RouteHistoryPref")) {
            this.routeHistoryPref = b.getString("RouteHistoryPref");
        }
        if (b != null && b.containsKey("SEISHUN18_ENABLED")) {
            this.seishun18Enabled = b.getBoolean("SEISHUN18_ENABLED");
        }
        if (b != null && b.containsKey("ZIPANGU_ENABLED")) {
            this.zipanguEnabled = b.getString("ZIPANGU_ENABLED");
        }
        if (b != null && b.containsKey("BUSONLY_ENABLED")) {
            this.busOnlyEnabled = b.getBoolean("BUSONLY_ENABLED");
        }
        if (b != null && b.containsKey("plussearch_date")) {
            this.plusSearchDate = b.getString("plussearch_date");
        }
        if (b != null && b.containsKey("plussearch_time")) {
            this.plusSearchTime = b.getString("plussearch_time");
        }
        if (b != null && b.containsKey("plussearch_type")) {
            this.plusSearchType = b.getString("plussearch_type");
        }
        if (b != null && b.containsKey("STATE_FREEPASS_MODE")) {
            this.freepassMode = b.getBoolean("STATE_FREEPASS_MODE");
        }
        // Without extras, or with TrainInfoRailway false, the data comes from the network;
        // otherwise it is read from stored data straight away.
        if (b == null || !b.getBoolean("TrainInfoRailway")) {
            String rosen = getString(R.string.title_trainservicerailway);
            String railway_name_type;
            String transrail_id = "";
            String tmp_df;
            if (this.trainInfoDate == null || this.trainInfoDate.length() <= 0) {
                tmp_df = "";
            } else {
                // A non-empty date becomes "&d=" followed by the date string and goes last in the
                // URL.
                tmp_df = ListUtils.concat2("&d=", this.trainInfoDate);
            }
            // Query either by railway ids or by railway type and name
            if (this.railwayIds == null || this.railwayIds[0].length() <= 0) {
                // p is "rosen" only when the first type equals the localized screen title. Any
                // other value, including no types at all, gives "koji". The first name is passed
                // through MediaUtils.encode, and an empty name is used when there are no names.
                railway_name_type = ListUtils.concat4("&p=", this.railwayTypes != null && rosen.equals(this.railwayTypes[0]) ? "rosen" : "koji", "&r=", MediaUtils.urlEncode(this.railwayNames != null ? this.railwayNames[0] : ""));
            } else {
                // The ids are joined with commas, e.g. {"12","34"} gives "12,34" and so
                // "&ji=12,34".
                for (int i = 0; i < this.railwayIds.length; i++) {
                    if (i > 0) {
                        transrail_id = transrail_id + ",";
                    }
                    transrail_id = transrail_id + this.railwayIds[i];
                }
                railway_name_type = "&ji=" + transrail_id;
            }
            // The final URL is the base search URL, then "&c=75&ri=1", then the railway part, then
            // the optional date part.
            String trainInfoUrl = ListUtils.concat4(AppSettings.buildSearchUrl(true, true), "&c=75&ri=1", railway_name_type, tmp_df);
            // Cleared before the request so that its non-negative result is rendered here instead
            // of leading to route search.
            this.routeSearchReady = false;
            this.httpTask = new TicketTask(this);
            // handleResult treats the task's result as an Integer status.
            this.httpTask.execute(new Object[]{this, trainInfoUrl, Integer.valueOf(4)});
        } else {
            // Each array is replaced only when its key is present, so values taken from
            // TrainInfoData stay in place otherwise.
            if (b.containsKey("TrainInfoRailwayType")) {
                this.railwayTypes = b.getStringArray("TrainInfoRailwayType");
            }
            if (b.containsKey("TrainInfoRailwayName")) {
                this.railwayNames = b.getStringArray("TrainInfoRailwayName");
            }
            if (b.containsKey("TrainInfoRailwayID")) {
                this.railwayIds = b.getStringArray("TrainInfoRailwayID");
            }
            // No request is made on this path; a parse failure is shown as the same network-error
            // alert.
            if (!loadTrainInformation()) {
                TaggedAdapter.showAlert(this, getString(R.string.networkerror_text));
            }
        }
        // Both buttons share one listener class; the byte tells it which button was pressed (0 for
        // freepass conversion, 1 for search).
        findViewById(R.id.button_convert_freepass).setOnClickListener(new RailwayDetailClickListener(this, (byte) 0));
        findViewById(R.id.button_search).setOnClickListener(new RailwayDetailClickListener(this, (byte) 1));
        hideSplashImage();
        updateBottomBanner();
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object result) {
        // The result must be an Integer; any other type throws here.
        int Result = ((Integer) result).intValue();
        // A negative result always shows an alert; a non-negative one renders the detail while
        // routeSearchReady is false and opens route search once it is true.
        if (!this.routeSearchReady || Result < 0) {
            if (Result < 0) {
                // Alert text held by SessionState is preferred; when there is none, the generic
                // network-error text is shown.
                String str = SessionState.getAlertTextOrNull();
                if (str != null) {
                    TaggedAdapter.showAlert(this, str);
                } else {
                    TaggedAdapter.showAlert(this, getString(R.string.networkerror_text));
                }
            } else if (!loadTrainInformation()) {
                TaggedAdapter.showAlert(this, getString(R.string.networkerror_text));
            }
        } else {
            // The route search screen gets back the same option extras this screen was started
            // with, so the user's search settings are kept.
            Intent intent = new Intent(this, RouteSearchResultActivity.class);
            intent.putExtra("RouteHistoryPref", this.routeHistoryPref);
            intent.putExtra("SEISHUN18_ENABLED", this.seishun18Enabled);
            intent.putExtra("ZIPANGU_ENABLED", this.zipanguEnabled);
            intent.putExtra("BUSONLY_ENABLED", this.busOnlyEnabled);
            intent.putExtra("plussearch_date", this.plusSearchDate);
            intent.putExtra("plussearch_time", this.plusSearchTime);
            intent.putExtra("plussearch_type", this.plusSearchType);
            intent.putExtra("STATE_FREEPASS_MODE", this.freepassMode);
            startActivity(intent);
        }
    }

    /**
     * Returns true once the stored JSON is parsed and rendered, and false on any exception, which
     * is logged. A missing "results" array or "ex_info" object also throws and so returns false.
     */
    public final boolean loadTrainInformation() {
        boolean ukai = false;
        try {
            this.trainInfoRows = new ArrayList();
            // The stored value is decoded before it is parsed as JSON.
            JSONObject object = new JSONObject(AppState.decodeString(AppState.loadStored("train_information_detail")));
            String transrail_id = "";
            String transrail_name = "";
            String transrail_kind = "";
            String transrail_name_kn = "";
            String unko_text = "";
            String ex_title = "";
            String ex_atext = "";
            String ex_url = "";
            String ex_text = "";
            int ukai_flg = 0;
            JSONArray ja = object.optJSONArray("results");
            this.resultCount = ja.length();
            for (int cnt = 0; cnt < this.resultCount; cnt++) {
                JSONObject o = ja.optJSONObject(cnt);
                transrail_id = Integer.toString(o.optInt("number"));
                transrail_name = o.optString("name");
                transrail_kind = o.optString("kind");
                transrail_name_kn = o.optString("title");
                unko_text = o.optString("unko_text");
                // ukai becomes true if any entry has ukai_flg 1 and is never reset within the
                // loop.
                ukai_flg = o.optInt("ukai_flg");
                if (ukai_flg == 1) {
                    ukai = true;
                }
                JSONObject ob = o.optJSONObject("ex_info");
                ex_title = ob.optString("title");
                ex_atext = ob.optString("atext");
                ex_url = ob.optString("url");
                ex_text = ob.optString("text");
                // Only name, kind, unko_text and the four ex_info strings go into the row; the
                // other values read above are not stored.
                TrainInfoItem c = new TrainInfoItem(transrail_name, transrail_kind, unko_text, ex_title, ex_atext, ex_url, ex_text);
                this.trainInfoRows.add(c);
            }
            // Rows are appended to the container, which is not cleared first.
            addRailwayRows(this.trainInfoRows);
            // Any row flagged with ukai_flg shows the search buttons when opened from a search result
            if (ukai && this.fromSearchResult) {
                findViewById(R.id.linearlayout_search_buttons).setVisibility(View.VISIBLE);
                // Exactly one of the two buttons stays visible: with a valid status the search
                // button is hidden, otherwise the freepass conversion button is.
                if (TransitUtils.checkValidStatus()) {
                    findViewById(R.id.button_search).setVisibility(View.GONE);
                    return true;
                }
                findViewById(R.id.button_convert_freepass).setVisibility(View.GONE);
            }
            return true;
        } catch (JSONException e) {
            AppHelper.logException(e);
            return false;
        } catch (Exception e2) {
            AppHelper.logException(e2);
            return false;
        }
    }

    /**
     * Inflates one row view per TrainInfoItem and appends it to the main vertical layout, in list
     * order.
     */
    public final void addRailwayRows(ArrayList rows) {
        LinearLayout myLayout = (LinearLayout) findViewById(R.id.rapid_activity_rapidtrainservice_layout);
        for (int i = 0; i < rows.size(); i++) {
            View layout = LayoutInflater.from(this).inflate(R.layout.inflate_rapidtrainservice_rapidrailway_detail, null);
            ((TextView) layout.findViewById(R.id.textview_rapid_rapidrailway_title)).setText(((TrainInfoItem) rows.get(i)).name);
            ((TextView) layout.findViewById(R.id.textview_rapid_rapidrailway_kind1)).setText(((TrainInfoItem) rows.get(i)).kind);
            layout.findViewById(R.id.textview_rapid_rapidrailway_kind1).setBackgroundColor(ThemeColors.getLabelBackgroundColor());
            ((TextView) layout.findViewById(R.id.textview_rapid_rapidrailway_kind2)).setText(((TrainInfoItem) rows.get(i)).kind);
            ((TextView) layout.findViewById(R.id.textview_rapid_rapidrailway_text)).setText(((TrainInfoItem) rows.get(i)).unkoText);
            layout.findViewById(R.id.linearlayout_rapid_rapidrailway_text).setBackgroundColor(ThemeColors.getLabelBackgroundColor());
            // The extra-info block is shown only when the feature is enabled and all four ex
            // fields are non-empty; otherwise its title and link views are hidden.
            if (!TransitUtils.isExInfoEnabled() || TextUtils.isEmpty(((TrainInfoItem) rows.get(i)).exTitle) || TextUtils.isEmpty(((TrainInfoItem) rows.get(i)).exAtext) || TextUtils.isEmpty(((TrainInfoItem) rows.get(i)).exUrl) || TextUtils.isEmpty(((TrainInfoItem) rows.get(i)).exText)) {
                layout.findViewById(R.id.textview_rapid_rapidrailway_ex_title).setVisibility(View.GONE);
                layout.findViewById(R.id.view_rapid_rapidrailway_link).setVisibility(View.GONE);
            } else {
                // Inside this branch exTitle and exUrl are already known to be non-empty, so this
                // and the next line always give VISIBLE.
                layout.findViewById(R.id.textview_rapid_rapidrailway_ex_title).setVisibility(TextUtils.isEmpty(((TrainInfoItem) rows.get(i)).exTitle) || TextUtils.isEmpty(((TrainInfoItem) rows.get(i)).exUrl) ? View.GONE : View.VISIBLE);
                layout.findViewById(R.id.view_rapid_rapidrailway_link).setVisibility(TextUtils.isEmpty(((TrainInfoItem) rows.get(i)).exTitle) || TextUtils.isEmpty(((TrainInfoItem) rows.get(i)).exUrl) ? View.GONE : View.VISIBLE);
                ((TextView) layout.findViewById(R.id.textview_rapid_rapidrailway_ex_title)).setText(((TrainInfoItem) rows.get(i)).exTitle);
                layout.findViewById(R.id.textview_rapid_rapidrailway_ex_title).setBackgroundColor(ThemeColors.getLabelBackgroundColor());
                ((TextView) layout.findViewById(R.id.textview_rapid_rapidrailway_ex_text)).setText(((TrainInfoItem) rows.get(i)).exText);
                // The whole link text is underlined, from 0 to its length.
                SpannableString content = new SpannableString(((TrainInfoItem) rows.get(i)).exAtext);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 33);
                ((TextView) layout.findViewById(R.id.textview_rapid_rapidrailway_ex_atext)).setText(content);
                // Tapping the link passes that row's title and URL to ClickActionHandler with code
                // 11.
                layout.findViewById(R.id.view_rapid_rapidrailway_link).setOnClickListener(new ClickActionHandler(this, ((TrainInfoItem) rows.get(i)).exTitle, ((TrainInfoItem) rows.get(i)).exUrl, (byte) 11));
            }
            myLayout.addView(layout);
        }
    }

    @Override
    public final void onResume() {
        // The splash image and bottom banner are refreshed each time the screen comes back.
        super.onResume();
        hideSplashImage();
        updateBottomBanner();
    }

    @Override
    public final void onDestroy() {
        // The top banner is removed before the base class tears the activity down.
        removeTopBanner();
        super.onDestroy();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On a configuration change the banners are rebuilt: the top one is removed and the bottom
        // one updated.
        removeTopBanner();
        hideSplashImage();
        updateBottomBanner();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen, and the item is still passed to the base class.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
