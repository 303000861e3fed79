/*
 * Shows a detail screen for one station or line segment picked in a route search, and offers
 * follow-up actions from it. onCreate copies the launching Intent's extras into the public fields,
 * derives the boolean flags from them, then shows, hides or greys each action row and attaches a
 * click listener to it. returnDiaResult turns the stored nodes, line, date and direction into a
 * search URL and hands it back to the caller with result code 10. openNewsDetail and
 * openUrlInBrowser open a news page in a browser and then close the screen. handleResult reacts to
 * integer result codes by restarting into the route search or by showing an alert.
 */
package jp.co.draralor.nrkj.routesearch.plussearch;

import androidx.activity.result.contract.ActivityResultContracts;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.config.SettingActivity;

import unnamed.SessionState;
import unnamed.ActionClickListener4;
import unnamed.ActivityMessageHandler;
import unnamed.MetadataHelper;
import unnamed.ApiUrls;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppUtils2;
import unnamed.DeviceUtils;
import unnamed.ListUtils;
import unnamed.MediaUtils;
import unnamed.RouteFormatter;
import unnamed.StationSearchClickListener;
import unnamed.TaggedAdapter;
import unnamed.ThemeColors;
import unnamed.TrafficInfoRepository;
import unnamed.TransitUtils;

public class StationSearchActivity extends BaseTabActivity {
    /**
     * Same value as the default cancelled result; the home button finishes without setting a
     * result, so the caller sees 0 there.
     */
    public static final int RESULT_NONE = 0;
    public int arriveTime;
    public String reserveHotelStation;
    public String myPointStation;
    public String rosenType;
    public String title;
    public ArrayList<String> mapStationList;
    /**
     * Replaced in onCreate when both Intent array keys are present; otherwise they stay the empty
     * lists built there.
     */
    public ArrayList<Integer> tashaLatitudes;
    public ArrayList<Integer> tashaLongitudes;
    public ArrayList<String> mapFromToList;
    /**
     * Map fields keep 0, 0 and "" unless all three map keys are in the extras, so a partial set is
     * ignored.
     */
    public int mapLatitude = 0;
    public int mapLongitude = 0;
    public String mapStation = "";
    public boolean diaSupport;
    public String fromNode;
    public String toNode;
    public int vector;

    public TextView diaSupportView;
    public boolean diaSupportEnabled = true;
    public TextView keiroPlayView;
    public TextView reserveHotelView;
    public TextView myPointView;
    public boolean plusSearchHotpapper;
    public String searchDate = "";
    public String searchTimeType = "";
    /**
     * -1 means the extras had no tasha index pair; the value is passed back unchanged by
     * returnDiaResult.
     */
    public int tashaFromIndex = -1;
    public int tashaToIndex = -1;
    public String line;
    public String fromRosenType;
    public String toRosenType;
    /** Runs the confirmed news link (ActivityMessageHandler kind 11); StationSearchClickListener sets its text. */
    public final ActivityMessageHandler handler;

    public StationSearchActivity() {
        // Bound to the main looper with kind 11; the activity is held only through a
        // WeakReference, so a pending message does not keep a finished screen alive.
        ActivityMessageHandler weakHandler = new ActivityMessageHandler(Looper.getMainLooper(), (byte) 11);
        weakHandler.text = "";
        weakHandler.activityRef = new WeakReference<>(this);
        handler = weakHandler;
    }


    @Override
    public final void initViews() {
        // Only records the layout id; no view is looked up here.
        contentLayoutId = R.layout.activity_station_search;
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // previousActivity is later passed to AppSettings.sendStorageMail in handleResult case 0.
        previousActivity = this;
        String caption = "";
        // Starts empty, so handleResult case 0 stores "" as STARTDATA unless something sets it in
        // between.
        pendingTag = "";

        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);

