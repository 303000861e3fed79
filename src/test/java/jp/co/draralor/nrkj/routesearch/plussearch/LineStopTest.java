package jp.co.draralor.nrkj.routesearch.plussearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import jp.co.draralor.nrkj.Main;
import jp.co.draralor.nrkj.R;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.RouteData;
import unnamed.RouteItem;

/** The stop list of a searched route: one group a section, from its boarding to its alighting station. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class LineStopTest {
    private RouteSearchServer server;

    @Before
    public void start() throws Exception {
        server = new RouteSearchServer()
                .addStation("東京", 128452449, 503161650)
                .addStation("秋葉原", 128514071, 503183210)
                .addStation("御徒町", 128554000, 503185000)
                .addLine("山手線", "東京", "秋葉原")
                .addLine("京浜東北線", "秋葉原", "御徒町");
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theSearchedRouteIsListedByLine() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        RouteSearchActivity form = Robolectric.buildActivity(RouteSearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        form.departureInput.setText("東京");
        form.arrivalInput.setText("御徒町");
        form.findViewById(R.id.route2).performClick();
        ShadowLooper.idleMainLooper();
        RouteSearchResultActivity result = Robolectric.buildActivity(RouteSearchResultActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        RouteItem route = result.searchResult.routes.get(0);
        RouteData first = route.sections.get(0);
        RouteData last = route.sections.get(1);

        Intent intent = new Intent(result, LineStopActivity.class)
                .putExtra("from", first.sourceLabel).putExtra("to", last.viaName);
        LineStopActivity screen = Robolectric.buildActivity(LineStopActivity.class, intent).setup().get();
        ExpandableListAdapter list = ((ExpandableListView) screen.findViewById(R.id.ListviewExpandable))
                .getExpandableListAdapter();
        assertEquals(2, list.getGroupCount());
        assertEquals("山手線", text(list.getGroupView(0, true, null, null), R.id.resha_name));
        assertEquals("京浜東北線", text(list.getGroupView(1, true, null, null), R.id.resha_name));
        View boarding = list.getChildView(0, 0, false, null, null);
        assertEquals("東京", text(boarding, R.id.station_name));
        assertEquals(Integer.parseInt(first.departTime.replace(":", "")),
                Integer.parseInt(text(boarding, R.id.arriveTime).trim().replace(":", "")));
        View alighting = list.getChildView(1, list.getChildrenCount(1) - 1, true, null, null);
        assertEquals("御徒町", text(alighting, R.id.station_name));
        assertEquals(Integer.parseInt(last.arriveTime.replace(":", "")),
                Integer.parseInt(text(alighting, R.id.arriveTime).trim().replace(":", "")));
        assertTrue(text(screen.getWindow().getDecorView(), R.id.TextViewFirstLine).startsWith("東京"));

        // opened again without extras, it shows the section saved by the last opening
        LineStopActivity again = Robolectric.buildActivity(LineStopActivity.class).setup().get();
        assertEquals(text(screen.getWindow().getDecorView(), R.id.TextViewFirstLine),
                text(again.getWindow().getDecorView(), R.id.TextViewFirstLine));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
