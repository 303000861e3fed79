/*
 * Shows an estimated taxi fare between two points, with a map and switches for late-night and
 * discount options. onCreate takes the endpoints from the intent and, when the static route is
 * set, builds a list of stops without consecutive repeats in the static
 * ImageLoader.positionEntries. It fills any missing endpoint from the first and last entries,
 * binds views and calls requestRoute, which launches a coroutine carrying the search URL and a
 * RouteSummaryAction callback. showFare renders the result held in fareData and adds a
 * RideOptionsFragment carrying that data and feeController. The static fields route, googleMap and
 * routeLine are shared by all instances; onDestroy clears googleMap and positionEntries.
 */
package jp.co.draralor.nrkj.taxi;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Polyline;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import kotlin.LazyKt;

import androidx.appcompat.app.ActionBar;
import unnamed.AppConfig;
import unnamed.AppState;
import unnamed.AppSettings;
import unnamed.CoroutineLauncher;
import unnamed.CoroutineScopes;
import unnamed.DeviceUtils;
import unnamed.AppUtils;
import unnamed.Defaults3;
import unnamed.ImageLoader;
import unnamed.LanguageUtils;
import unnamed.ListUtils;
import unnamed.MapFragmentWithScroll;
import unnamed.MediaUtils;
import unnamed.PositionEntry;
import unnamed.RideArgs;
import unnamed.RideOptionsFragment;
import unnamed.RouteData;
import unnamed.RouteFormatter;
import unnamed.RouteItem;
import unnamed.RouteRequestContinuation;
import unnamed.RouteResponseParser;
import unnamed.RouteSummaryAction;
import unnamed.AppHelper;
import unnamed.TaxiFeeClickListener;
import unnamed.TaxiFeeCheckListener;
import unnamed.TextFields;
import unnamed.StringUtils2;
import unnamed.StringBuilderUtils;
import unnamed.TaggedDispatcher2;
import unnamed.TypedFactory;
import unnamed.LocationTracker;
import unnamed.ThemeColors;

/**
 * タクシー料金画面 @ Android Taxi fare activity
 */
public class TaxiFeeActivity extends BaseTabActivity implements OnMapReadyCallback {

    /**
     * fromNode and toNode start as "" and are URL-encoded into the search URL. fromStation and
     * toStation are the display labels used for routeText and the two buttons.
     */
    public String fromNode = "", toNode = "", fromStation, toStation, miccarNaviParam, miccarNaviArea;
    /**
     * Static route read by onCreate to build the stop list. When it is null, only the intent's
     * FROM_NODE and TO_NODE can keep the screen open.
     */
    public static RouteItem route;
    /**
     * Static map handle, set in onMapReady and set to null in onDestroy.
     */
    public static GoogleMap googleMap;
    public NestedScrollView scrollView;
    public LinearLayout resultLayout, detailLayout, summaryLayout;
    /**
     * Result read by showFare: cost is the total fare, time is in minutes and distance is in
     * tenths of a kilometre.
     */
    public RouteResponseParser fareData;
    public TextView routeText;
    public SwitchCompat latenightSwitch, discountSwitch;
    public FrameLayout detailContainer;
    public TextView noticeText, breakdownLabel;
    public AppCompatButton fromButton, toButton, countButton;
    public AppCompatTextView totalFareText, timeText, distanceText;
    /**
     * Boxed flags set in onCreate, then passed to requestRoute and to the switches.
     */
    public Boolean latenight, discountFlag;
    // 乗車人数 @ number of passengers
    public int passengerCount = 1;
    // 経路の線 @ Route line
    public static Polyline routeLine;
    /**
     * Starts null and is created once in onCreate; showFare hands it to RideOptionsFragment as
     * RideArgs.tracker.
     */
    public LocationTracker feeController = null;
    /**
     * Raw list kept index-aligned with ImageLoader.positionEntries, so indexOf(name) here gives
     * the position of that stop's PositionEntry.
     */
    public ArrayList stationNames;
    public ImageView naviIcon;

    @Override
    public final void initViews() {
        // Sets the layout id and the resumeSaved flag, both fields inherited from BaseTabActivity.
        contentLayoutId = R.layout.route_fee;
        resumeSaved = true;
    }