        // Toolbar setup failures are swallowed so the rest of the screen still builds.
        try {
            toolBar.setTitle("");
            this.setTitle("");
            if (this.getSupportActionBar() != null) {
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception e) {
        }

        try {
            findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception ignored) {
        }
        // In limited mode the toolbar is hidden; the route-play row is hidden later under the same
        // check.
        if (DeviceUtils.isLimitedMode()) {
            if (toolBar != null) {
                try {
                    toolBar.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        }
        findViewById(R.id.WeatherHeader).setBackgroundColor(ThemeColors.getHeaderColor());
        findViewById(R.id.WeatherFooter).setBackgroundColor(ThemeColors.getHeaderColor());
        tashaLatitudes = new ArrayList<>();
        tashaLongitudes = new ArrayList<>();

        // With no extras every field keeps its declared default.
        Bundle bun = this.getIntent().getExtras();
        if (bun != null) {
            bun.getString("url");
            bun.getInt("Keiro");
            bun.getInt("Path");
            title = bun.getString("title");
            diaSupport = bun.getBoolean("DiaSupport");
            rosenType = bun.getString("RosenType");
            fromNode = bun.getString("fromNode");
            toNode = bun.getString("toNode");
            // All three keys must be present; getInt and getString defaults apply only if a key
            // holds no matching value.
            if (bun.containsKey("maplat") && bun.containsKey("maplon") && bun.containsKey("mapstation")) {
                mapLatitude = bun.getInt("maplat", 0);
                mapLongitude = bun.getInt("maplon", 0);
                mapStation = bun.getString("mapstation", "");
            }
            line = bun.getString("line");
            vector = bun.getInt("Vector");
            plusSearchDate = bun.getInt("plussearch_date");
            plusSearchTime = bun.getInt("plussearch_time");
            this.mapStationList = bun.getStringArrayList("MapStations");
            reserveHotelStation = bun.getString("ReserveHotelStation");
            myPointStation = bun.getString("MyPointStation");
            mStationType = bun.getInt("StationType");
            mTashaStation = bun.getString("TashaStation");
            mTashaLatitude = bun.getInt("TashaLatitude");
            mTashaLongitude = bun.getInt("Tashalongitude");
            // Both arrays are taken together so the latitude and longitude lists stay paired.
            if (bun.containsKey("TashaLatitude_array") && bun.containsKey("Tashalongitude_array")) {
                tashaLatitudes = bun.getIntegerArrayList("TashaLatitude_array");
                tashaLongitudes = bun.getIntegerArrayList("Tashalongitude_array");
            }
            if (bun.containsKey("mapfromto")) {
                mapFromToList = bun.getStringArrayList("mapfromto");
            }
            this.mTashaType = bun.getInt("TashaType");
            this.plusSearchHotpapper = bun.getBoolean("PlusSearchHotpapper");
            this.departTime = bun.getInt("DepartTime");
            this.arriveTime = bun.getInt("ArriveTime");
            bun.getInt("NorikaeTime");
            this.plusSearchFromFlag = bun.getInt("PlusSearchFromFlag");
            this.plusSearchToFlag = bun.getInt("PlusSearchToFlag");
            bun.getString("NorikaeMessage");
            this.fromRosenType = bun.getString("FromRosenType");
            this.toRosenType = bun.getString("ToRosenType");
            this.mStationWeather = bun.getInt("StationWeather");
            if (bun.containsKey("SearchDate")) {
                this.searchDate = bun.getString("SearchDate");
            }
            if (bun.containsKey("SearchDateOrg")) {
                bun.getString("SearchDateOrg");
            }
            if (bun.containsKey("SearchTimeType")) {
                this.searchTimeType = bun.getString("SearchTimeType");
            }
            if (bun.containsKey("Camp")) {
                bun.getBoolean("Camp");
            }

            // Both indices are read only as a pair, so a lone index leaves both at -1.
            if (bun.containsKey("tashafidx") && bun.containsKey("tashatidx")) {
                tashaFromIndex = bun.getInt("tashafidx", -1);
                tashaToIndex = bun.getInt("tashatidx", -1);
            }
            if (bun.containsKey("BUS")) {
                busSearch = bun.getBoolean("BUS", false);
            }
        }
        title = MetadataHelper.formatStationName(title, true);
        TextView textGetou = (TextView) findViewById(R.id.PlusSearchSearchDlgGetou);
        textGetou.setText(title);

        // Departure time wins over arrival time; if both are 0 or less the caption stays "".
        // Example: departTime 0 and arriveTime 930 give the arrive caption, formatted with
        // plusSearchToFlag and toRosenType.
        if (this.departTime > 0) {
            caption = getString(R.string.plussearch_line_cap_depart_time, new Object[]{RouteFormatter.formatTime(this.plusSearchFromFlag, this.departTime, this.fromRosenType)});
        } else if (this.arriveTime > 0) {
            caption = getString(R.string.plussearch_line_cap_arrive_time, new Object[]{RouteFormatter.formatTime(this.plusSearchToFlag, this.arriveTime, this.toRosenType)});
        }

        TextView textOnajr = (TextView) findViewById(R.id.PlusSearchSearchDlgOnajr);
        textOnajr.setText(caption);
        // A negative weather value hides the icon. A missing key reads as 0 from getInt, so it
        // shows level 0.
        if (this.mStationWeather >= 0) {
            findViewById(R.id.station_weather).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.station_weather)).setImageDrawable(AppUtils2.getLevelDrawable(this.mStationWeather));
        } else {
            findViewById(R.id.station_weather).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.station_date_text)).setText(this.searchDate + this.searchTimeType);

