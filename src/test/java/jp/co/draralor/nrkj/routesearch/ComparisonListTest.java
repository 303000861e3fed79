package jp.co.draralor.nrkj.routesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.concurrent.TimeUnit;

import jp.co.draralor.nrkj.Main;
import jp.co.draralor.nrkj.R;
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

import unnamed.BannerHost;
import unnamed.ComparisonStrings;
import unnamed.RouteFareFragment;

/** The route comparison opened from a route's fare page on the result screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class ComparisonListTest {
    private RouteSearchServer server;

    @Before
    public void start() throws Exception {
        server = new RouteSearchServer()
                .addStation("東京", 128452449, 503161650)
                .addStation("秋葉原", 128514071, 503183210)
                .addStation("御徒町", 128554000, 503185000)
                .addLine("山手線", "東京", "秋葉原")
                .addLine("京浜東北線", "秋葉原", "御徒町")
                .addLine("高速バス", "東京", "御徒町")
                .setKind("高速バス", "highwaybus");
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stop() {
        server.stop();
        ComparisonStrings.onlineTravelOnly = false;
    }

    /** The comparison opened from the fare page of the route 東京 -> 御徒町. */
    private org.robolectric.android.controller.ActivityController<ComparisonListActivity> comparison() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        RouteSearchActivity form = Robolectric.buildActivity(RouteSearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        form.departureInput.setText("東京");
        form.arrivalInput.setText("御徒町");
        form.findViewById(R.id.route2).performClick();
        ShadowLooper.idleMainLooper();
        RouteSearchResultActivity screen = Robolectric.buildActivity(RouteSearchResultActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        BannerHost fares = null;
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof RouteFareFragment && ((RouteFareFragment) page).adapter != null) {
                fares = ((RouteFareFragment) page).adapter;
                break;
            }
        }
        // the route's list ends with the comparison row after the arrival station
        ListView list = new ListView(screen);
        fares.getView(fares.getCount() - 1, null, list).performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = null;
        for (Intent next = shadowOf(screen).getNextStartedActivity(); next != null; next = shadowOf(screen).getNextStartedActivity()) {
            opened = next.getComponent() != null && ComparisonListActivity.class.getName().equals(next.getComponent().getClassName()) ? next : opened;
        }
        assertTrue("the comparison list was opened", opened != null);
        assertEquals(1, ComparisonStrings.loadStatus);   // RouteInfoTask kind 0 loaded the answer again
        return Robolectric.buildActivity(ComparisonListActivity.class, opened).setup();
    }

    @Test
    public void theComparisonRowOpensTheRoutesByGroup() {
        ComparisonListActivity comparison = comparison().get();
        // trains: 山手線 then 京浜東北線; airplanes: none; highway buses: 高速バス
        assertEquals(1, comparison.listView0.getAdapter().getCount());
        assertEquals(0, comparison.listView1.getAdapter().getCount());
        assertEquals(1, comparison.listView2.getAdapter().getCount());
        assertTrue(ComparisonStrings.resultTab0.filteredRoutes[0].pathText.contains("秋葉原"));
        assertEquals(1, ComparisonStrings.resultTab0.filteredRoutes[0].transferCount);
        assertEquals(0, ComparisonStrings.resultTab2.filteredRoutes[0].transferCount);
        assertTrue(ComparisonStrings.lineNames.contains("山手線"));
    }

    @Test
    public void aTransferRouteStaysWhileOneOfItsLinesIsTicked() {
        comparison();
        // the train route rides 山手線 then 京浜東北線; only the second is unticked
        ComparisonStrings.lineSelected.set(ComparisonStrings.lineNames.indexOf("京浜東北線"), Boolean.FALSE);
        ComparisonStrings.resultTab0.applyFilters();
        assertEquals(1, ComparisonStrings.resultTab0.filteredRoutes.length);
    }

    /** The dialog the screen launched for a result, with the result handed back once it finishes. */
    private static ComparisonListDialog launched(ComparisonListActivity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ComparisonListDialog.class, intent).setup().get();
    }

    private static void handBack(ComparisonListActivity screen, ComparisonListDialog dialog) {
        shadowOf(screen).receiveResult(dialog.getIntent(), shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    @Test
    public void onlineOnlyListsTheRoutesWithOffersWhoseBookingButtonOpensTheOffer() {
        server.addLine("空路", "東京", "御徒町").setKind("空路", "airplane").addTicket("空路", "特割", "普通席", 9, 12800, "L01")
                .addBusPlan("高速バス", "P01", "御徒町ライナー", 12, 2500);
        org.robolectric.android.controller.ActivityController<ComparisonListActivity> controller = comparison();
        ComparisonListActivity screen = controller.get();
        // the filter's "online only" switch
        shadowOf(screen).clickMenuItem(R.id.action_filter);
        ComparisonListDialog filter = launched(screen);
        ((android.widget.Switch) filter.findViewById(R.id.switchLowestExclusion)).setChecked(true);
        filter.findViewById(R.id.button1).performClick();
        handBack(screen, filter);
        controller.pause().resume();
        // the trains have no offer; the flight and the bus do, at their offer's price (seats left: the fewest)
        assertEquals(0, screen.listView0.getAdapter().getCount());
        assertEquals(1, screen.listView1.getAdapter().getCount());
        assertEquals(1, screen.listView2.getAdapter().getCount());
        assertEquals(12800, ComparisonStrings.resultTab1.filteredRoutes[0].totalFare);
        assertEquals(12, ComparisonStrings.resultTab2.filteredRoutes[0].seatCount);
        // the bus route's details: the plan's booking button with its price, which opens the plan's booking
        shadowOf(screen.listView2).performItemClick(0);
        ComparisonListDialog details = launched(screen);
        ListView sections = details.findViewById(R.id.optionDetailList);
        android.widget.Button book = (android.widget.Button) ((android.view.ViewGroup) ((android.view.ViewGroup)
                sections.getAdapter().getView(0, null, sections)).getChildAt(4)).getChildAt(0);
        assertTrue(book.getText().toString(), book.getText().toString().startsWith("御徒町ライナー  2,500"));
        book.performClick();
        handBack(screen, details);
        assertTrue(screen.pendingTag, screen.pendingTag.contains("&code=P01"));
    }
}
