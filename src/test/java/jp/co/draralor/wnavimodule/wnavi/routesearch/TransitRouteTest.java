package jp.co.draralor.wnavimodule.wnavi.routesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.maputil.ShadowMapUtilJNILib;
import jp.co.draralor.wnavimodule.libs.buslocation.BusLocationServer;
import jp.co.draralor.wnavimodule.libs.norikae.TransitServer;
import jp.co.draralor.wnavimodule.libs.stationservices.StationServicesServer;
import jp.co.draralor.wnavimodule.libs.taxi.TaxiServer;
import jp.co.draralor.wnavimodule.libs.vmap.VMapJNILib;
import jp.co.draralor.wnavimodule.libs.wrt.WalkRouteServer;
import jp.co.draralor.wnavimodule.libs.poisearch.ShadowPoiSearchJNILib;
import jp.co.draralor.wnavimodule.libs.poisearch.SuggestServer;
import jp.co.draralor.wnavimodule.modules.map.MapView;
import jp.co.draralor.wnavimodule.modules.suggest.SuggestRow;
import jp.co.draralor.wnavimodule.wnavi.WNaviLib;
import jp.co.draralor.wnavimodule.wnavi.WNaviLibActivity;
import jp.co.draralor.wnavimodule.wnavi.account.AccountPreferences;
import jp.co.draralor.wnavimodule.wnavi.comm.Cfg;
import jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr.FavoritesMgr;
import jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr.RouteDataMgr;
import jp.co.draralor.wnavimodule.wnavi.promotion.PrItemData;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