        Drawable stationIcon = null;
        // The type-to-icon order is not one-to-one: 0 gives icon 0, 2 gives icon 1, 1 gives icon
        // 2. Any other type sets a null drawable, which clears the image.
        if (this.mStationType == 0) {
            stationIcon = ThemeColors.getStationTypeIcon(0);
        } else if (this.mStationType == 2) {
            stationIcon = ThemeColors.getStationTypeIcon(1);
        } else if (this.mStationType == 1) {
            stationIcon = ThemeColors.getStationTypeIcon(2);
        }
        ((ImageView) findViewById(R.id.station_type)).setImageDrawable(stationIcon);

        // Each flag below is computed once here, and the rows that follow read only these flags.
        this.diaSupportEnabled = this.diaSupport;
        this.hasViaStations = this.mapStationList != null && !this.mapStationList.isEmpty();
        // Requires rosenType to be non-null, since equals is called on it; types "P" and "R" turn
        // hotel reservation off.
        this.canReserve = !this.rosenType.equals("P") && !this.rosenType.equals("R");
        this.hasRosenFlag = RouteFormatter.isTrainType(this.rosenType);
        this.hasRoseTypeFlag = this.hasRosenFlag;
        int tashaType = this.mTashaType;
        this.hasWeather = this.mStationWeather >= 0;
        // Feature bits of the tasha type: 2 = tasha only, 8 = tasha border, 16 = map station
        this.tashaFlagEnabled = (tashaType & 8) > 0;
        if ((tashaType & 2) > 0) {
            this.tashaOnly = true;
            // Clearing this makes the my-point row and its divider hidden further down.
            this.plusSearchHotpapper = false;
        } else {
            this.tashaOnly = false;
        }
        this.mapFlagEnabled = (tashaType & 16) > 0;
        this.keiroPlayView = (TextView) findViewById(R.id.PlusSearchKeiroPlayText);
        if (!this.hasViaStations) {
            // This colour value is used for every row whose flag is off.
            this.keiroPlayView.setTextColor(-7829368);
        }
        if (DeviceUtils.isLimitedMode()) {
            keiroPlayView.setVisibility(View.GONE);
        }
        // When the blocked flag is set, the route-play, dia support, hotel and news rows are all
        // hidden.
        if (TransitUtils.isBlockedFlag()) {
            findViewById(R.id.PlusSearchKeiroPlay).setVisibility(View.GONE);
        }
        this.diaSupportView = (TextView) findViewById(R.id.PlusSearchDiaSupportPlayText);
        if (!TransitUtils.isBlockedFlag()) {
            findViewById(R.id.PlusSearchDiaSupportPlay).setVisibility(View.VISIBLE);
            if (!this.diaSupportEnabled) {
                this.diaSupportView.setTextColor(-7829368);
                ((ImageView) findViewById(R.id.PlusSearchDiaSupportImage)).setImageResource(R.drawable.nr_ic_diamap_off);
            } else {
                ((ImageView) findViewById(R.id.PlusSearchDiaSupportImage)).setImageResource(R.drawable.nr_ic_diamap_on);
                // Dia support stays enabled, but when checkValidStatus is false a leading drawable
                // with 6 px padding is added to its text.
                if (!TransitUtils.checkValidStatus()) {
                    diaSupportView.setCompoundDrawablesRelativeWithIntrinsicBounds(AppSettings.getDrawable(R.drawable.ironshohin_02), null, null, null);
                    diaSupportView.setCompoundDrawablePadding(6);
                }
            }
        } else {
            findViewById(R.id.PlusSearchDiaSupportPlay).setVisibility(View.GONE);
        }

