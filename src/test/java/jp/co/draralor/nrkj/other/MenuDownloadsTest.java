package jp.co.draralor.nrkj.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import cn.com.jallevel.demo.svgmap.map.MapActivity;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.InputRankingActivity;
import jp.co.draralor.nrkj.common.inputmap.server.NearbyStopServer;
import jp.co.draralor.nrkj.common.ranking.server.InputRankingServer;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.season.SeasonWebViewActivity;
import jp.co.draralor.nrkj.season.server.SeasonServer;
import jp.co.draralor.nrkj.theme.server.ThemeServer;
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;
import jp.co.draralor.nrkj.traininformation.pushsettings.server.PushSettingsServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppSettings;
import unnamed.LanguageUtils;
import unnamed.MapCacheManager;
import unnamed.StorageUtil;

/**
 * What the "More" hub and its neighbours download and keep: the season information (40), the
 * registered routes and their release (70, 71), the line map archive (118), the input ranking (53).
 */
@RunWith(RobolectricTestRunner.class)
public class MenuDownloadsTest {
    @Before
    public void runRequestsAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void theSeasonOfTodayShowsItsBannerWhichOpensItsPage() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        long now = System.currentTimeMillis();
        SeasonServer server = new SeasonServer().addSeason(RuntimeEnvironment.getApplication().getString(R.string.text_130859),
                day.format(new Date(now - 86400000L)), day.format(new Date(now + 864000000L)), "hanami/");
        LoopbackRoutes.route("info.example", server.port());
        try {
            OtherMenuActivity hub = Robolectric.buildActivity(OtherMenuActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, hub.findViewById(R.id.id_090970).getVisibility());
            hub.findViewById(R.id.id_09096d).performClick();
            Intent page = shadowOf(hub).getNextStartedActivity();
            assertEquals(SeasonWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("https://season.example/hanami/", page.getStringExtra("SeasonPath"));
        } finally {
            server.stop();
        }
    }

    /** The hub's registered-routes list, as the answer of its token request (64: 130) opens it. */
    @Test
    public void aChosenRegisteredRouteIsReleased() throws Exception {
        PushSettingsServer push = new PushSettingsServer()
                .addRoute("uid-h34b", "山手線,東京,秋葉原,202612170800,202612170810", "1", "1")
                .addRoute("uid-h34b", "中央線,東京,新宿,202612170900,202612170915", "2", "1");
        push.addUser("uid-h34b", "", "1", "", "1", "1");
        LoopbackRoutes.route("ssl.transitapp.example", push.port());
        AppSettings.saveString("inherit_uid", "uid-h34b");
        try {
            OtherMenuActivity hub = Robolectric.buildActivity(OtherMenuActivity.class).setup().get();
            hub.requestType = 64;
            hub.handleResult(130);
            ShadowLooper.idleMainLooper();
            AlertDialog routes = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("中央線", routes.getListView().getAdapter().getItem(1));
            routes.getListView().performItemClick(null, 1, 1);
            routes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(hub.getString(R.string.text_130e14), ShadowToast.getTextOfLatestToast());
            assertEquals(1, push.routes("uid-h34b").size());
            assertTrue(push.routes("uid-h34b").get(0).startsWith("山手線"));
        } finally {
            push.stop();
        }
    }

