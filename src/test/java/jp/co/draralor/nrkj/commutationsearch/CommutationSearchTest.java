package jp.co.draralor.nrkj.commutationsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.commutationsearch.server.CommutationServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.AppSettings;
import unnamed.RouteFormatter;
import unnamed.RouteItem;
import jp.co.draralor.nrkj.routesearch.RouteResultLists;

/** The commuter-pass search, opened from a route result, and the registered commuter route. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class CommutationSearchTest {
    private CommutationServer server;

    @Before
    public void start() throws Exception {
        server = new CommutationServer()
                .addStation("東京", 128452449, 503161650)
                .addStation("神田", 128490084, 503175179)
                .addStation("秋葉原", 128514071, 503183210)
                .addStation("御徒町", 128554000, 503185000)
                .addLine("山手線", "東京", "神田", "秋葉原", "御徒町")
                .addLine("中央線", "東京", "神田")
                .addLine("総武線", "秋葉原", "神田");
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The form as RouteSearchResultActivity.openTeikiSearch opens it for a free user after the plan dialog. */
    private CommutationSearchActivity searchFromRouteResult(String from, String to) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommutationSearchActivity.class)
                .putExtra("REWARD_OK", true).putExtra("STATE_SEARCH", true)
                .putExtra("TEIKI_FROM", from).putExtra("TEIKI_TO", to);
        CommutationSearchActivity form = Robolectric.buildActivity(CommutationSearchActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return form;
    }

    /** The pass result of a search, as the form opens it. */
    private CommutationSearchResultActivity passResult(String from, String to) {
        Intent next = shadowOf(searchFromRouteResult(from, to)).getNextStartedActivity();
        assertEquals(CommutationSearchResultActivity.class.getName(), next.getComponent().getClassName());
        CommutationSearchResultActivity result = Robolectric.buildActivity(CommutationSearchResultActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return result;
    }

    @Test
    public void passSearchShowsEachRouteWithItsPassPrices() {
        CommutationSearchResultActivity result = passResult("東京", "秋葉原");
        // 山手線 direct, and 中央線 to 神田 then 総武線
        assertEquals(2, result.searchParams.routes.size());
        assertEquals(2, result.tabContainer.getChildCount());
        RouteItem change = (RouteItem) result.searchParams.routes.get(1);
        assertEquals(2, change.sections.size());
        assertEquals(change.getSection(0).flagCounts[0] + change.getSection(1).flagCounts[0], change.oneMonthPrice);
        assertTrue(change.oneMonthPrice > ((RouteItem) result.searchParams.routes.get(0)).oneMonthPrice);
        assertTrue(change.threeMonthPrice < 3 * change.oneMonthPrice);
        String route = ((TextView) result.findViewById(R.id.searchConditionRoute)).getText().toString();
        assertTrue(route, route.contains("秋葉原"));

        // a route's monthly slots, as its page's list opens them (the route's number, the page's period)
        Intent slots = new Intent(result, CommutationExtendKeiroActivity.class)
                .putExtra("KEIRO_NUMBER", change.routeNo).putExtra("SELECTED_MONTH", 2);
        CommutationExtendKeiroActivity keiro = Robolectric.buildActivity(CommutationExtendKeiroActivity.class, slots).setup().get();
        assertEquals(RouteFormatter.formatFare(change.sixMonthPrice), keiro.dateText2.getText().toString());
    }

    /** A line of stations `step` ms of latitude apart (9,000: about 278 m). */
    private void addLine(int step, String line, String... names) {
        for (int i = 0; i < names.length; i++) {
            server.addStation(names[i], 124000000 + step * i, 487000000);
        }
        server.addLine(line, names);
    }

    /** The summary row of the shown route's page: its header and its extension rows. */
    private ViewGroup summary(CommutationSearchResultActivity result) {
        RecyclerView rows = result.resultPager.findViewById(R.id.list_view);
        int last = rows.getAdapter().getItemCount() - 1;
        rows.scrollToPosition(last);
        ShadowLooper.idleMainLooper();
        return (ViewGroup) rows.findViewHolderForAdapterPosition(last).itemView;
    }

    @Test
    public void extensionsAtTheRoutesFareAreListedForTheChosenPeriod() {
        addLine(9000, "山陽線", "西代", "板宿", "東須磨", "月見山", "須磨寺");
        CommutationSearchResultActivity result = passResult("板宿", "東須磨");
        result.resultPager.findViewById(R.id.firstButton).performClick();
        ViewGroup summary = summary(result);
        TextView header = summary.findViewById(R.id.route_filter_condition);
        assertEquals(result.getString(R.string.search_fare_count), header.getText().toString());
        // within the same whole km: up to two stations past the goal, or one before the start and up to one past
        List<Object> shown = new ArrayList<>();
        ViewGroup rows = summary.findViewById(R.id.route_summary_distance);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof TextView) {
                shown.add(rows.getChildAt(i).getTag());
            }
        }
        assertEquals(Arrays.asList(Arrays.asList("板宿", "月見山"), Arrays.asList("板宿", "須磨寺"),
                Arrays.asList("西代", "東須磨"), Arrays.asList("西代", "月見山")), shown);
    }

    @Test
    public void theMoreRowOpensTheMonthlySlotsListingEveryExtensionAtTheFare() {
        addLine(3240, "北神線", "谷上", "新神戸", "三宮", "元町", "神戸", "湊川", "長田");
        CommutationSearchResultActivity result = passResult("元町", "神戸");
        ViewGroup rows = summary(result).findViewById(R.id.route_summary_distance);
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        CommutationExtendKeiroActivity keiro = Robolectric.buildActivity(CommutationExtendKeiroActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        // three stations before the start, two past the goal: 11 extensions, all under a kilometre
        assertEquals(11, keiro.routeList.getAdapter().getCount());
        assertEquals(keiro.getString(R.string.comm_route_detail_num_route, 11), keiro.countText2.getText().toString());
    }

    @Test
    public void aRouteWithNoExtensionAtItsFareShowsTheNoMatchHeader() {
        TextView header = summary(passResult("東京", "秋葉原")).findViewById(R.id.route_filter_condition);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.search_fare_point2), header.getText().toString());
    }

    @Test
    public void passRowsShowTheirPricesAsFares() {
        CommutationSearchResultActivity result = passResult("東京", "秋葉原");
        RouteItem direct = (RouteItem) result.searchParams.routes.get(0);
        // the rows: the first station, the ride, the last station
        ViewGroup rows = result.resultPager.findViewById(R.id.list_view);
        TextView price = rows.getChildAt(1).findViewById(R.id.station_name_count);
        assertEquals(RouteFormatter.formatFare(direct.getSection(0).flagCounts[2]), price.getText().toString());
    }

    /** A search brought to the open result screen: its bus-only choice is the one used and kept. */
    @Test
    public void aNewSearchOnTheOpenResultTakesItsBusOnlyChoice() {
        CommutationSearchResultActivity result = passResult("東京", "秋葉原");
        result.onNewIntent(new Intent(result, CommutationSearchResultActivity.class).putExtra("BUSONLY_ENABLED", true));
        ShadowLooper.idleMainLooper();
        assertTrue(result.busOnly);
        assertTrue(AppSettings.getBoolean2("teki_busonly", false));
    }

    /** A search with fewer routes brought to the open result screen: a tab for each of its routes, no more. */
    @Test
    public void aNewSearchOnTheOpenResultHasATabForEachOfItsRoutes() {
        CommutationSearchResultActivity result = passResult("東京", "秋葉原");
        assertEquals(2, result.tabContainer.getChildCount());
        result.onNewIntent(shadowOf(searchFromRouteResult("秋葉原", "御徒町")).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertEquals(1, result.searchParams.routes.size());
        assertEquals(1, result.tabContainer.getChildCount());
    }

    @Test
    public void chosenTabsRouteIsRegisteredAndReadBack() {
        CommutationSearchResultActivity result = passResult("東京", "秋葉原");
        result.tabContainer.getChildAt(1).findViewById(R.id.sticky_tab_item_text).performClick();
        shadowOf(result).clickMenuItem(R.id.metuStartCommutationNaviIcon);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(server.registered());
        CommutationGetActivity get = Robolectric.buildActivity(CommutationGetActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        CommutationGetResultActivity shown = Robolectric.buildActivity(CommutationGetResultActivity.class,
                shadowOf(get).getNextStartedActivity()).setup().get();
        // route 2: 中央線 to 神田, then 総武線
        assertEquals(2, ((RouteItem) shown.keiroData.routes.get(0)).sections.size());
    }

    @Test
    public void unknownStationShowsTheServersMessage() {
        CommutationSearchActivity form = searchFromRouteResult("東京", "上野");
        assertNull(shadowOf(form).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("上野"));
    }

    @Test
    public void partOfANameOpensItsCandidatesAndTheChosenOneIsSearched() {
        server.addStation("御茶ノ水", 128538000, 503120000).addLine("丸ノ内線", "御茶ノ水", "東京");
        CommutationSearchActivity form = searchFromRouteResult("東京", "御");
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(CommutationSelectStation2Activity.class.getName(), next.getComponent().getClassName());
        CommutationSelectStation2Activity select = Robolectric.buildActivity(CommutationSelectStation2Activity.class, next).setup().get();
        int group = 0;
        while (!((RouteResultLists) CommutationSelectStation2Activity.routeList.entries.get(group)).primaryItems.contains("御徒町")) {
            group++;
        }
        int child = ((RouteResultLists) CommutationSelectStation2Activity.routeList.entries.get(group)).primaryItems.indexOf("御徒町");
        select.listView.expandGroup(group);
        select.listView.performItemClick(null, select.listView.getFlatListPosition(
                ExpandableListView.getPackedPositionForChild(group, child)), 0);
        ShadowLooper.idleMainLooper();
        Intent result = shadowOf(select).getNextStartedActivity();
        assertEquals(CommutationSearchResultActivity.class.getName(), result.getComponent().getClassName());
        CommutationSearchResultActivity shown = Robolectric.buildActivity(CommutationSearchResultActivity.class, result).setup().get();
        RouteItem route = (RouteItem) shown.searchParams.routes.get(0);
        assertEquals("御徒町", route.getSection(route.sections.size() - 1).viaName);
    }

    @Test
    public void registeredRouteIsFetchedShownAndDeleted() {
        server.register("東京", "御徒町");
        CommutationGetActivity get = Robolectric.buildActivity(CommutationGetActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(get).getNextStartedActivity();
        assertEquals(CommutationGetResultActivity.class.getName(), next.getComponent().getClassName());
        CommutationGetResultActivity shown = Robolectric.buildActivity(CommutationGetResultActivity.class, next).setup().get();
        assertEquals("御徒町", ((RouteItem) shown.keiroData.routes.get(0)).getSection(0).viaName);
        assertTrue(((ListView) shown.findViewById(R.id.timetableListView)).getAdapter().getCount() > 0);

        shown.findViewById(R.id.CommDelButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(server.registered());
    }

    @Test
    public void noRegisteredRouteDropsTheCommuterSettingAndSaysSo() {
        AppSettings.saveBoolean("commutation", true);
        CommutationGetActivity get = Robolectric.buildActivity(CommutationGetActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(AppSettings.getRoutePrefs().contains("commutation"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("定期券経路が登録されていません"));
    }
}