    // タクシー経路の取得を開始する @ Start requesting the taxi route
    public final void requestRoute(boolean isNight, boolean isDiscounted) {

        // Removes the line from the previous request from the map before a new request starts.
        // routeLine is static, so this also applies to a line drawn by an earlier instance.
        if (routeLine != null) routeLine.remove();

        // Both nodes are URL-encoded. The fourth argument is 1 when not discounted and 0 when
        // discounted, the inverse of isDiscounted.
        String taxiUri = AppUtils.buildSearchUrl(
            MediaUtils.urlEncode(fromNode),
            MediaUtils.urlEncode(toNode),
            isNight, !isDiscounted ? 1 : 0, true, true);

        RouteSummaryAction callback = new RouteSummaryAction(this, self, (byte) 1);

        // The continuation receives the two station labels in first and second and the two raw
        // nodes in third and fourth.
        TextFields args = new TextFields();

        args.first = fromStation;
        args.second = toStation;
        args.third = fromNode;
        args.fourth = toNode;

        // The request runs in a coroutine on the Defaults3.DEFAULT scope, with the URL, the
        // argument holder and the callback bundled into one RouteRequestContinuation.
        CoroutineLauncher.launch(CoroutineScopes.scopeOf(Defaults3.DEFAULT), null, null, new RouteRequestContinuation(callback, args, taxiUri), 3);
    }

