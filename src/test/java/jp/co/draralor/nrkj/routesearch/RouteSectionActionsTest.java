package jp.co.draralor.nrkj.routesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.concurrent.TimeUnit;

import jp.co.draralor.nrkj.Main;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.bicycle.BicycleMapActivity;
import jp.co.draralor.nrkj.busloc.BuslocSearchActivity;
import jp.co.draralor.nrkj.routesearch.server.RouteSearchServer;
import jp.co.draralor.nrkj.taxi.server.TaxiFareServer;
import jp.co.draralor.nrkj.unifiedinformation.UnifiedInformationListActivity;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.BannerHost;
import unnamed.RouteFareFragment;

/**
 * A route's section actions on the result screen's fare page. 東京 -> 御徒町: a bike-share ride, then a bus;
 * rows 東京, シェアサイクル, 秋葉原, 都01, 御徒町, then the bicycle map, bus locations and bus guide. 御徒町 -> 上野:
 * rows 御徒町, 山手線, 上野, then the line's live reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class RouteSectionActionsTest {
    private RouteSearchServer server;
    private TaxiFareServer taxi;

    @Before
    public void start() throws Exception {
        server = new RouteSearchServer()
                .addStation("東京", 128452449, 503161650)
                .addStation("秋葉原", 128514071, 503183210)
                .addStation("御徒町", 128554000, 503185000)
                .addStation("上野", 128604000, 503187000)
                .addLine("シェアサイクル", "東京", "秋葉原")
                .addLine("都01", "秋葉原", "御徒町")
                .addLine("山手線", "御徒町", "上野")
                .setBikeShare("シェアサイクル")
                .setBus("都01", "都営バス")
                .setBusGuide("都01", 1, 2, 0, 4);
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
        taxi = new TaxiFareServer(1096, 500, 255, 100, 2200, 2900, 20);
        LoopbackRoutes.route("mbapi.railguide.example", taxi.port());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stop() {
        server.stop();
        taxi.stop();
    }

    /** Searches from -> to on the form, taps the fare page's row and returns the intent it starts. */
    private static Intent tapRow(String from, String to, int row) {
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
        ShadowLooper.idleMainLooper();
        BannerHost fares = null;
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof RouteFareFragment && ((RouteFareFragment) page).adapter != null) {
                fares = ((RouteFareFragment) page).adapter;
            }
        }
        fares.getView(row, null, new ListView(screen)).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theBikeShareRideOpensTheBicycleMapOfItsTwoStations() throws Exception {
        Intent opened = tapRow("東京", "御徒町", 5);
        assertEquals(BicycleMapActivity.class.getName(), opened.getComponent().getClassName());
        Uri url = Uri.parse(opened.getStringExtra("PARAM_URL"));
        assertEquals("35.681236,139.767125,東京", url.getQueryParameter("f"));
        assertEquals("35.698353,139.773114,秋葉原", url.getQueryParameter("t"));
        BicycleMapActivity map = Robolectric.buildActivity(BicycleMapActivity.class, opened).setup().get();
        for (int i = 0; i < 200 && map.binding.distanceText.getText().length() == 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // about 1.9 km between the two stations
        assertTrue(map.binding.distanceText.getText().toString(), map.binding.distanceText.getText().toString().contains("1.9 km"));
    }

    @Test
    public void theBusRideOpensItsBusLocationsAndItsBoardingGuide() {
        Intent locations = tapRow("東京", "御徒町", 6);
        assertEquals(BuslocSearchActivity.class.getName(), locations.getComponent().getClassName());
        BuslocSearchActivity search = Robolectric.buildActivity(BuslocSearchActivity.class, locations).setup().get();
        assertEquals("都営バス : 秋葉原 → 御徒町", ((TextView) search.findViewById(R.id.busloc_info_text)).getText().toString());
        Intent guide = tapRow("東京", "御徒町", 7);
        BusNorikataActivity screen = Robolectric.buildActivity(BusNorikataActivity.class, guide).setup().get();
        assertEquals("都01", ((TextView) screen.findViewById(R.id.id_090bb9)).getText().toString());
        assertEquals(screen.getString(BusNorikataActivity.doorTitleIds[1]),
                ((TextView) screen.findViewById(R.id.id_09029d)).getText().toString());
    }

    @Test
    public void theTrainRideOpensTheLiveReportsOfItsLine() {
        Intent live = tapRow("御徒町", "上野", 3);
        assertEquals(UnifiedInformationListActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("山手線", live.getStringExtra("DraralorLiveResultFilter"));
        assertEquals("御徒町", live.getStringExtra("DraralorLiveResultFilterFromName"));
        assertEquals("上野", live.getStringExtra("DraralorLiveResultFilterToName"));
    }
}