    /** The map tests' screens (the newest first) and theme server, closed after each case. */
    private final java.util.List<ActivityController<?>> screens = new java.util.ArrayList<>();
    private ThemeServer themes;

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        if (themes != null) {
            MapCacheManager.resetCache(true);
            LanguageUtils.languageIndex = -1;
            themes.stop();
        }
    }

    /** The form, with the maps the theme server gives. */
    private <T extends android.app.Activity> T openForm(Class<T> form, ThemeServer server) {
        themes = server;
        LoopbackRoutes.route("touch.transit.example", server.port());
        MapCacheManager.resetCache(true);
        LanguageUtils.languageIndex = -1;   // the app's language, read once per process
        screens.add(0, Robolectric.buildActivity(form).setup());
        return form.cast(screens.get(0).get());
    }

    /** The form's map menu item and its dialog's download button open the map, drawn. */
    private MapActivity openMap(android.app.Activity form, int menuId) throws Exception {
        form.onOptionsItemSelected(new RoboMenuItem(menuId));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MapActivity.class.getName(), open.getComponent().getClassName());
        screens.add(0, Robolectric.buildActivity(MapActivity.class, open).setup());
        MapActivity map = (MapActivity) screens.get(0).get();
        for (long end = System.currentTimeMillis() + 30000; MapCacheManager.state < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);   // the picture is drawn on a thread of its own
        }
        assertEquals(2, MapCacheManager.state);
        // the first frame shows the map
        for (long end = System.currentTimeMillis() + 30000; map.mapView == null && !map.isFinishing() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertFalse(map.isFinishing());
        return map;
    }

    /** The map opened as openMap does; a station is tapped there at (x, y). */
    private MapActivity tapStationOnMap(android.app.Activity form, int menuId, int x, int y) throws Exception {
        MapActivity map = openMap(form, menuId);
        float[] m = new float[9];
        map.mapView.getImageMatrix().getValues(m);
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * m[0] + m[2], y * m[4] + m[5], 0));
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x * m[0] + m[2], y * m[4] + m[5], 0));
        ShadowLooper.idleMainLooper();
        return map;
    }

    /** The map screen reads the unpacked map, shows its area and offers a tapped station. */
    @Test
    @Config(qualifiers = "ja")
    public void theLineMapIsDownloadedUnpackedAndOpened() throws Exception {
        TrainDiagramActivity form = openForm(TrainDiagramActivity.class, new ThemeServer("20261217090000")
                .addMapStation(3, "関東", "東京", 100, 100).addMapStation(3, "関東", "秋葉原", 100, 200));
        tapStationOnMap(form, R.id.map_menu, 130, 110);
        assertTrue(new File(StorageUtil.getBasePath() + MapCacheManager.getMapDirectory() + "area3.svg").exists());
        assertEquals("area3.svg", ((unnamed.MapEntry) MapCacheManager.entries.get(3)).fileName);
        assertTrue(MapCacheManager.cachedName.endsWith("/files/rosen_map/map/area3.svg"));
        assertEquals("東京", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** On the timetable form's map a tapped station offers the one choice, which becomes the form's input. */
    @Test
    @Config(qualifiers = "ja")
    public void aStationChosenOnTheTimetableFormsMapIsItsInput() throws Exception {
        TrainDiagramActivity form = openForm(TrainDiagramActivity.class, new ThemeServer("20261217090000").addMapStation(3, "九州", "薬院", 100, 100));
        MapActivity map = tapStationOnMap(form, R.id.map_menu, 130, 110);
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, choices.getListView().getCount());
        choices.getListView().performItemClick(null, 0, 0);
        shadowOf(form).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("薬院", form.inputText.getText().toString());
        assertEquals("薬院", AppSettings.getStringOrDefault("TIME_FROM", ""));
    }

    /** The map's location button: an answer with no station near the fix says the station is not on the map. */
    @Test
    @Config(qualifiers = "ja")
    public void aFixWithNoStationNearbySaysItIsNotOnTheMap() throws Exception {
        TrainDiagramActivity form = openForm(TrainDiagramActivity.class, new ThemeServer("20261217090000").addMapStation(3, "関東", "東京", 100, 100));
        MapActivity map = openMap(form, R.id.map_menu);
        NearbyStopServer stops = new NearbyStopServer();
        LoopbackRoutes.route("api.transit.example", stops.port());
        try {
            map.findViewById(R.id.MAP_LOCATION_BTN).performClick();
            Location fix = new Location("gps");
            fix.setLatitude(35.6812);
            fix.setLongitude(139.7671);
            fix.setAccuracy(10);
            map.mapLoader.handleLocation(fix);
            String notOnMap = map.getString(R.string.map_no_update2_alert_message);
            AlertDialog shown = null;
            for (long end = System.currentTimeMillis() + 10000; shown == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
                shown = latest != null && notOnMap.equals(String.valueOf(shadowOf(latest).getMessage())) ? latest : null;
            }
            assertTrue(shown != null && shown.isShowing());
        } finally {
            stops.stop();
        }
    }

    /** A quick drag of the map that ends on a station pans the map and opens no station. */
    @Test
    @Config(qualifiers = "ja")
    public void aDragEndingOnAStationOpensNoStation() throws Exception {
        TrainDiagramActivity form = openForm(TrainDiagramActivity.class, new ThemeServer("20261217090000").addMapStation(3, "九州", "薬院", 100, 100));
        MapActivity map = openMap(form, R.id.map_menu);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        float[] m = new float[9];
        map.mapView.getImageMatrix().getValues(m);
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 130 * m[0] + m[2] - 60, 110 * m[4] + m[5] - 60, 0));
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 130 * m[0] + m[2], 110 * m[4] + m[5], 0));
        map.mapView.getImageMatrix().getValues(m);   // the finger lifts over the station where the pan left it
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 130 * m[0] + m[2], 110 * m[4] + m[5], 0));
        ShadowLooper.idleMainLooper();
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** On the route form's map a station chosen as arrival fills the arrival, the departure stays. */
    @Test
    @Config(qualifiers = "ja")
    public void aStationChosenOnTheRouteFormsMapAsArrivalFillsTheArrival() throws Exception {
        RouteSearchActivity form = openForm(RouteSearchActivity.class, new ThemeServer("20261217090000").addMapStation(3, "九州", "博多", 100, 100));
        form.departureInput.setText("天神");
        MapActivity map = tapStationOnMap(form, R.id.menuItemFirst, 130, 110);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        shadowOf(form).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("博多", form.arrivalInput.getText().toString());
        assertEquals("天神", form.departureInput.getText().toString());
    }

    /** The route form's svg-map menu: its dialog's download button fetches and unpacks the map, then opens it. */
    @Test
    @Config(qualifiers = "ja")
    public void theRouteFormsMapDialogDownloadsTheMap() throws Exception {
        RouteSearchActivity form = openForm(RouteSearchActivity.class, new ThemeServer("20261217090000").addMapStation(3, "九州", "博多", 100, 100));
        form.onOptionsItemSelected(new RoboMenuItem(R.id.menuItemFirst));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(new File(StorageUtil.getBasePath() + MapCacheManager.getMapDirectory() + "area3.svg").exists());
        assertEquals(MapActivity.class.getName(), shadowOf(form).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** The input ranking: its areas, an area's stations most input first, a chosen station returned. */
    @Test
    public void aRankedStationIsChosen() throws Exception {
        InputRankingServer server = new InputRankingServer().input("東京都", "新宿", 5).input("東京都", "渋谷", 9)
                .input("神奈川県", "横浜", 3);
        LoopbackRoutes.route("api.example", server.port());
        try {
            InputRankingActivity screen = Robolectric.buildActivity(InputRankingActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            assertEquals(2, screen.listView.getAdapter().getCount());
            screen.listView.performItemClick(null, 0, 0);
            ShadowLooper.idleMainLooper();
            assertEquals(4, screen.listView.getAdapter().getCount());
            screen.listView.performItemClick(null, 1, 1);
            assertTrue(screen.isFinishing());
            assertEquals("渋谷", shadowOf(screen).getResultIntent().getStringExtra("STATION_NAME"));
        } finally {
            server.stop();
        }
    }

    /** The area just below an opened one opens its stations in its place. */
    @Test
    public void theAreaBelowAnOpenedOneOpensItsStations() throws Exception {
        InputRankingServer server = new InputRankingServer().input("大阪府", "梅田", 1).input("京都府", "京都", 2)
                .input("京都府", "四条", 1).input("兵庫県", "三宮", 1);
        LoopbackRoutes.route("api.example", server.port());
        try {
            InputRankingActivity screen = Robolectric.buildActivity(InputRankingActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            screen.listView.performItemClick(null, 1, 1);
            ShadowLooper.idleMainLooper();
            screen.listView.performItemClick(null, 4, 4);
            ShadowLooper.idleMainLooper();
            assertEquals(4, screen.listView.getAdapter().getCount());
            assertEquals("三宮", ((unnamed.RankingItem) screen.listView.getAdapter().getItem(3)).caption);
        } finally {
            server.stop();
        }
    }
}
