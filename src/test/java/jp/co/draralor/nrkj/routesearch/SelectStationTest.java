package jp.co.draralor.nrkj.routesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.co.draralor.nrkj.Main;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.server.RouteSearchServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.ServerRequest;

/**
 * The plus searches' station choice: after a search from the form, a plus search whose goal is part of two
 * station names (no via point) answers -30, and the screen the plus searches then open (a plain intent) lists
 * the goal's candidates; the picked one is searched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class SelectStationTest {
    private RouteSearchServer server;

    @Before
    public void start() throws Exception {
        server = new RouteSearchServer().addStation("東京", 128452449, 503161650)
                .addStation("神田", 128490084, 503175179).addStation("御徒町", 128554000, 503185000)
                .addStation("御茶ノ水", 128538000, 503120000).addLine("中央線", "東京", "神田", "御茶ノ水");
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stop() {
        server.stop();
        AppState.timetableIndex = null;
    }

    private static SelectStationActivity choice() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        RouteSearchActivity form = Robolectric.buildActivity(RouteSearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        form.departureInput.setText("東京");
        form.arrivalInput.setText("神田");
        form.findViewById(R.id.route2).performClick();
        ShadowLooper.idleMainLooper();
        Context app = RuntimeEnvironment.getApplication();
        String url = AppSettings.buildSearchUrl(true, true) + "&c=10&p=0&f=" + URLEncoder.encode("東京", "UTF-8")
                + "&t=" + URLEncoder.encode("御", "UTF-8");
        assertEquals(-30, new ServerRequest(app).searchRoute(url));
        SelectStationActivity select = Robolectric.buildActivity(SelectStationActivity.class,
                new Intent(app, SelectStationActivity.class)).setup().get();
        assertEquals(2, select.stage);   // the start is clear, the goal has two candidates
        return select;
    }

    @Test
    public void partOfTheGoalOpensTheChoiceAndThePickedStationIsSearched() throws Exception {
        SelectStationActivity select = choice();
        ListView list = select.findViewById(R.id.stationlist);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("御茶ノ水", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        list.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        Intent result = shadowOf(select).getNextStartedActivity();
        assertEquals(RouteSearchResultActivity.class.getName(), result.getComponent().getClassName());
        RouteSearchResultActivity screen = Robolectric.buildActivity(RouteSearchResultActivity.class, result).setup().get();
        assertEquals("御茶ノ水", screen.searchResult.toCodeEncoded);
    }

    @Test
    public void aPickedStationNoLineReachesShowsTheMessageAndStaysOnTheChoice() throws Exception {
        SelectStationActivity select = choice();
        ((ListView) select.findViewById(R.id.stationlist)).performItemClick(null, 0, 0);   // 御徒町
        ShadowLooper.idleMainLooper();
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.contains("御徒町"));
        assertEquals(2, select.stage);
    }
}