    /**
     * Renders fareData. When cost is above zero it fills the fare, time and distance texts with an
     * emphasised number; otherwise it hides both result layouts. Either way it then adds a
     * RideOptionsFragment and sets the endpoint buttons, unless the fragment manager's state is
     * already saved or destroyed.
     */
    public final void showFare() {

        String cabFee = ""; // 運賃 @ fare
        String distance = ""; // 所要距離

        // The pattern groups thousands and shows no decimals. For example, cost 7000 with 2
        // passengers gives "3,500".
        DecimalFormat decimalFormat = new DecimalFormat("###,###");

        String time = "";

        if (fareData.cost > 0) {
            cabFee = decimalFormat.format(fareData.cost / passengerCount);
            String feeText = ListUtils.concatParts(LanguageUtils.isJapanese() ? "約 " : "", cabFee, " ", getString(R.string.eiji_en), "/");
            String cabFee_sub = getString(R.string.hito);
            String note = getString(R.string.round_trip_has_double_price);

            String txt = StringUtils2.join(feeText, cabFee_sub, "\n", note);
            SpannableStringBuilder text = new SpannableStringBuilder(txt);
            int color = AppSettings.getColor2(R.color.normal_color);
            // The span assumes the parts are joined in the given order. In Japanese, "約 3,500 …"
            // gives start 1 and end 2+5=7, which covers " 3,500". Otherwise, "3,500 …" gives start
            // 0 and end 2+5-1=6, which covers "3,500 ". Colour, size 1.2 and bold all use this
            // range.
            int start = LanguageUtils.isJapanese() ? 1 : 0;
            int end = 2 + cabFee.length() + (LanguageUtils.isJapanese() ? 0 : -1);
            text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new RelativeSizeSpan(1.2f), (LanguageUtils.isJapanese() ? 1 : 0), 2 + cabFee.length() + (LanguageUtils.isJapanese() ? 0 : -1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new StyleSpan(Typeface.BOLD), (LanguageUtils.isJapanese() ? 1 : 0), 2 + cabFee.length() + (LanguageUtils.isJapanese() ? 0 : -1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            totalFareText.setText(text);

            countButton.setText(passengerCount + getString(R.string.hito));

            countButton.setOnClickListener(new TaxiFeeClickListener(this, (byte) 2));

            int minute = fareData.time;
            // The text is an optional prefix, the minutes, a space and R.string.eiji_fun.
            time = String.format(Locale.getDefault(), "%s%d %s", (LanguageUtils.isJapanese() ? "約 " : ""), minute, getString(R.string.eiji_fun));
            SpannableStringBuilder text_time = new SpannableStringBuilder(time);
            int color_time = AppSettings.getColor2(R.color.normal_color);
            // In Japanese the span runs from 1 to length-1, so every character after the first
            // except the last. Otherwise it runs from 0 to length-1-L, where L is the length of
            // eiji_fun. For example, 25 minutes gives "25 " plus that string, so the range is 0..2
            // and covers "25".
            text_time.setSpan(new ForegroundColorSpan(color_time), (LanguageUtils.isJapanese() ? 1 : 0), text_time.length() - 1 + (LanguageUtils.isJapanese() ? 0 : -getString(R.string.eiji_fun).length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text_time.setSpan(new RelativeSizeSpan(1.2f), (LanguageUtils.isJapanese() ? 1 : 0), text_time.length() - 1 + (LanguageUtils.isJapanese() ? 0 : -getString(R.string.eiji_fun).length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text_time.setSpan(new StyleSpan(Typeface.BOLD), (LanguageUtils.isJapanese() ? 1 : 0), text_time.length() - 1 + (LanguageUtils.isJapanese() ? 0 : -getString(R.string.eiji_fun).length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeText.setText(text_time);

            // The distance is stored in tenths, so 123 becomes "12.3" through integer division and
            // the remainder.
            distance = String.format(Locale.getDefault(), "%d.%d", fareData.distance / 10, fareData.distance % 10);
            String distanceLabel = (LanguageUtils.isJapanese() ? "約 " : "") + distance + " km";
            SpannableStringBuilder text_dis = new SpannableStringBuilder(distanceLabel);
            int color_dis = AppSettings.getColor2(R.color.normal_color);
            // For "約 12.3 km" the range is 1..6, which covers " 12.3". For "12.3 km" it is 0..5,
            // which covers "12.3 ".
            text_dis.setSpan(new ForegroundColorSpan(color_dis), (LanguageUtils.isJapanese() ? 1 : 0), 2 + distance.length() + (LanguageUtils.isJapanese() ? 0 : -1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text_dis.setSpan(new RelativeSizeSpan(1.2f), (LanguageUtils.isJapanese() ? 1 : 0), 2 + distance.length() + (LanguageUtils.isJapanese() ? 0 : -1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text_dis.setSpan(new StyleSpan(Typeface.BOLD), (LanguageUtils.isJapanese() ? 1 : 0), 2 + distance.length() + (LanguageUtils.isJapanese() ? 0 : -1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            distanceText.setText(text_dis);

            resultLayout.setVisibility(View.VISIBLE);
            summaryLayout.setVisibility(View.VISIBLE);
        } else {
            resultLayout.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.GONE);
        }

        // 状態保存後または破棄後はフラグメントを追加しない
        if (getSupportFragmentManager().isStateSaved() || getSupportFragmentManager().isDestroyed()) return;

        FragmentTransaction tra = getSupportFragmentManager().beginTransaction();
        {
            RouteResponseParser fareData = this.fareData;

            LocationTracker control = feeController;

            RideArgs cal = new RideArgs();

            LazyKt.lazy(new TypedFactory((byte) 21));
            LazyKt.lazy(new TypedFactory((byte) 22));
            LazyKt.lazy(new TypedFactory((byte) 23));
            LazyKt.lazy(new TypedFactory((byte) 24));

            // RideArgs goes into the bundle through putSerializable, so RideOptionsFragment reads
            // fareData and the tracker from the "data" argument.
            cal.route = fareData;
            cal.tracker = control;

            Bundle bundle = new Bundle();
            bundle.putSerializable("data", cal);
            Fragment linearLayout = new RideOptionsFragment();
            linearLayout.setArguments(bundle);
            // Each showFare call that passes the guard adds another RideOptionsFragment to
            // R.id.content, with no tag.
            tra.add(R.id.content, linearLayout, null);
            tra.commit();

            breakdownLabel.setVisibility(View.VISIBLE);
        }
        // The labels and listeners are set only when the fragment guard above passed. An early
        // return leaves the buttons unchanged.
        fromButton.setText(fromStation);
        toButton.setText(toStation);
        fromButton.setOnClickListener(new TaxiFeeClickListener(this, (byte) 3));
        toButton.setOnClickListener(new TaxiFeeClickListener(this, (byte) 4));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 地点
        Bundle b = getIntent().getExtras();
        // Missing station labels become "", but missing nodes keep their initial "". With no
        // extras at all, fromStation and toStation stay null until the fallback below.
        if (b != null) {
            if (b.containsKey("FROM_NODE")) {
                fromNode = b.getString("FROM_NODE");
            }
            if (b.containsKey("TO_NODE")) {
                toNode = b.getString("TO_NODE");
            }
            if (b.containsKey("FROM_STATION")) {
                fromStation = b.getString("FROM_STATION");
            } else {
                fromStation = "";
            }
            if (b.containsKey("TO_STATION")) {
                toStation = b.getString("TO_STATION");
            } else {
                toStation = "";
            }
            if (b.containsKey("MICCARNAVIAREA")) {
                miccarNaviArea = b.getString("MICCARNAVIAREA");
            }
            if (b.containsKey("MICCARNAVIPARAM")) {
                miccarNaviParam = b.getString("MICCARNAVIPARAM");
            }
        }

        // 経路データ初期化 @ Initialize item data
        if (route != null) {
            // The list is rebuilt on every create. It is static, so other code reading
            // ImageLoader.positionEntries sees this screen's stops.
            ImageLoader.positionEntries = new ArrayList<>();
            stationNames = new ArrayList<>();
            // 経路追加 @ Append route data
            for (int i = 0; i < route.sectionCount; i++) {
                RouteData routeData = route.getSection(i);

                String fromStation = routeData.sourceLabel;
                String toStation = routeData.viaName;

                // A stop is appended only if it differs from the last one appended, so consecutive
                // repeats collapse. For example, sections A→B and B→C give A, B, C, while A→B and
                // C→D give A, B, C, D.
                if (ImageLoader.positionEntries.isEmpty() || !ListUtils.fromEnd(1, ImageLoader.positionEntries).name.equals(fromStation)) {
                    PositionEntry item = new PositionEntry();
                    item.name = fromStation;
                    item.fromLabel = fromStation;
                    item.toLabel = fromStation;
                    ImageLoader.positionEntries.add(item);
                    stationNames.add(fromStation);
                }
                if (ImageLoader.positionEntries.isEmpty() || !ListUtils.fromEnd(1, ImageLoader.positionEntries).name.equals(toStation)) {
                    PositionEntry item = new PositionEntry();
                    item.name = toStation;
                    item.fromLabel = toStation;
                    item.toLabel = toStation;
                    ImageLoader.positionEntries.add(item);
                    stationNames.add(toStation);
                }
            }
            // The second pass attaches coordinates to the stops. Through indexOf, a name that
            // appears more than once always updates its first entry.
            for (int i = 0; i < route.sectionCount; i++) {
                RouteData routeData = route.getSection(i);

                String fromStation = routeData.sourceLabel;
                String toStation = routeData.viaName;

                String strFrom, strTo;

                if (routeData.startPointFields != null && routeData.startPointFields.length > 4) {
                    // Fields 3 and 4 are divided by 3,600,000 for normalizeLat and normalizeLng,
                    // then multiplied back and cast to int for formatLocation. Field 2 is appended
                    // to fromLabel between the gate_is_near and eiji_back_dash strings, once for
                    // each section starting at that stop.
                    double lat = Double.parseDouble(routeData.startPointFields[3]) / 3600000;
                    double lng = Double.parseDouble(routeData.startPointFields[4]) / 3600000;
                    strFrom = DeviceUtils.formatLocation((int) (AppState.normalizeLat(lat, lng) * 3600000), (int) (AppState.normalizeLng(lat, lng) * 3600000), fromStation);
                    if (stationNames.contains(fromStation)) {
                        PositionEntry item = ImageLoader.positionEntries.get(stationNames.indexOf(fromStation));
                        item.fromLabel += getString(R.string.gate_is_near) + routeData.startPointFields[2] + getString(R.string.eiji_back_dash);
                    }
                } else {
                    strFrom = DeviceUtils.formatLocation(routeData.startLat, routeData.startLng, fromStation);
                }
                // fromNode is always overwritten by a section's start, and toNode only when empty.
                // A middle stop B in A→B then B→C first gets its arrival point in both fields,
                // then its departure point replaces fromNode.
                if (stationNames.contains(fromStation)) {
                    ImageLoader.positionEntries.get(stationNames.indexOf(fromStation)).fromNode = strFrom;
                    if (ImageLoader.positionEntries.get(stationNames.indexOf(fromStation)).toNode == null) {
                        ImageLoader.positionEntries.get(stationNames.indexOf(fromStation)).toNode = strFrom;
                    }
                }

                if (routeData.endPointFields != null && routeData.endPointFields.length > 4) {
                    double lat = Double.parseDouble(routeData.endPointFields[3]) / 3600000;
                    double lng = Double.parseDouble(routeData.endPointFields[4]) / 3600000;
                    strTo = DeviceUtils.formatLocation((int) (AppState.normalizeLat(lat, lng) * 3600000), (int) (AppState.normalizeLng(lat, lng) * 3600000), routeData.viaName);
                    if (stationNames.contains(toStation)) {
                        PositionEntry item = ImageLoader.positionEntries.get(stationNames.indexOf(toStation));
                        item.toLabel += getString(R.string.gate_is_near) + routeData.endPointFields[2] + getString(R.string.eiji_back_dash);
                    }
                } else {
                    strTo = DeviceUtils.formatLocation(routeData.endLat, routeData.endLng, routeData.viaName);
                }
                // For a section's end the roles swap: toNode is always overwritten, and fromNode
                // is filled only when empty. A stop that only ends a section therefore carries the
                // same point in both fields.
                if (stationNames.contains(toStation)) ImageLoader.positionEntries.get(stationNames.indexOf(toStation)).toNode = strTo;
                if (stationNames.contains(toStation)) if (ImageLoader.positionEntries.get(stationNames.indexOf(toStation)).fromNode == null) ImageLoader.positionEntries.get(stationNames.indexOf(toStation)).fromNode = strTo;
            }
        }

        // 経路情報がない場合、終了 @ Finish if there is no route info
        if (!((!TextUtils.isEmpty(fromNode) && !TextUtils.isEmpty(toNode)) || (ImageLoader.positionEntries != null && !ImageLoader.positionEntries.isEmpty()))) {
            // The screen closes unless both nodes came from the intent or at least one stop was
            // built.
            finish();
            return;
        }
        // Missing endpoints are taken from the first stop's departure side and the last stop's
        // arrival side, which is why those fields were filled in that way above.
        if (TextUtils.isEmpty(fromNode)) fromNode = ImageLoader.positionEntries.get(0).fromNode;
        if (TextUtils.isEmpty(toNode)) toNode = ListUtils.fromEnd(1, ImageLoader.positionEntries).toNode;
        if (TextUtils.isEmpty(fromStation)) fromStation = ImageLoader.positionEntries.get(0).fromLabel;
        if (TextUtils.isEmpty(toStation)) toStation = ListUtils.fromEnd(1, ImageLoader.positionEntries).toLabel;

        final ActionBar toolbar2 = getSupportActionBar();
        if (toolbar2 != null) {
            //Show the Up button in the action bar.
            toolbar2.setDisplayHomeAsUpEnabled(true);
        }
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            // On tablets the toolbar is hidden and not installed as the action bar; errors are
            // discarded.
            if (DeviceUtils.isTablet()) {
                toolbar.setVisibility(View.GONE);
            } else {
                toolbar.setTitle(getString(R.string.rfr_Fare));
                this.setSupportActionBar(toolbar);// 通常のActionBarをtoolbarに変更
                toolbar.setBackgroundColor(ThemeColors.getToolbarColor());// ツールバーの色を変更
            }
        } catch (Exception ignored) {
        }
        // The scroll view is looked up through another package's R class and starts hidden.
        scrollView = findViewById(jp.co.evvetro.ppsdk.geo.R.id.scrollView);
        scrollView.setVisibility(View.GONE);
        resultLayout = (LinearLayout) findViewById(R.id.resultLayout);
        detailLayout = (LinearLayout) findViewById(R.id.detailLayout);
        summaryLayout = (LinearLayout) findViewById(R.id.summaryLayout);
        routeText = (TextView) findViewById(R.id.routeText);
        latenightSwitch = (SwitchCompat) findViewById(R.id.latenight_check);
        discountSwitch = (SwitchCompat) findViewById(R.id.discount_check);
        detailContainer = (FrameLayout) findViewById(R.id.detailContainer);
        noticeText = (TextView) findViewById(R.id.noticeText);
        breakdownLabel = (TextView) findViewById(R.id.breakdownLabel);
        fromButton = (AppCompatButton) findViewById(R.id.select_boarding);
        toButton = (AppCompatButton) findViewById(R.id.select_exit);
        countButton = (AppCompatButton) findViewById(R.id.pickup_number);
        totalFareText = (AppCompatTextView) findViewById(R.id.layout_total_fare);
        timeText = (AppCompatTextView) findViewById(R.id.layout_time);
        distanceText = (AppCompatTextView) findViewById(R.id.layout_distance);
        naviIcon = (ImageView) findViewById(R.id.naviIcon);
        findViewById(R.id.layoutDetailBt).setBackground(AppConfig.createBackground(false));
        ((TextView) findViewById(R.id.layoutDetailBt)).setText(getString(R.string.fare_detail_description));
        ((TextView) findViewById(R.id.layoutDetailBt)).setTextColor(ThemeColors.getTextColor());
        ((ImageView) findViewById(R.id.layoutDetailBtArrow)).setImageDrawable(AppSettings.getDrawable(R.drawable.ic_expand));

        // The navi icon appears only when the area maps to a non-zero resource id and a param is
        // present. Its image URL is the base URL followed by the string of that resource.
        if (!TextUtils.isEmpty(miccarNaviArea)) {
            int naviId = RouteFormatter.getNoticeResId(miccarNaviArea, true);
            if (naviId != 0 && !TextUtils.isEmpty(miccarNaviParam)) {
                naviIcon.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                sb.append(ImageLoader.getImageBaseUrl(false));
                sb.append(TaxiFeeActivity.this.getString(RouteFormatter.getNoticeResId(miccarNaviArea, true)));
                String imageUrl = sb.toString();
                ImageLoader.loadUrlInto(naviIcon, imageUrl);
            }
        }

        detailContainer.setOnClickListener(new TaxiFeeClickListener(this, (byte) 0));
        // The switch listeners are attached before setChecked below, so if setChecked changes a
        // switch's state, its listener runs as well.
        latenightSwitch.setOnCheckedChangeListener(new TaxiFeeCheckListener(this, (byte) 0));
        discountSwitch.setOnCheckedChangeListener(new TaxiFeeCheckListener(this, (byte) 1));
        naviIcon.setOnClickListener(new TaxiFeeClickListener(this, (byte) 1));
        int backgroundColor = ThemeColors.getBackgroundColor();
        findViewById(R.id.routeText).setBackgroundColor(backgroundColor);
        findViewById(R.id.detailHeader).setBackgroundColor(backgroundColor);
        findViewById(R.id.summaryHeader).setBackgroundColor(backgroundColor);
        findViewById(R.id.breakdownLabel).setBackgroundColor(backgroundColor);
        // Late-night is on whenever the IS_LATENIGHT key is present, whatever its value. The
        // discount always starts off.
        latenight = b != null && b.containsKey("IS_LATENIGHT");
        discountFlag = false;
        latenightSwitch.setChecked(latenight);
        discountSwitch.setChecked(discountFlag);

        // The first fare request starts here with the initial switch values.
        requestRoute(latenight, discountFlag);

        // The label joins the two stations with a right arrow, for example "A → B".
        routeText.setText(String.format(Locale.getDefault(), "%s \u2192 %s", new Object[]{fromStation, toStation}));

        try {
            MapFragmentWithScroll fragment = new MapFragmentWithScroll();
            // The map fragment is added on a fresh start; after recreation the restored fragment
            // is given the scroll view and the map is requested again.
            if (savedInstanceState == null) {
                FragmentManager supportFragmentManager = this.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.add(R.id.layoutMap, fragment, null);
                transaction.commit();
                fragment.getMapAsync(TaxiFeeActivity.this);
                fragment.scrollView = scrollView;
            } else {
                Fragment restored = this.getSupportFragmentManager().findFragmentById(R.id.layoutMap);
                if (restored instanceof MapFragmentWithScroll) {
                    ((MapFragmentWithScroll) restored).getMapAsync(TaxiFeeActivity.this);
                    ((MapFragmentWithScroll) restored).scrollView = scrollView;
                }
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        // 未生成の場合のみ作成する
        if (feeController == null) {
            feeController = new LocationTracker();
            feeController.reset(self);
            feeController.requestLocation();
        }

        // Results posted under the key "FRAGMENT_RESULT" go to TaggedDispatcher2, and the listener
        // is tied to this activity's lifecycle.
        getSupportFragmentManager().setFragmentResultListener("FRAGMENT_RESULT", this, new TaggedDispatcher2(this, savedInstanceState, (byte) 23));


    }

    /**
     * Nothing is loaded here; the fare request starts from onCreate through requestRoute.
     */
    @Override
    public final void loadData() {
    }


    @Override
    public final void handleResult(Object result) {

    }

    @Override
    public final void onDestroy() {
        // Both statics are cleared before the base class is torn down, so a later instance
        // rebuilds the stop list and waits for a new map.
        if (ImageLoader.positionEntries != null) ImageLoader.positionEntries = null;
        googleMap = null;
        super.onDestroy();
    }


    @Override
    public final void onMapReady(GoogleMap map) {
        // The map is kept in a static field until it is replaced or this screen is destroyed.
        googleMap = map;
        // The my-location button and the map toolbar are turned off on every map delivered.
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up/home item just closes this screen; every other item goes to the base class.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
