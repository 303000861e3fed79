package jp.co.draralor.nrkj.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.taxi.server.TaxiFareServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.RouteData;
import unnamed.RouteItem;
import unnamed.RouteResponseParser;

/** The taxi fare of a route, as the route result's taxi item opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class TaxiFeeTest {
    private TaxiFareServer server;

    @Before
    public void start() throws Exception {
        // 500 yen for the first 1096 m, 100 yen for each further 255 m, 20 % more from 22:00 to 5:00
        server = new TaxiFareServer(1096, 500, 255, 100, 2200, 2900, 20).addCompany("東京タクシー", "本社", "0312345678");
        LoopbackRoutes.route("mbapi.railguide.example", server.port());
    }

    @After
    public void stop() {
        server.stop();
    }

    private static RouteResponseParser awaitFare(TaxiFeeActivity screen, RouteResponseParser before) throws InterruptedException {
        for (int i = 0; i < 200 && screen.fareData == before; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return screen.fareData;
    }

    @Test
    public void fareOfTheRouteIsShownAndRisesAtNight() throws Exception {
        // 東京 -> 上野 (about 6.6 km between the points given), as RouteSearchResultActivity.openTaxiFee hands the route over
        RouteItem route = new RouteItem();
        RouteData ride = new RouteData();
        ride.sourceLabel = "東京";
        ride.viaName = "上野";
        ride.startLat = 128452449;
        ride.startLng = 503161650;
        ride.endLat = 128664000;
        ride.endLng = 503207000;
        route.sections.add(ride);
        route.sectionCount = 1;
        TaxiFeeActivity.route = route;
        TaxiFeeActivity screen = Robolectric.buildActivity(TaxiFeeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaxiFeeActivity.class)).setup().get();
        RouteResponseParser day = awaitFare(screen, null);
        int metres = day.distance * 100;
        assertTrue(String.valueOf(metres), metres > 6000 && metres < 7000);
        assertTrue(day.cost >= 500 + (metres - 1096) / 255 * 100);
        assertTrue(screen.totalFareText.getText().toString(), screen.totalFareText.getText().toString()
                .contains(new java.text.DecimalFormat("###,###").format(day.cost)));
        assertEquals("東京タクシー", day.getTaxiInfos().get(0).vidName);
        assertEquals("Taxifee text 1096m 500Taxifee yen 255m 100Taxifee yen 22:00 5:00 20%", screen.noticeText.getText().toString());

        // the companies' list, as the ride options' comment button opens it
        screen.findViewById(R.id.buttonComment).performClick();
        TaxiCallCompanyActivity companies = Robolectric.buildActivity(TaxiCallCompanyActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("東京タクシー", ((TextView) companies.findViewById(R.id.id_090d24)).getText().toString());

        screen.latenightSwitch.setChecked(true);
        RouteResponseParser night = awaitFare(screen, day);
        assertEquals(day.cost * 120 / 100, night.cost);
    }

    @Test
    public void pointsGivenWithoutARouteGiveTheFare() throws Exception {
        // as the taxi map dialog hands its two points over, with no route in the static field
        TaxiFeeActivity.route = null;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TaxiFeeActivity.class)
                .putExtra("FROM_NODE", "35.681236,139.767125,東京").putExtra("TO_NODE", "35.713768,139.777254,上野")
                .putExtra("FROM_STATION", "東京").putExtra("TO_STATION", "上野");
        TaxiFeeActivity screen = Robolectric.buildActivity(TaxiFeeActivity.class, open).setup().get();
        RouteResponseParser fare = awaitFare(screen, null);
        int metres = fare.distance * 100;
        assertTrue(String.valueOf(metres), metres > 3000 && metres < 4500);
        assertEquals("東京 \u2192 上野", screen.routeText.getText().toString());
    }
}
