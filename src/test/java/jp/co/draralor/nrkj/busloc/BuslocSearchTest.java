package jp.co.draralor.nrkj.busloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.concurrent.TimeUnit;

import jp.co.draralor.nrkj.Main;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.busloc.server.BusTrafficsServer;
import jp.co.draralor.nrkj.common.inputmap.MapStandIn;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.routesearch.server.RouteSearchServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.BannerHost;
import unnamed.RouteFareFragment;
import unnamed.TrafficSituation;
import unnamed.TripState;

/**
 * Bus locations of a route's bus ride (秋葉原 -> 御徒町 on 都01 of 都営バス): the route 東京駅, 神田, 秋葉原, 末広町,
 * 御徒町, 上野; bus B1 at 神田 and B2 at 東京駅 (200 s a stop) are still to come, B3 at 末広町 has passed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class BuslocSearchTest {
    private RouteSearchServer search;
    private BusTrafficsServer buses;

    @Before
    public void start() throws Exception {
        search = new RouteSearchServer()
                .addStation("秋葉原", 128514071, 503183210)
                .addStation("御徒町", 128554000, 503185000)
                .addLine("都01", "秋葉原", "御徒町")
                .setBus("都01", "都営バス");
        LoopbackRoutes.route("mbapi.transitapp.example", search.port());
        buses = new BusTrafficsServer();
        String[] stops = {"東京駅", "神田", "秋葉原", "末広町", "御徒町", "上野"};
        for (int i = 0; i < stops.length; i++) {
            buses.addStop("都営バス", "都01", "P" + i, stops[i], 128452449 + 40000 * i, 503161650 + 5000 * i);
        }
        buses.addBus("都営バス", "都01", "B1", 1, 200, 3).addBus("都営バス", "都01", "B2", 0, 200, 1)
                .addBus("都営バス", "都01", "B3", 3, 200, 2);
        LoopbackRoutes.route("gtfs-rt-api.buslocation.example", buses.port());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stop() {
        search.stop();
        buses.stop();
        // as the screen's onDestroy: the timetable screens read TripState too
        TripState.reset();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int crowdIcon(View window) {
        return shadowOf(((ImageView) window.findViewById(R.id.warning_crowd_img_cv)).getDrawable()).getCreatedFromResId();
    }

    /** The bus locations of the route result's bus ride, once their list shows. */
    private static BuslocSearchActivity openTheRidesBuses() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        RouteSearchActivity form = Robolectric.buildActivity(RouteSearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        form.departureInput.setText("秋葉原");
        form.arrivalInput.setText("御徒町");
        form.findViewById(R.id.route2).performClick();
        ShadowLooper.idleMainLooper();
        RouteSearchResultActivity result = Robolectric.buildActivity(RouteSearchResultActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        for (Fragment page : result.getSupportFragmentManager().getFragments()) {
            if (page instanceof RouteFareFragment && ((RouteFareFragment) page).adapter != null) {
                BannerHost fares = ((RouteFareFragment) page).adapter;
                fares.getView(3, null, new ListView(result)).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        BuslocSearchActivity screen = Robolectric.buildActivity(BuslocSearchActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.listview2);
        for (long end = System.currentTimeMillis() + 20000; list.getAdapter() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return screen;
    }

    @Test
    public void theBusRideListsTheComingBusesAboveItsStops() throws Exception {
        ListView list = openTheRidesBuses().findViewById(R.id.listview2);
        ListAdapter rows = list.getAdapter();
        assertEquals(5, rows.getCount());
        // the farther bus first, then the next one (in 3 minutes, marked), then the ride's stops
        View far = rows.getView(0, null, list);
        assertEquals("6", text(far, R.id.id_0905eb));
        assertEquals("都01", text(far, R.id.id_0904c5));
        assertEquals("上野", text(far, R.id.id_090bc0));
        assertEquals(View.GONE, far.findViewById(R.id.id_0905cc).getVisibility());
        View next = rows.getView(1, null, list);
        assertEquals("3", text(next, R.id.id_0905eb));
        assertEquals(View.VISIBLE, next.findViewById(R.id.id_0905cc).getVisibility());
        assertEquals("秋葉原", text(rows.getView(2, null, list), R.id.id_090cbf));
        assertEquals("御徒町", text(rows.getView(4, null, list), R.id.id_090cbf));
    }

    /** The next bus's row, scrolled off and reused for the farther bus, no longer marks it in bold. */
    @Test
    public void aReusedRowMarksOnlyTheNextBus() throws Exception {
        ListView list = openTheRidesBuses().findViewById(R.id.listview2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(Typeface.BOLD, ((TextView) row.findViewById(R.id.id_0902c6)).getTypeface().getStyle());
        row = list.getAdapter().getView(0, row, list);
        assertEquals(Typeface.NORMAL, ((TextView) row.findViewById(R.id.id_0902c6)).getTypeface().getStyle());
    }

    @Test
    public void aBusTappedOnTheMapShowsItsInfoWindow() throws Exception {
        BuslocSearchActivity screen = openTheRidesBuses();
        MapStandIn map = new MapStandIn();
        try {
            screen.onMapReady(map.map);   // as the screen's map fragment hands it over
            screen.findViewById(R.id.busloc_radio_button2).performClick();
            int next = 0;
            while (!map.markers.get(next).getTitle().startsWith("2:")) {
                next++;
            }
            // the next bus (B1 at 神田, 200 s away), drawn first of the buses
            View window = map.tap(next);
            assertEquals(View.VISIBLE, window.findViewById(R.id.LinearLayoutDest).getVisibility());
            assertEquals(View.GONE, window.findViewById(R.id.layoutDep).getVisibility());
            assertEquals("都01", text(window, R.id.destInfo));
            assertEquals("神田", text(window, R.id.destInfoCar));
            assertEquals("3", text(window, R.id.warning_remain_min_txt_cv));
            // each bus's window shows its own crowd level: B1's 3, then the farther B2's 1
            assertEquals(TrafficSituation.getCrowdIcon(3), crowdIcon(window));
            int far = next + 1;
            while (!map.markers.get(far).getTitle().startsWith("2:")) {
                far++;
            }
            assertEquals(TrafficSituation.getCrowdIcon(1), crowdIcon(map.tap(far)));
        } finally {
            // the map's statics, as a new process has none
            BuslocSearchActivity.mapReady = false;
            BuslocSearchActivity.mapPanelShown = false;
            BuslocSearchActivity.googleMap = null;
            BuslocSearchActivity.markerManager = null;
            BuslocSearchActivity.polylineManager = null;
            BuslocMarkerMng.searchActivity = null;
            BuslocSearchActivity.clearMapOverlays();
        }
    }

    @Test
    public void aStopTheServiceDoesNotKnowShowsTheDataError() throws Exception {
        Intent opened = new Intent(Intent.ACTION_VIEW).setClassName("jp.co.draralor.nrkj", BuslocSearchActivity.class.getName())
                .putExtra("FROM_STATION", "湯島").putExtra("TO_STATION", "御徒町").putExtra("ROSEN_NAME", "都01")
                .putExtra("BUS_COMPANY", "都営バス").putExtra("SET_ROUTE", false);
        BuslocSearchActivity screen = Robolectric.buildActivity(BuslocSearchActivity.class, opened).setup().get();
        for (long end = System.currentTimeMillis() + 20000; !(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.data_error_msg_busloc),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
