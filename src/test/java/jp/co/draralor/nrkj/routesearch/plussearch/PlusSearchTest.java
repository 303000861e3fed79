package jp.co.draralor.nrkj.routesearch.plussearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import jp.co.draralor.nrkj.Main;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.server.PlusSearchServer;
import jp.co.draralor.nrkj.routesearch.server.RouteSearchServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.CouponContract;
import unnamed.MediaUtils;

/** The plus-search screens opened from the route result screen as it opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class PlusSearchTest {
    private RouteSearchServer routes;
    private PlusSearchServer plus;

    @Before
    public void start() throws Exception {
        routes = new RouteSearchServer()
                .addStation("東京", 128452449, 503161650)
                .addStation("神田", 128490084, 503175179)
                .addStation("秋葉原", 128514071, 503183210)
                .addStation("御徒町", 128554000, 503185000)
                .addLine("山手線", "東京", "神田", "秋葉原")
                .addLine("京浜東北線", "秋葉原", "御徒町");
        plus = new PlusSearchServer();
        LoopbackRoutes.route("mbapi.transitapp.example", routes.port());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stop() {
        routes.stop();
        plus.stop();
    }

    /** The result screen of a search from the form that the app opens at its start. */
    private static RouteSearchResultActivity result(String from, String to) {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        RouteSearchActivity form = Robolectric.buildActivity(RouteSearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        form.departureInput.setText(from);
        form.arrivalInput.setText(to);
        form.findViewById(R.id.route2).performClick();
        ShadowLooper.idleMainLooper();
        RouteSearchResultActivity screen = Robolectric.buildActivity(RouteSearchResultActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the screens the result opened itself
        }
        return screen;
    }

    @Test
    public void aRideOpensTheLineSearchWithItsDoors() throws Exception {
        RouteSearchResultActivity screen = result("東京", "御徒町");
        plus.addDoor(0, 1, "1号車 前", 1, "1").addDoor(0, 1, "10号車 後", 2, "10")
                .addDoor(0, 2, "5号車 中", 1, "5");
        LoopbackRoutes.route("mbapi.transitapp.example", plus.port());
        screen.onItemClickLine(0);   // the first ride's row (山手線 東京 -> 秋葉原)
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LineSearchActivity.class.getName(), next.intent.getComponent().getClassName());
        // the ride's url carries the search's settings (fc is their last)
        assertTrue(next.intent.getStringExtra("url"), next.intent.getStringExtra("url").endsWith("&fc=255"));
        MediaUtils.mode = 0;
        LineSearchActivity line = Robolectric.buildActivity(LineSearchActivity.class, next.intent).setup().get();
        for (int i = 0; i < 100 && MediaUtils.mode <= 0; i++) {   // the answer's doors are counted last
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("山手線", line.line);
        String header = ((TextView) line.findViewById(R.id.id_090119)).getText().toString();
        assertTrue(header, header.contains("東京") && header.contains("秋葉原"));
        // the door request of this ride (route 0, path 1) got its two doors, not the next ride's
        assertEquals(2, MediaUtils.mode);
        assertEquals("1号車 前", MediaUtils.pendingItemsA.get(0));
        assertEquals("2", MediaUtils.pendingItemsB.get(1));
        assertEquals(View.VISIBLE, line.findViewById(R.id.id_090a55).getVisibility());
        // the alighting guide lists the same doors
        AlightingActivity guide = Robolectric.buildActivity(AlightingActivity.class).setup().get();
        ListView doors = guide.findViewById(R.id.alightingList);
        assertEquals(2, doors.getAdapter().getCount());
        assertEquals("1号車 前", doors.getAdapter().getItem(0));
    }

    @Test
    public void theSecondRoutesRideAsksForThatRoutesDoors() throws Exception {
        routes.addLine("中央線", "東京", "神田");
        RouteSearchResultActivity screen = result("東京", "神田");
        screen.viewPager.setCurrentItem(2, false);   // the second route's page (中央線)
        ShadowLooper.idleMainLooper();
        plus.addDoor(0, 1, "1号車 前", 1, "1").addDoor(1, 1, "3号車 中", 2, "3");
        LoopbackRoutes.route("mbapi.transitapp.example", plus.port());
        screen.onItemClickLine(0);
        MediaUtils.mode = 0;
        LineSearchActivity line = Robolectric.buildActivity(LineSearchActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        for (int i = 0; i < 100 && MediaUtils.mode <= 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("中央線", line.line);
        // the door request names route 1 (its route_code), not route 0
        assertEquals(1, MediaUtils.mode);
        assertEquals("3号車 中", MediaUtils.pendingItemsA.get(0));
    }

    @Test
    public void theRidesFromToEntryOpensTheTrainsOfItsLine() {
        RouteSearchResultActivity screen = result("東京", "御徒町");
        String searched = screen.searchResult.searchTime;
        plus.addTrain(0, 1, "山手線", "0000", "0004").addTrain(0, 1, "山手線", searched, "2359", 180)
                .addTrain(0, 1, "山手線", "2359", "2359");
        LoopbackRoutes.route("mbapi.transitapp.example", plus.port());
        screen.onItemClickLine(0);
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        LineSearchActivity line = Robolectric.buildActivity(LineSearchActivity.class, next.intent).setup().get();
        line.findViewById(R.id.id_090a32).performClick();   // the ride's from-to trains
        assertTrue(line.isFinishing());
        shadowOf(screen).receiveResult(next.intent, shadowOf(line).getResultCode(), shadowOf(line).getResultIntent());
        ShadowLooper.idleMainLooper();
        Intent fromTo = shadowOf(screen).getNextStartedActivity();
        assertEquals(FromToLineActivity.class.getName(), fromTo.getComponent().getClassName());
        Robolectric.buildActivity(FromToLineActivity.class, fromTo).setup();
        unnamed.RouteSearchResult3 trains = unnamed.AppState.forwardResult;
        assertEquals(3, trains.count);
        assertEquals("山手線", trains.current.transLineNames[0]);
        assertTrue(trains.current.fromTime + " >= " + searched, trains.current.fromTime.compareTo(searched) >= 0);
        // the searched train runs 3 minutes late: its delay and actual departure
        assertEquals(180, trains.current.odptDelay);
        assertEquals(java.time.LocalTime.parse(searched, java.time.format.DateTimeFormatter.ofPattern("HHmm")).plusMinutes(3)
                .format(java.time.format.DateTimeFormatter.ofPattern("HHmm")), trains.current.fromActualTime);
    }

    @Test
    public void aStationOpensTheStationSearchAndItsTimetableAsksAFreeUserToJoin() {
        RouteSearchResultActivity screen = result("東京", "御徒町");
        screen.openStationSearch(1, false);   // 秋葉原, the change station
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(StationSearchActivity.class.getName(), next.intent.getComponent().getClassName());
        StationSearchActivity station = Robolectric.buildActivity(StationSearchActivity.class, next.intent).setup().get();
        assertTrue(((TextView) station.findViewById(R.id.PlusSearchSearchDlgGetou)).getText().toString().contains("秋葉原"));
        station.findViewById(R.id.PlusSearchDiaSupportPlay).performClick();
        Intent join = shadowOf(station).getNextStartedActivity();
        assertEquals(jp.co.draralor.nrkj.lp.TryPlusModeDialogActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(15, join.getIntExtra("PARAM_LP_MODE", 0));
    }

    @Test
    public void theStationsCouponsOpenedAgainCarryTheCouponAddedSince() {
        RouteSearchResultActivity screen = result("東京", "御徒町");
        screen.openStationSearch(1, false);
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent.putExtra("TashaType", 16);   // a station with coupons
        StationSearchActivity station = Robolectric.buildActivity(StationSearchActivity.class, open).setup().get();
        ContentValues first = new ContentValues();
        first.put("coupon_history", "{\"couponId\":\"A1\"}");
        station.getContentResolver().insert(CouponContract.CONTENT_URI, first);
        station.findViewById(R.id.map_station_layout_border).performClick();
        assertTrue(shadowOf(station).getNextStartedActivity().getStringExtra("result_facility_id").startsWith("A1_"));

        ContentValues added = new ContentValues();
        added.put("coupon_history", "{\"couponId\":\"B2\"}");
        station.getContentResolver().insert(CouponContract.CONTENT_URI, added);
        station.findViewById(R.id.map_station_layout_border).performClick();
        Intent again = shadowOf(station).getNextStartedActivity();
        assertEquals(CouponStationWebViewActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getStringExtra("result_facility_id"), again.getStringExtra("result_facility_id").contains("B2_"));
    }

    @Test
    public void theRouteOpensTheFromToTimeScreenWhoseCaptureIsSaved() throws Exception {
        RouteSearchResultActivity screen = result("東京", "御徒町");
        screen.openFromToTime();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FromToTimeActivity.class.getName(), next.getComponent().getClassName());
        FromToTimeActivity times = Robolectric.buildActivity(FromToTimeActivity.class, next).setup().get();
        String header = ((TextView) times.findViewById(R.id.txtFrom)).getText().toString();
        assertTrue(header, header.contains("東京") && header.contains("御徒町"));
        // a free user gets the paid list's notice bar
        assertEquals(View.VISIBLE, times.findViewById(R.id.bottom_bar_layout).getVisibility());

        // a free user's capture of the day: the menu's dialog saves the list as a picture
        shadowOf(times).clickMenuItem(R.id.capture_item);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String saved = times.getString(R.string.save_image_completed);
        for (int i = 0; i < 200 && !saved.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
    }
}