/**
 * The transit route list of the module: start and goal stations chosen from the suggestions, the
 * routes from the loopback transit server (TransitServer, reached through Cfg's URL_NORI_NEXT_API).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        instrumentedPackages = {"jp.co.draralor.wnavimodule.libs.maputil", "jp.co.draralor.wnavimodule.libs.poisearch"},
        shadows = {ShadowMapUtilJNILib.class, ShadowPoiSearchJNILib.class})
public class TransitRouteTest {
    private TransitServer transit;
    private SuggestServer suggest;
    private StationServicesServer services;
    private TaxiServer taxi;
    private BusLocationServer buses;
    private WalkRouteServer walks;
    private org.robolectric.android.controller.ActivityController<WNaviLibActivity> controller;
    private WNaviLibActivity activity;
    private int paidFeatureTaps;

    @Before
    public void start() throws Exception {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        transit = new TransitServer()
                .addStation("東京", 128452449, 503161650, true)
                .addStation("神田", 128490084, 503175179, false)
                .addStation("秋葉原", 128514071, 503183210, false)
                .addStation("御茶ノ水", 128518672, 503154000, false)
                .addLine("A", "ＪＲ山手線", "9ACD32", "東京", "神田", "秋葉原")
                .addLine("A", "ＪＲ中央線快速", "FF4500", "東京", "神田", "御茶ノ水")
                .addLine("A", "ＪＲ総武線", "FFD400", "御茶ノ水", "秋葉原");
        // the module's local station data
        ShadowPoiSearchJNILib.addStation("東京", 128452449, 503161650);
        ShadowPoiSearchJNILib.addStation("秋葉原", 128514071, 503183210);
        suggest = new SuggestServer();
        services = new StationServicesServer()
                .add("東京", "counter", "きっぷうりば", "みどりの窓口", "丸の内中央口", false)
                .add("東京", "atm", "ATM", "ゆうちょ銀行ATM", "中央通路", true)
                .add("東京", "atm", "ATM", "みずほ銀行ATM", "北通路", true);
        taxi = new TaxiServer().addCompany("東京無線", "丸の内営業所", "0312345678");
        buses = new BusLocationServer();
        walks = new WalkRouteServer();
        System.setProperty("wnavi.transittest.URL_NORI_NEXT_API", transit.url());
        System.setProperty("wnavi.transittest.URL_WRT", walks.url());
        System.setProperty("wnavi.transittest.URL_PINCH_MAP_API", services.url());
        LoopbackRoutes.route("taxi.example", taxi.port());
        LoopbackRoutes.route("ssl.busloc-api.example", buses.port());
        Cfg.loadTestUrls(RuntimeEnvironment.getApplication(), "transittest");
        LoopbackRoutes.route("suggest.example", suggest.port());

        // the module keeps the search's start and goal in static fields: a previous test's goal
        // would make the first choice here start a search of its own
        Search.clearPoints();
        // and a previous test's later route or train left the list page off the result screen
        RouteSearchResultLayout.setShowOverview(true);
        open();
    }

    /** The module's screen started. */
    private void open() {
        WNaviLib.Env env = new WNaviLib.Env();
        env.paidFeatureCallback = () -> paidFeatureTaps++;
        controller = Robolectric.buildActivity(WNaviLibActivity.class).create();
        activity = controller.get();
        activity.setMapEnv(env);
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        // the time chosen on the module's top screen: tomorrow's 10:00 departure (trains run 05:00-23:55)
        departAt(10, 0);
    }

    /**
     * The user made paid by the test's own call (a subscription for a year on storage id S1, as the
     * account server would confirm it), and the module started again to read it.
     */
    private void paidUser() {
        jp.co.draralor.wnavimodule.libs.account.AccountManager account =
                new jp.co.draralor.wnavimodule.libs.account.AccountManager(activity);
        account.setStorageId("S1");
        java.util.Calendar expiry = java.util.Calendar.getInstance();
        expiry.add(java.util.Calendar.YEAR, 1);
        account.setExpiryDate(expiry);
        AccountPreferences.syncFrom(account, activity);
        controller.pause().stop().destroy();
        MapView.clearMapView();
        open();
    }

    /** The time set as the top screen's time dialog and search button set it. */
    private static void departAt(int hour, int minute) {
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.add(java.util.Calendar.DATE, 1);
        at.set(java.util.Calendar.HOUR_OF_DAY, hour);
        at.set(java.util.Calendar.MINUTE, minute);
        Search.setDatetime(at);
        Search.setDatetimeType(Search.DEPART_TIME);
        Search.setSearchParams();
    }

    @After
    public void stop() {
        // the module's screen ends, with the objects it bound (the suggestion dialog)
        controller.pause().stop().destroy();
        transit.stop();
        suggest.stop();
        services.stop();
        taxi.stop();
        buses.stop();
        walks.stop();
        MapView.clearMapView();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** The user types the name into the module's suggestions and takes the station (or the spot of that name). */
    private static void choose(int which, String name) throws InterruptedException {
        WNaviLib.showSuggest(which);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.suggest_edit)).setText(name);
        ListView list = dialog.findViewById(R.id.suggest_list);
        int[] row = {-1};
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // a station is listed with the module's station suffix
                String text = ((SuggestRow) list.getAdapter().getItem(i)).getText();
                if ((name + "駅").equals(text) || name.equals(text)) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        shadowOf(list).performItemClick(row[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Fragment> T page(WNaviLibActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Lays a list out so that its rows are bound. */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** From 東京 to 秋葉原: the route list. */
    private RecyclerView searchRoutes() throws InterruptedException {
        choose(WNaviLib.SELECT_SUGGEST_FROM, "東京");
        choose(WNaviLib.SELECT_SUGGEST_TO, "秋葉原");
        waitFor(() -> page(activity, RouteSearchOverviewFragment.class) != null);
        return laidOut(page(activity, RouteSearchOverviewFragment.class).getView().findViewById(R.id.route_search_recycler_view));
    }

    /** The first route's page: its blocks (points and rides). */
    private View firstRoute() {
        return route(0);
    }

    private View route(int index) {
        CustomPager pager = activity.findViewById(R.id.route_search_view_pager);
        // page 0 is the list, page 1 the first route
        Fragment route = (Fragment) pager.getAdapter().instantiateItem(pager, index + 1);
        laidOut(route.getView().findViewById(R.id.route_search_recycler_view));
        return route.getView();
    }

    /** The menu of the first route's start (東京). */
    private android.app.Dialog spotMenu() {
        firstRoute().findViewById(R.id.point_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog of the module's dialog fragment of that tag, once shown. */
    private android.app.Dialog shown(String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return (f == null) ? null : ((androidx.fragment.app.DialogFragment) f).getDialog();
    }

    /** A user given a feature by the promotion (the free user's way to it). */
    private void promotionItem(String key) {
        AccountPreferences.addPromotionItem(activity, new PrItemData(PrItemData.TYPE_ITEM, key, "", "", ""));
    }

    @Test
    public void transitRoutesFromAToBAreListed() throws Exception {
        RecyclerView list = searchRoutes();
        TextView title = activity.findViewById(R.id.route_search_header_title);
        assertEquals(activity.getString(R.string.route_summary, "東京駅", "秋葉原駅"), title.getText().toString());
        // the server's two routes: the ride on the line through both (one line icon), then the one
        // changing at 御茶ノ水 (two icons and the arrow); fares 140 yen + 20 yen a whole km
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, ((android.view.ViewGroup) list.getChildAt(0).findViewById(R.id.route_icons)).getChildCount());
        assertEquals("160円", ((TextView) list.getChildAt(0).findViewById(R.id.fare_text)).getText().toString());
        assertEquals(3, ((android.view.ViewGroup) list.getChildAt(1).findViewById(R.id.route_icons)).getChildCount());
        assertEquals("320円", ((TextView) list.getChildAt(1).findViewById(R.id.fare_text)).getText().toString());
    }

    @Test
    public void stationOnNoLineOfTheServerEndsInTheFailedSearchMessage() throws Exception {
        // in the module's local station data, on none of the server's lines: its error -2
        ShadowPoiSearchJNILib.addStation("上野", 128569565, 503198114);
        // every text of the status line: an earlier message's 5 s timer may close this one early
        java.util.List<String> shown = new java.util.ArrayList<>();
        ((TextView) activity.findViewById(R.id.base_msg_textview)).addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(android.text.Editable s) { shown.add(s.toString()); }
        });
        choose(WNaviLib.SELECT_SUGGEST_FROM, "東京");
        choose(WNaviLib.SELECT_SUGGEST_TO, "上野");
        String failed = activity.getString(R.string.msg_transit_search_failed);
        waitFor(() -> shown.contains(failed));
        assertTrue(shown.contains(failed));
        assertNull(page(activity, RouteSearchOverviewFragment.class));
    }

    @Test
    public void freeUsersTapOnBoardingPositionsReachesThePaidFeatureCallback() throws Exception {
        searchRoutes();
        // no subscription: a free user, shown the boarding positions' promotion on the ride
        assertFalse(AccountPreferences.isValidPaidUser());
        View button = firstRoute().findViewById(R.id.btn_boarding_position_paid);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(1, paidFeatureTaps);
    }

    @Test
    public void freeUsersScreenshotReachesThePaidFeatureCallback() throws Exception {
        searchRoutes();
        assertFalse(AccountPreferences.isValidPaidUser());
        firstRoute().findViewById(R.id.btn_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_menu_screenshot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, paidFeatureTaps);
    }

    @Test
    public void timetableOfTheBoardingStationListsTheServersTrains() throws Exception {
        promotionItem("S_DIAGRAM");
        searchRoutes();
        spotMenu().findViewById(R.id.btn_spot_menu_timetable).performClick();
        waitFor(() -> shown("TimetableDialog") != null);
        RecyclerView trains = shown("TimetableDialog").findViewById(R.id.timetable_recycler_view);
        // a train every five minutes from 05:00 to 23:55, each with its arrival at 秋葉原
        assertEquals(19 * 12, trains.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = trains.getAdapter().createViewHolder(trains, 0);
        trains.getAdapter().bindViewHolder(first, 0);
        assertEquals("05:00 - 05:05", ((TextView) first.itemView.findViewById(R.id.timetable_time)).getText().toString());
        assertEquals("秋葉原", ((TextView) first.itemView.findViewById(R.id.timetable_destination_text)).getText().toString());
    }

    @Test
    public void loopLinesDirectionLeftWithTheBackKeyWhileItsTrainsLoadOpensNothing() throws Exception {
        transit.addLoop("ＪＲ山手線");
        promotionItem("S_DIAGRAM");
        searchRoutes();
        spotMenu().findViewById(R.id.btn_spot_menu_timetable).performClick();
        waitFor(() -> shown("TimetableSelectorDialog") != null);
        RecyclerView directions = laidOut(shown("TimetableSelectorDialog").findViewById(R.id.timetable_recycler_view));
        // the server answers only once the test lets go of it, after the back key has closed the dialog
        synchronized (transit) {
            directions.getChildAt(0).performClick();
            shown("TimetableSelectorDialog").onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        java.util.concurrent.CountDownLatch fetched = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        waitFor(() -> fetched.getCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown("TimetableSelectorDialog"));
        assertNull(shown("TimetableDialog"));
    }

    @Test
    public void stationServicesOfTheStationListTheServersFacilities() throws Exception {
        searchRoutes();
        spotMenu().findViewById(R.id.btn_spot_menu_facilities).performClick();
        waitFor(() -> shown("StationServiceDialog") != null);
        android.app.Dialog dialog = shown("StationServiceDialog");
        assertEquals("東京", ((TextView) dialog.findViewById(R.id.station_facilities_station_text)).getText().toString());
        RecyclerView kinds = laidOut(dialog.findViewById(R.id.station_facilities_recycler_view));
        assertEquals(2, kinds.getAdapter().getItemCount());
        // the server's kinds, counted inside the gates (the dialog's first choice)
        assertEquals("きっぷうりば", ((TextView) kinds.getChildAt(0).findViewById(R.id.facility_name)).getText().toString());
        assertEquals("0", ((TextView) kinds.getChildAt(0).findViewById(R.id.facility_count)).getText().toString());
        assertEquals("ATM", ((TextView) kinds.getChildAt(1).findViewById(R.id.facility_name)).getText().toString());
        assertEquals("2", ((TextView) kinds.getChildAt(1).findViewById(R.id.facility_count)).getText().toString());
    }

    @Test
    public void taxiFromTheStationShowsTheServersFare() throws Exception {
        searchRoutes();
        spotMenu().findViewById(R.id.btn_spot_menu_taxi).performClick();
        waitFor(() -> shown("TaxiFareDialog") != null && ((TextView) shown("TaxiFareDialog").findViewById(R.id.taxi_fare_summary)).length() > 0);
        android.app.Dialog dialog = shown("TaxiFareDialog");
        assertEquals(activity.getString(R.string.route_summary, "東京", "秋葉原"),
                ((TextView) dialog.findViewById(R.id.taxi_fare_route_text)).getText().toString());
        // 1,979 m between the stations: 500 yen for the first 1,052 m, 100 yen for each 255 m begun
        assertTrue(((TextView) dialog.findViewById(R.id.taxi_fare_summary)).getText().toString().contains("900"));
    }

    @Test
    public void taxiFareInTheWhiteThemeShowsTheServersFare() throws Exception {
        jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile.setAppTheme(1);   // the settings' white theme
        try {
            searchRoutes();
            spotMenu().findViewById(R.id.btn_spot_menu_taxi).performClick();
            waitFor(() -> shown("TaxiFareDialog") != null && ((TextView) shown("TaxiFareDialog").findViewById(R.id.taxi_fare_summary)).length() > 0);
            assertTrue(((TextView) shown("TaxiFareDialog").findViewById(R.id.taxi_fare_summary)).getText().toString().contains("900"));
        } finally {
            jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile.setAppTheme(0);
        }
    }

    @Test
    public void taxiFareSearchThatFailsLeavesTheRouteChoicesOpen() throws Exception {
        // the taxi server is not reached: the fare search fails
        taxi.stop();
        searchRoutes();
        spotMenu().findViewById(R.id.btn_spot_menu_taxi).performClick();
        waitFor(() -> shown("TaxiFareDialog") != null && shown("TaxiFareDialog").findViewById(R.id.taxi_fare_progress) != null
                && shown("TaxiFareDialog").findViewById(R.id.taxi_fare_progress).getVisibility() != View.VISIBLE);
        android.app.Dialog dialog = shown("TaxiFareDialog");
        assertTrue(dialog.findViewById(R.id.taxi_normal_route_button).isEnabled());
        assertTrue(dialog.findViewById(R.id.taxi_charge_route_button).isEnabled());
    }

    @Test
    public void busLocationsOfTheBusRideShowTheServersBuses() throws Exception {
        promotionItem("S_BUS_LOCATION");
        transit.addStation("神田駅前", 128492000, 503178000, false)
                .addLine("F", "都02〔都営バス〕", "00A040", "東京", "神田駅前", "秋葉原");
        buses.addStop("都営バス", "都02", 2, "B1", "東京", 128452449, 503161650)
                .addStop("都営バス", "都02", 2, "B2", "神田駅前", 128492000, 503178000)
                .addStop("都営バス", "都02", 2, "B3", "秋葉原", 128514071, 503183210)
                .addBus("都営バス", "都02", "V101", 0, 120);
        searchRoutes();
        int bus = -1;
        for (int i = 0; i < Search.getRouteSearch().getRoutes().size(); i++) {
            if (Search.getRouteSearch().getRoutes().get(i).getPaths().get(0).getLineType().equals("F")) {
                bus = i;
            }
        }
        route(bus).findViewById(R.id.btn_bus_location).performClick();
        // the main looper's tasks run one at a time, the answer's rows laid out before each, so that
        // they stand when the scroll that the dialog posts after them runs (on a device the layout
        // pass goes first)
        for (int i = 0; i < 400 && (shown("BusLocationDialog") == null
                || !busRows().isAttachedToWindow() || busRows().getAdapter().getItemCount() <= 0); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(50);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        RecyclerView stops = busRows();
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            laidOut(stops);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        laidOut(stops);
        // the route's stops from the boarding stop to the alighting one, a row between each two;
        // the server's bus stands at the first stop: it shows between the first two
        assertEquals(5, stops.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, stops.getChildAt(1).findViewById(R.id.bus_text).getVisibility());
        assertEquals("都02", ((TextView) stops.getChildAt(1).findViewById(R.id.bus_route_text)).getText().toString());
        assertEquals(View.GONE, stops.getChildAt(3).getVisibility());
    }

    @Test
    public void spotsWithinWalkingDistanceGetTheWalkDrawnOnTheMap() throws Exception {
        // two Sapporo spots 497 m apart, which the service knows
        suggest.add("S", "赤れんが庁舎", 155030000, 508852000).add("S", "時計台", 155025000, 508873000);
        transit.addSpot("S" + "赤れんが庁舎".hashCode(), "赤れんが庁舎", 155030000, 508852000)
                .addSpot("S" + "時計台".hashCode(), "時計台", 155025000, 508873000);
        VMapJNILib.clearPath();
        choose(WNaviLib.SELECT_SUGGEST_FROM, "赤れんが庁舎");
        choose(WNaviLib.SELECT_SUGGEST_TO, "時計台");
        waitFor(() -> VMapJNILib.getPath() != null);
        // the answer's walk-only route (8 minutes at the module's walking speed) is the first route, its page the walk
        assertTrue(Search.getRouteSearch().getRoutes().get(0).isWalkOnlyRoute());
        assertEquals(8, Search.getRouteSearch().getRoutes().get(0).getTotalTime());
        CustomPager pager = activity.findViewById(R.id.route_search_view_pager);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof WalkRouteFragment);
        // and the map has the walking route's line from the start to the goal
        int[] path = VMapJNILib.getPath();
        assertEquals(155030000, path[0], 2);
        assertEquals(508873000, path[path.length - 1], 2);
    }

    @Test
    public void chargeOfTheRidesLineShowsUnderTheRide() throws Exception {
        transit.addCharge("ＪＲ山手線", "指定席", 1290);
        searchRoutes();
        RecyclerView rows = laidOut(firstRoute().findViewById(R.id.route_search_recycler_view));
        String shown = "";
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView sub = rows.getChildAt(i).findViewById(R.id.path_sub_text);
            shown += sub == null ? "" : sub.getText().toString();
        }
        assertTrue(shown, shown.contains("指定席 1,290円"));
    }

    /** The first route's departure and arrival, as its page shows them. */
    private String firstRouteTimes() {
        return ((TextView) firstRoute().findViewById(R.id.route_search_result_summary_block_datetime)).getText().toString();
    }

    @Test
    public void nextRouteLeavesWithTheNextTrain() throws Exception {
        searchRoutes();
        assertTrue(firstRouteTimes(), firstRouteTimes().contains(" 10:00 →"));
        // the route's row of buttons under its blocks: the next route, a train (five minutes) later,
        // and from the shown one the train after it
        for (String next : new String[]{" 10:05 →", " 10:10 →"}) {
            laidOut(firstRoute().findViewById(R.id.route_search_recycler_view));
            firstRoute().findViewById(R.id.btn_next_route).performClick();
            waitFor(() -> firstRouteTimes().contains(next));
            assertTrue(firstRouteTimes(), firstRouteTimes().contains(next));
        }
    }

    @Test
    public void timeChosenInTheResultsDateDialogSearchesAgain() throws Exception {
        searchRoutes();
        assertTrue(firstRouteTimes(), firstRouteTimes().contains(" 10:00 →"));
        // the result screen's time button, its second choice: the date and time dialog
        activity.findViewById(R.id.route_search_datetime_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(choices).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog time = shown("DatetimeDialog");
        // five minutes after the search's 10:00, then the search again
        time.findViewById(R.id.btn_five_minutes_after).performClick();
        time.findViewById(R.id.btn_set_datetime).performClick();
        waitFor(() -> firstRouteTimes().contains(" 10:05 →"));
        assertTrue(firstRouteTimes(), firstRouteTimes().contains(" 10:05 →"));
    }

    @Test
    public void noNextRouteAfterTheLastTrainEndsInTheScreensMessage() throws Exception {
        departAt(23, 55);
        searchRoutes();
        firstRoute().findViewById(R.id.btn_next_route).performClick();
        String message = activity.getString(R.string.msg_too_many_next_prev_route);
        waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals(message, shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(firstRouteTimes(), firstRouteTimes().contains(" 23:55 →"));
    }

    @Test
    public void previousTrainChosenFromTheStationsListMovesTheRoute() throws Exception {
        searchRoutes();
        spotMenu().findViewById(R.id.btn_spot_menu_previous_next).performClick();
        waitFor(() -> shown("PreviousNextDialog") != null);
        RecyclerView trains = laidOut(shown("PreviousNextDialog").findViewById(R.id.previous_next_recycler_view));
        // a free user sees the train before, the current one and the one after (with three titles)
        assertEquals(6, trains.getAdapter().getItemCount());
        TextView previous = trains.getChildAt(1).findViewById(R.id.previous_next_sub_text);
        assertTrue(previous.getText().toString(), previous.getText().toString().contains("09:55"));
        trains.getChildAt(1).performClick();
        waitFor(() -> firstRouteTimes().contains(" 09:55 →"));
        assertTrue(firstRouteTimes(), firstRouteTimes().contains(" 09:55 →"));
    }

    @Test
    public void noticeOfTheRoutesLineShowsItsDetails() throws Exception {
        transit.addNotice("ＪＲ山手線", "遅延", "信号確認のため遅れています");
        searchRoutes();
        // the route on the line carries its notice, the other one (no notice on its lines) none
        assertEquals("ＪＲ山手線", ((TextView) firstRoute().findViewById(R.id.operation_details_text)).getText().toString());
        assertEquals(View.GONE, route(1).findViewById(R.id.operation_details_frame).getVisibility());
        firstRoute().findViewById(R.id.operation_details_button).performClick();
        waitFor(() -> shown("OperationDetailsDialog") != null
                && ((TextView) shown("OperationDetailsDialog").findViewById(R.id.operation_details_text)).length() > 0);
        android.app.Dialog operation = shown("OperationDetailsDialog");
        assertEquals("遅延", ((TextView) operation.findViewById(R.id.operation_details_type)).getText().toString());
        assertEquals("信号確認のため遅れています", ((TextView) operation.findViewById(R.id.operation_details_text)).getText().toString());
        operation.dismiss();
        // the line's details, asked by the line's id
        firstRoute().findViewById(R.id.line_details_button).performClick();
        waitFor(() -> shown("LineDetailsDialog") != null
                && ((TextView) shown("LineDetailsDialog").findViewById(R.id.line_details_text)).length() > 0);
        assertEquals("信号確認のため遅れています",
                ((TextView) shown("LineDetailsDialog").findViewById(R.id.line_details_text)).getText().toString());
    }

    @Test
    public void alightingDoorsOfTheGoalShowTheServersDoors() throws Exception {
        transit.addDoors("秋葉原", 2, "C", "-", "1号車");
        searchRoutes();
        RecyclerView rows = laidOut(firstRoute().findViewById(R.id.route_search_recycler_view));
        View goal = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.point_name_text);
            if (name != null && name.getText().toString().startsWith("秋葉原")) {
                goal = rows.getChildAt(i);
            }
        }
        goal.findViewById(R.id.alight_mark).performClick();
        waitFor(() -> shown("DoorDetailsDialog") != null
                && ((TextView) shown("DoorDetailsDialog").findViewById(R.id.door_details_text)).length() > 0);
        // left side, from car 1
        String details = ((TextView) shown("DoorDetailsDialog").findViewById(R.id.door_details_text)).getText().toString();
        assertTrue(details, details.startsWith(activity.getString(R.string.alighting_left)));
        assertTrue(details, details.contains(activity.getString(R.string.alighting_position, "1号車")));
    }

    /** A paid user's commuter pass dialog of the first route, once its passes are listed. */
    private android.app.Dialog commuterPasses() throws Exception {
        paidUser();
        searchRoutes();
        laidOut(firstRoute().findViewById(R.id.route_search_recycler_view));
        firstRoute().findViewById(R.id.btn_search_commuter).performClick();
        waitFor(() -> shown("CommuterPassSearchDialogV2") != null && ((RecyclerView) shown("CommuterPassSearchDialogV2")
                .findViewById(R.id.commuter_pass_recycler_view)).getAdapter().getItemCount() > 0);
        return shown("CommuterPassSearchDialogV2");
    }

    @Test
    public void commuterPassRegisteredOnTheRouteIsReadBackInTheSettings() throws Exception {
        commuterPasses();
        // the server's two passes (30 fares a month), the route's own (the line through both) opened
        RecyclerView passes = laidOut(shown("CommuterPassSearchDialogV2").findViewById(R.id.commuter_pass_recycler_view));
        assertEquals(4, passes.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.commuter_cost, 4800), ((TextView) passes.getChildAt(0).findViewById(R.id.commuter_route_total_cost)).getText().toString());
        RecyclerView blocks = laidOut(passes.getChildAt(1).findViewById(R.id.commuter_route_recycler_view));
        blocks.getChildAt(blocks.getChildCount() - 1).findViewById(R.id.commuter_pass_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile.hasRegisteredCommuterPass());
        shown("CommuterPassSearchDialogV2").dismiss();
        // the module's settings read it back from the server; the module keeps its settings dialog
        // in a static field and ends its process with its screen (WNaviLibActivity.onDestroy), so a
        // start has none: here one of another test's screen may be left, and is dropped
        java.lang.reflect.Field settings = jp.co.draralor.wnavimodule.wnavi.settings.AppSetting.class.getDeclaredField("appSetting");
        settings.setAccessible(true);
        settings.set(null, null);
        jp.co.draralor.wnavimodule.wnavi.comm.AppCmm.showSettingDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.commuter_pass_item).performClick();
        waitFor(() -> shown("CommuterPassDialog") != null
                && ((TextView) shown("CommuterPassDialog").findViewById(R.id.commuter_pass_route_text)).length() > 0);
        assertEquals("東京 〜 秋葉原", ((TextView) shown("CommuterPassDialog").findViewById(R.id.commuter_pass_route_text)).getText().toString());
    }

    @Test
    public void commuterPassClosedWhileItsRegistrationRunsIsStillKept() throws Exception {
        commuterPasses();
        RecyclerView passes = laidOut(shown("CommuterPassSearchDialogV2").findViewById(R.id.commuter_pass_recycler_view));
        RecyclerView blocks = laidOut(passes.getChildAt(1).findViewById(R.id.commuter_route_recycler_view));
        blocks.getChildAt(blocks.getChildCount() - 1).findViewById(R.id.commuter_pass_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // the dialog's back button, before the server has answered
        shown("CommuterPassSearchDialogV2").findViewById(R.id.commuter_pass_back).performClick();
        waitFor(() -> jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile.hasRegisteredCommuterPass());
        assertTrue(jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile.hasRegisteredCommuterPass());
    }

    @Test
    public void registeredPassIsNotMarkedOnAnotherWayAfterTheTypeChanges() throws Exception {
        // 山手線 sells passes of the first type only: the second type's search lists the way by 御茶ノ水 alone
        transit.addPassType("ＪＲ山手線", 49);
        android.app.Dialog dialog = commuterPasses();
        RecyclerView passes = laidOut(dialog.findViewById(R.id.commuter_pass_recycler_view));
        RecyclerView blocks = laidOut(passes.getChildAt(1).findViewById(R.id.commuter_route_recycler_view));
        blocks.getChildAt(blocks.getChildCount() - 1).findViewById(R.id.commuter_pass_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile.hasRegisteredCommuterPass());
        dialog.findViewById(R.id.commuter_type_change).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        waitFor(() -> dialog.findViewById(R.id.commuter_pass_type_progress).getVisibility() == View.GONE);
        passes = laidOut(dialog.findViewById(R.id.commuter_pass_recycler_view));
        assertEquals(2, passes.getAdapter().getItemCount());
        assertEquals(View.GONE, passes.getChildAt(0).findViewById(R.id.commuter_registered).getVisibility());
    }

    @Test
    public void oneMonthChosenAfterTwelveShowsTheOneMonthPrice() throws Exception {
        android.app.Dialog dialog = commuterPasses();
        dialog.findViewById(R.id.commuter_pass_twelve_radio).performClick();
        dialog.findViewById(R.id.commuter_pass_one_radio).performClick();
        RecyclerView passes = laidOut(dialog.findViewById(R.id.commuter_pass_recycler_view));
        assertEquals(activity.getString(R.string.commuter_cost, 4800), ((TextView) passes.getChildAt(0).findViewById(R.id.commuter_route_total_cost)).getText().toString());
        assertFalse(((android.widget.RadioButton) dialog.findViewById(R.id.commuter_pass_twelve_radio)).isChecked());
    }

    @Test
    public void cloudFavouritesAreSyncedWithTheLocalOnesKept() throws Exception {
        // a spot starred on this device while the user was free (a spot the service knows by its code)
        suggest.add("S", "新宿御苑", 128440000, 502945000);
        transit.addSpot("S" + "新宿御苑".hashCode(), "新宿御苑", 128440000, 502945000);
        WNaviLib.showSuggest(WNaviLib.SELECT_SUGGEST_TO);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.suggest_edit)).setText("新宿");
        ListView found = dialog.findViewById(R.id.suggest_list);
        int[] row = {-1};
        waitFor(() -> {
            for (int i = 0; i < found.getAdapter().getCount(); i++) {
                if ("新宿御苑".equals(((SuggestRow) found.getAdapter().getItem(i)).getText())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        assertTrue(jp.co.draralor.wnavimodule.modules.suggest.SuggestList.favoriteItemSet(row[0], true));
        dialog.dismiss();
        // the user's cloud: a station and a route kept for the storage id
        transit.addCloudPoint("S1", "東京", 128452449, 503161650).addCloudRoute("S1", "東京", "秋葉原");
        paidUser();
        // the module merges both ways: the cloud's point and route come in, the local spot goes up (a cloud id)
        waitFor(() -> FavoritesMgr.getCount() == 2 && RouteDataMgr.getRouteDataArray(true).length == 1
                && FavoritesMgr.getFavoriteInfo(0).cloudId > 0 && FavoritesMgr.getFavoriteInfo(1).cloudId > 0);
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < FavoritesMgr.getCount(); i++) {
            names.add(FavoritesMgr.getFavoriteInfo(i).poiName);
            assertTrue(FavoritesMgr.getFavoriteInfo(i).cloudId > 0);
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("新宿御苑", "東京駅")), names);
        assertEquals("秋葉原駅", RouteDataMgr.getRouteDataArray(true)[0].toPoi.getName());
        // the next start brings the cloud's list to the device: the spot stays, with its cloud id
        controller.pause().stop().destroy();
        MapView.clearMapView();
        open();
        boolean[] synced = {false};
        jp.co.draralor.wnavimodule.wnavi.cloudFavorites.CloudFavoriteUtils.addRequestTask(() -> synced[0] = true);
        waitFor(() -> synced[0]);
        assertEquals(2, FavoritesMgr.getCount());
        boolean kept = false;
        for (int i = 0; i < FavoritesMgr.getCount(); i++) {
            kept |= "新宿御苑".equals(FavoritesMgr.getFavoriteInfo(i).poiName) && FavoritesMgr.getFavoriteInfo(i).cloudId > 0;
        }
        assertTrue(kept);
    }

    @Test
    public void cloudFavouritesStayWhenTheCloudCannotBeReached() throws Exception {
        transit.addCloudPoint("S1", "東京", 128452449, 503161650).addCloudRoute("S1", "東京", "秋葉原");
        paidUser();
        waitFor(() -> FavoritesMgr.getCount() == 1 && RouteDataMgr.getRouteDataArray(true).length == 1
                && FavoritesMgr.getFavoriteInfo(0).cloudId > 0);
        assertEquals(1, FavoritesMgr.getCount());
        // the next start finds the transit server gone (another one serves the rest of the test)
        controller.pause().stop().destroy();
        MapView.clearMapView();
        TransitServer gone = transit;
        transit = new TransitServer();
        gone.stop();
        open();
        boolean[] synced = {false};
        jp.co.draralor.wnavimodule.wnavi.cloudFavorites.CloudFavoriteUtils.addRequestTask(() -> synced[0] = true);
        waitFor(() -> synced[0]);
        assertTrue(synced[0]);
        // the device keeps its favourite point and route
        assertEquals(1, FavoritesMgr.getCount());
        assertEquals("東京駅", FavoritesMgr.getFavoriteInfo(0).poiName);
        assertEquals(1, RouteDataMgr.getRouteDataArray(true).length);
    }

    private RecyclerView busRows() {
        return shown("BusLocationDialog").findViewById(R.id.bus_location_recycler_view);
    }
}
