package jp.co.draralor.nrkj.routesearch;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.server.RouteSearchServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.ServerRequest;

/**
 * The plus searches' station selection: a search whose goal names no station answers -30, and the
 * screen the plus search then opens (a plain intent) lists the goal's candidates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class SelectStationTest {
    @Test
    public void anUnclearGoalListsItsCandidates() throws Exception {
        RouteSearchServer server = new RouteSearchServer().addStation("東京", 128452449, 503161650)
                .addStation("神田", 128490084, 503175179).addStation("御徒町", 128554000, 503185000)
                .addStation("御茶ノ水", 128538000, 503120000).addLine("中央線", "東京", "神田", "御茶ノ水");
        try {
            LoopbackRoutes.route("mbapi.transitapp.example", server.port());
            Context app = RuntimeEnvironment.getApplication();
            String url = AppSettings.buildSearchUrl(true, true) + "&c=10&p=0&f=" + URLEncoder.encode("東京", "UTF-8")
                    + "&k1=" + URLEncoder.encode("神田", "UTF-8") + "&t=" + URLEncoder.encode("御", "UTF-8");
            assertEquals(-30, new ServerRequest(app).searchRoute(url));

            SelectStationActivity select = Robolectric.buildActivity(SelectStationActivity.class,
                    new Intent(app, SelectStationActivity.class)).setup().get();
            assertEquals(2, select.stage);   // start and via are clear, the goal has two candidates
            ListView list = select.findViewById(R.id.stationlist);
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("御徒町", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        } finally {
            server.stop();
            AppState.timetableIndex = null;
        }
    }
}
