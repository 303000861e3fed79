package jp.co.draralor.nrkj.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.inputmap.server.NearbyStopServer;
import jp.co.draralor.nrkj.timetable.server.TimetableServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;
import unnamed.MediaUtils;

/**
 * Composing a live report: a nearby station, one of its lines, the station the user heads to, then
 * the report page with them; the line and station lists answered by the loopback TimetableServer.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveComposeTest {
    private TimetableServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = new TimetableServer().addLine("山手線", "東京", "神田", "秋葉原").addLine("中央線", "東京", "御茶ノ水");
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
    }

    @After
    public void stop() {
        // the screens are closed, so nothing late lays them out while the next test's app is made
        for (ActivityController<?> screen : opened) {
            screen.close();
        }
        server.stop();
        LiveComposeActivity.stationNames = null;
    }

    private static Intent next(Activity from) throws InterruptedException {
        Intent[] found = new Intent[1];
        for (int i = 0; i < 200 && (found[0] = shadowOf(from).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertNotNull(found[0]);
        return found[0];
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    private static void tap(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(label + " not listed");
    }

    /** A fix asks the JSON search for the stations near it, which the screen lists. */
    @Test
    @Config(qualifiers = "ja")
    public void aFixListsTheNearbyStations() throws Exception {
        NearbyStopServer stops = new NearbyStopServer().addStop("博多", 1, 33.5902, 130.4207).addStop("祇園", 1, 33.5930, 130.4140);
        LoopbackRoutes.route("mbapi.transitapp.example", stops.port());
        try {
            LiveComposeActivity compose = open(LiveComposeActivity.class, null);
            Location fix = new Location("gps");
            fix.setLatitude(33.5900);
            fix.setLongitude(130.4200);
            fix.setAccuracy(10);
            compose.locator.handleLocation(fix);
            for (int i = 0; i < 200 && LiveComposeActivity.stationNames == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertArrayEquals(new String[]{"博多", "祇園"}, LiveComposeActivity.stationNames);
        } finally {
            stops.stop();
        }
    }

    @Test
    public void aStationALineAndADestinationOpenTheReportPage() throws Exception {
        LiveComposeActivity compose = open(LiveComposeActivity.class, null);
        // the nearby stations that the location search gives
        LiveComposeActivity.stationNames = new String[]{"東京"};
        compose.showStationList();
        LinearLayout rows = compose.findViewById(R.id.listLayout);
        while (shadowOf(compose).getNextStartedActivity() != null) {
            // the location permission request
        }
        rows.getChildAt(rows.getChildCount() - 1).performClick();

        LiveComposeRouteActivity route = open(LiveComposeRouteActivity.class, next(compose));
        assertEquals(2, route.stationList.getAdapter().getCount());
        tap(route.stationList, "山手線");

        LiveComposeArrivalActivity arrival = open(LiveComposeArrivalActivity.class, next(route));
        assertEquals(3, arrival.stationList.getAdapter().getCount());
        tap(arrival.stationList, "秋葉原");
        Intent page = next(arrival);
        assertEquals(LiveWebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("LiveComposeUrl");
        assertTrue(url, url.startsWith("?sc1=" + MediaUtils.urlEncode("東京") + "&sc2=" + MediaUtils.urlEncode("秋葉原")
                + "&r=" + MediaUtils.urlEncode("山手線")));
    }
}
