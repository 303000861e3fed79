package jp.co.draralor.nrkj.routesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.routesearch.hotel.server.HotelBookingServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;
import unnamed.AppSettings;
import unnamed.AppState2;

/**
 * Hotels for a route's station on the search date: the station rows (converted coordinates) ask the
 * loopback HotelBookingServer for the booking page of the hotels near the station with a room that day.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelSearchTest {
    /** 東京 at 35.681 N, 139.767 E in the app's integer coordinates. */
    private static final String ROW = "東京,128451600,503161200,20261224";
    private HotelBookingServer server;
    private AppState2 previous;

    @Before
    public void start() throws Exception {
        server = new HotelBookingServer()
                .addHotel("H-1", "DOMHOTEL", 35.6840, 139.7690, Set.of("20261224"))
                .addHotel("H-2", "DOMHOTEL", 35.6900, 139.7000, Set.of("20261224"))
                .addHotel("H-3", "DOMHOTEL", 35.6820, 139.7660, Set.of("20261225"));
        LoopbackRoutes.route("ticket.transitapp.example", server.port());
        AppSettings.saveString("strageID", "E-7");
        previous = AppState2.instance;
    }

    @After
    public void stop() {
        AppState2.instance = previous;
        AppSettings.removePref("strageID");
        server.stop();
    }

    private static void signIn() {
        AppState2.instance = new AppState2((byte) 24);
        AppState2.instance.accountState.value = "E-7";
    }

    private static HotelSearchActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelSearchActivity.class)
                .putStringArrayListExtra("HOTEL_DATA", new ArrayList<>(List.of("0:東京", "1:" + ROW, "2:" + ROW)))
                .putExtra("SearchDateOrg", "20261224");
        return Robolectric.buildActivity(HotelSearchActivity.class, intent).setup().get();
    }

    private static Intent nextStarted(Activity screen) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            next = shadowOf(screen).getNextStartedActivity();
            Thread.sleep(20);
        }
        return next;
    }

    private static void tap(HotelSearchActivity screen, int position) {
        ListView list = screen.findViewById(R.id.hotel_search_listview);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void stationRowOpensTheBookingPageOfTheHotelsNearItThatDay() throws Exception {
        signIn();
        HotelSearchActivity screen = open();
        tap(screen, 1);
        Intent page = nextStarted(screen);
        assertNotNull(page);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://ticket.transitapp.example/travel/ja/booking.php?hotels=H-1&date=20261224&spot=%E6%9D%B1%E4%BA%AC",
                page.getStringExtra("WEBVIEW_TARGETURL"));
        assertEquals("35.681", server.lastQuery.get("lat"));
        assertEquals("E-7", server.lastQuery.get("eid"));
    }

    @Test
    public void mapPagesChoiceIsSearchedOnTheRoutesDateAndADayWithoutRoomsIsAnError() throws Exception {
        signIn();
        HotelSearchActivity screen = open();
        tap(screen, 2);
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://ticket.transitapp.example/travel/ja/map_hotels.php?date=20261224&lat=35.681&lon=139.767&radius=1000&app=1",
                map.getStringExtra("WEBVIEW_TARGETURL"));
        // The map page hands back a spot with no date: the route's date (SearchDateOrg) is asked.
        shadowOf(screen).receiveResult(map, Activity.RESULT_OK,
                new Intent().putExtra("START_DATA", "radius=1000&lat=35.682&lon=139.766&spotinfo=Inn"));
        assertEquals(WebViewActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals("20261224", server.lastQuery.get("sdate"));
        assertEquals("DOMHOTEL", server.lastQuery.get("product"));

        // 20261225 has a room at H-3 only, which is 190 m away: no hotel is 1 m away, so the answer is NG.
        tap(screen, 2);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("START_DATA", "radius=1&lat=35.681&lon=139.767&spotinfo=Inn&sdate=20261225"));
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(screen.getString(R.string.err_data),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void withoutAnAccountTheSearchGoesOnToTheRouteSearchForm() {
        AppState2.instance = null;
        HotelSearchActivity screen = open();
        tap(screen, 1);
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(RouteSearchActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(form.getStringExtra("START_DATA").startsWith("radius=1000&lat=35.681&lon=139.767&spotinfo=%E6%9D%B1%E4%BA%AC&sdate=20261224"));
    }
}