        TextView weatherTextView = (TextView) findViewById(R.id.WeatherPlayText);
        if (!hasWeather) {
            weatherTextView.setTextColor(-7829368);
            ((ImageView) findViewById(R.id.WeatherPlayImg)).setImageResource(R.drawable.w_ic_weather_off);
        } else {
            ((ImageView) findViewById(R.id.WeatherPlayImg)).setImageResource(R.drawable.w_ic_weather_on);
        }

        this.reserveHotelView = (TextView) findViewById(R.id.reserve_hotel_text);
        if (!TransitUtils.isBlockedFlag()) {
            findViewById(R.id.reserve_hotel_layout).setVisibility(View.VISIBLE);
            if (!this.canReserve) {
                reserveHotelView.setTextColor(-7829368);
                ((ImageView) findViewById(R.id.reserve_hotel_image)).setImageResource(R.drawable.meastation_hotel_off);
            } else {
                ((ImageView) findViewById(R.id.reserve_hotel_image)).setImageResource(R.drawable.meastation_hotel);
            }
        } else {
            findViewById(R.id.reserve_hotel_layout).setVisibility(View.GONE);
        }

        this.myPointView = (TextView) findViewById(R.id.tv_my_point);
        // The my-point row and its divider show only when this flag survived the tashaOnly check
        // above.
        if (this.plusSearchHotpapper) {
            findViewById(R.id.layout_my_point).setVisibility(View.VISIBLE);
            // hasRoseTypeFlag was copied from hasRosenFlag, so this test and the one at the
            // checkTextView below always agree.
            if (!this.hasRoseTypeFlag) {
                myPointView.setTextColor(-7829368);
            }
            findViewById(R.id.dividerView3).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_my_point).setVisibility(View.GONE);
            findViewById(R.id.dividerView3).setVisibility(View.GONE);
        }
        TextView myPoint = (TextView) findViewById(R.id.checkTextView);
        if (!this.hasRosenFlag) {
            myPoint.setTextColor(-7829368);
        }
        // The tasha row is visible only when bit 2 of the tasha type is set.
        if (!tashaOnly) {
            findViewById(R.id.tasha_layout).setVisibility(View.GONE);
        }
        TextView tashaflag = (TextView) findViewById(R.id.tasha_text);
        // The bordered tasha row needs both a valid "orx" traffic entry and bit 8 of the tasha
        // type.
        if (TrafficInfoRepository.isValidInfo("orx")) {
            findViewById(R.id.tasha_layout_border).setVisibility(View.VISIBLE);
            if (!tashaFlagEnabled) {
                findViewById(R.id.tasha_layout_border).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.tasha_layout_border).setVisibility(View.GONE);
        }
        TextView tv_map_station = findViewById(R.id.tv_map_station);
        // Bit 16 of the tasha type controls the map-station row and its divider.
        if (!mapFlagEnabled){
            findViewById(R.id.map_station_layout_border).setVisibility(View.GONE);
            findViewById(R.id.dividerView5).setVisibility(View.GONE);
        }

        TextView title_news = (TextView) findViewById(R.id.news_title);
        if (!TransitUtils.isBlockedFlag()) {
            title_news.setVisibility(View.VISIBLE);
            ImageView refreshIcon = findViewById(R.id.news_refresh_image);
            // The news refresh icon shows only while checkValidStatus is false.
            if (TransitUtils.checkValidStatus()) {
                refreshIcon.setVisibility(View.GONE);
            } else {
                refreshIcon.setVisibility(View.VISIBLE);
            }
        } else {
            title_news.setVisibility(View.GONE);
        }

        // Each row gets its own kind byte, 0 to 8, on one listener class that holds this activity;
        // dia support uses kind 24 of ActionClickListener4.
        findViewById(R.id.PlusSearchDiaSupportPlay).setOnClickListener(new ActionClickListener4((byte) 24, this));
        findViewById(R.id.PlusSearchKeiroPlay).setOnClickListener(new StationSearchClickListener(this, (byte) 0));
        findViewById(R.id.weather_layout).setOnClickListener(new StationSearchClickListener(this, (byte) 1));
        findViewById(R.id.reserve_hotel_layout).setOnClickListener(new StationSearchClickListener(this, (byte) 2));
        findViewById(R.id.layout_my_point).setOnClickListener(new StationSearchClickListener(this, (byte) 3));
        findViewById(R.id.tasha_layout).setOnClickListener(new StationSearchClickListener(this, (byte) 4));
        findViewById(R.id.attractions_layout).setOnClickListener(new StationSearchClickListener(this, (byte) 5));
        findViewById(R.id.tasha_layout_border).setOnClickListener(new StationSearchClickListener(this, (byte) 6));
        findViewById(R.id.map_station_layout_border).setOnClickListener(new StationSearchClickListener(this, (byte) 7));
        findViewById(R.id.news_layout).setOnClickListener(new StationSearchClickListener(this, (byte) 8));

        if (DeviceUtils.isLimitedMode()) {
            findViewById(R.id.PlusSearchKeiroPlay).setVisibility(View.GONE);
        }
        if (TransitUtils.isBlockedFlag()) {
            findViewById(R.id.news_refresh_layout).setVisibility(View.GONE);
            findViewById(R.id.news_layout_border).setVisibility(View.GONE);
        }

        // Called last, after every row's visibility is settled.
        updateBottomBanner();
    }

    @Override
    public final void handleResult(Object result) {
        // The result must be an Integer: any other type throws ClassCastException, and null throws
        // NullPointerException when unboxed.
        int msg = (int) result;
        // sequence is reset for every code, including codes with no case.
        this.sequence = 0;
        switch (msg) {
            case 0:
                AppSettings.saveInt(0, "temp");
                // Stores the class and data for a restarted route search; pendingTag is saved
                // before it is cleared on the next lines, so this order matters.
                AppSettings.saveString("STARTCLASS", "jp.co.draralor.nrkj.routesearch.RouteSearchActivity");
                AppSettings.saveString("STARTDATA", pendingTag);
                pendingTag = "";
                // Finishes the other activities first, then sends the storage mail using the
                // screen saved in onCreate.
                RestartActivity.finishActivitiesExcept(null);
                AppSettings.sendStorageMail(previousActivity);
                break;
            case -99999:
                // A session alert text takes priority; the no-communication message is shown only
                // when none is stored.
                String topMyH = SessionState.getAlertTextOrNull();
                if (topMyH != null) {
                    TaggedAdapter.showAlert(this, topMyH);
                    return;
                }
                TaggedAdapter.showAlert(this, getString(R.string.config_err_no_comm));
                return;
        }
    }

    /**
     * An empty or null newsId opens the news index logged as "JrdNews". Example: id "123" builds
     * the detail address from it and logs "JrdNews_detail ".
     */
    public final void openNewsDetail(String newsId) {
        String searchUrl = ApiUrls.searchJsonUrl;
        String url = "https://news.transit-app.example/docs/news/";
        String tag = "JrdNews";
        if (!TextUtils.isEmpty(newsId)) {
            url = ListUtils.concat("https://news.transit-app.example/docs/news/detail.cgi?newsId=", newsId);
            tag = "JrdNews_detail ";
        }
        MetadataHelper.logEventWithLabel("PlusSearch", tag);
        openUrlInBrowser(url);
    }

    public final void openUrlInBrowser(String url) {
        try {
            Uri uri = Uri.parse(url);
            // Starts a VIEW intent for the parsed address; any failure to parse or launch is
            // ignored.
            startActivity(new Intent("android.intent.action.VIEW", uri));
        } catch (Exception e) {
        }
        // Runs whether or not the browser opened, so this screen always closes.
        finish();
    }

    @Override
    public final void onConfigurationChanged(Configuration conf) {

        // The bottom ad is destroyed and set to null before updateBottomBanner, so a new one is built
        // for the new configuration.
        super.onConfigurationChanged(conf);
        if (bottomBanner != null) {
            bottomBanner.destroy();
            bottomBanner = null;
        }
        // Builds a new banner after the old one was released, so the ad suits the new
        // configuration.
        updateBottomBanner();
    }

    public final void returnDiaResult() {
        MetadataHelper.logEventWithLabel("PlusSearch", "diaAction");
        Intent listUsageService = new Intent();
        String fKey = "";
        // Direction is added only when vector is non-zero. Example: vector 2 gives "&dir=2", and
        // vector 0 adds nothing.
        if (this.vector != 0) {
            fKey = String.format(Locale.JAPAN, "&dir=%d", new Object[]{Integer.valueOf(this.vector)});
        }
        String pMax = SettingActivity.getQueryParams();
        // Date and time extras are merged into the single value sent as the d parameter.
        int ijk = AppHelper.normalizeDateKey(this.plusSearchDate, this.plusSearchTime);
        // The URL is the base search address, then the rail mode, then "&c=31", then p, ti, f, r,
        // t, d, the optional dir, and last the settings query string.
        StringBuilder explicit = new StringBuilder(AppSettings.buildSearchUrl(true, true));
        explicit.append(AppSettings.buildRailModeParam());
        explicit.append("&c=31");
        Locale locale = Locale.ROOT;
        // Node and line values are URL-encoded before being placed into f, r and t.
        String encodedFrom = MediaUtils.urlEncode(this.fromNode);
        String fin1 = MediaUtils.urlEncode(this.line);
        String encodedTo = MediaUtils.urlEncode(this.toNode);
        StringBuilder paramBuilder = ListUtils.builderOf("&p=0&ti=1&f=", encodedFrom, "&r=", fin1, "&t=");
        paramBuilder.append(encodedTo).append("&d=").append(ijk).append(fKey);
        paramBuilder.append(pMax);
        explicit.append(paramBuilder.toString());
        listUsageService.putExtra("result_url", explicit.toString());
        listUsageService.putExtra("RosenType", this.rosenType);
        listUsageService.putExtra("tashafidx", tashaFromIndex);
        listUsageService.putExtra("tashatidx", tashaToIndex);
        // The result must be set before finish so that code 10 and the extras reach the caller.
        setResult(10, listUsageService);
        finish();
    }

    public boolean hasViaStations = true;
    public boolean canReserve = true;
    public boolean hasRoseTypeFlag = false;
    public boolean hasRosenFlag = true;
    public boolean hasWeather = true;
    public boolean tashaFlagEnabled = true;
    public boolean tashaOnly = false;
    public boolean mapFlagEnabled = false;
    /**
     * A negative value means no weather; 0 or more is the level passed to getLevelDrawable.
     */
    public int mStationWeather;
    public int mTashaLatitude;
    public int mTashaLongitude;
    public String mTashaStation;
    public int mStationType;
    /**
     * Bit mask read in onCreate: 2 for tasha only, 8 for the bordered tasha row, 16 for the map
     * station row.
     */
    public int mTashaType;


    /**
     * Merged by AppHelper.normalizeDateKey into the d parameter of returnDiaResult.
     */
    public int plusSearchDate;
    public int plusSearchTime;
    /**
     * Flags passed to RouteFormatter.formatTime alongside the departure or arrival time.
     */
    public int plusSearchFromFlag;
    public int plusSearchToFlag;
    /**
     * A value above 0 chooses the departure caption over the arrival one.
     */
    public int departTime;
    public boolean busSearch = false;

    /**
     * キー操作可否処理
     *
     * @param keyCode ･･･ キーコード
     * @param event   ･･･ キーイベント
     * @return 処理結果( true : 処理済み false : 未処理 )
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // メニューキー押下時は、後続のイベントは無視します。
        if (keyCode == KeyEvent.KEYCODE_MENU) return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * オプションメニューが選択された際の処理を行います。
     *
     * @param item ･･･ MenuItem選択オプションアイテム
     * @return 処理結果
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: // Backボタン

                // Closes without setting a result, so the caller receives the default cancelled
                // code rather than 10.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
