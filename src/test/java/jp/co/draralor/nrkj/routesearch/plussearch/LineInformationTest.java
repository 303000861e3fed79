package jp.co.draralor.nrkj.routesearch.plussearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.lp.LpActivity;
import jp.co.draralor.nrkj.myData.MyRouteActivity;
import jp.co.draralor.nrkj.routesearch.SearchResultTrainInformationActivity;
import jp.co.draralor.nrkj.myData.server.MyPointServer;
import jp.co.draralor.nrkj.traininformation.TrainInformationDetailActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationRailwayDetailActivity;
import jp.co.draralor.nrkj.traininformation.server.TrainInfoServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;
import unnamed.AppSettings;

/**
 * A route's line, line-notice and bus information rows (actions 19, 20, 137), opened as the route
 * result opens its list of several lines, and the saved routes (action 25) of the my-routes screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class LineInformationTest {
    private TrainInfoServer server;

    @Before
    public void start() throws Exception {
        server = new TrainInfoServer()
                .addNotice("train", "山手線 遅延", "20261217", "930", "信号故障の影響で遅れています。")
                .addNotice("rosen", "中央線 運転見合わせ", "20261217", "1000", "人身事故のため")
                .addBusAlert("B7", "都01", 4, "2026-12-17 09:40:00", "渋谷駅前で迂回", "工事のため迂回します");
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void waitFor(Supplier<Boolean> done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The route result's list of several lines (view type, their queries or kinds, names) with row 0 tapped. */
    private static MultiInformationActivity tapFirst(int viewType, String[] types, String[] names, String[] busIds) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MultiInformationActivity.class)
                .putExtra("train_info_date", "20261217").putExtra("train_view_type", viewType)
                .putExtra("train_info_railway_type", types).putExtra("train_info_railway_name", names).putExtra("bus_info_gtfs_rt_id", busIds);
        MultiInformationActivity lines = Robolectric.buildActivity(MultiInformationActivity.class, open).setup().get();
        lines.listView.performItemClick(null, 0, 0);
        return lines;
    }

    private static <T extends Activity> T opened(Activity from, Class<T> screen) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void aLineShowsItsServiceInformation() throws Exception {
        MultiInformationActivity lines = tapFirst(0, new String[]{"&c=70", "&c=70"}, new String[]{"山手線", "京浜東北線"}, null);
        TrainInformationDetailActivity detail = opened(lines, TrainInformationDetailActivity.class);
        assertEquals("信号故障の影響で遅れています。", ((TextView) detail.findViewById(R.id.traininfo_detail_info)).getText().toString());
    }

    /** A notice with a detour shows the detour panel; its shown button opens the detour search's page (an unpaid user). */
    @Test
    public void aNoticeWithADetourShowsTheDetourPanel() throws Exception {
        server.addNotice("train", "京浜東北線 運転見合わせ", "20261217", "1010", "架線故障のため").detour();
        MultiInformationActivity lines = tapFirst(0, new String[]{"&c=70", "&c=70"}, new String[]{"京浜東北線", "山手線"}, null);
        TrainInformationDetailActivity detail = opened(lines, TrainInformationDetailActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_traininfo_detail_ukai).getVisibility());
        detail.findViewById(R.id.bt_traininfo_detail_rireki).performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(LpActivity.class.getName(), page.getComponent().getClassName());
    }

    /** A line with two notices opens the list of both. */
    @Test
    public void aLineWithTwoNoticesListsBoth() throws Exception {
        server.addNotice("train", "山手線 運転見合わせ", "20261217", "1000", "人身事故のため");
        MultiInformationActivity lines = tapFirst(0, new String[]{"&c=70", "&c=70"}, new String[]{"山手線", "京浜東北線"}, null);
        SearchResultTrainInformationActivity list = opened(lines, SearchResultTrainInformationActivity.class);
        ListView rows = list.findViewById(R.id.list_train_information);
        assertEquals(2, list.items.size());
        assertEquals("山手線 運転見合わせ", ((TextView) rows.getAdapter().getView(2, null, rows).findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void aLineNoticeShowsItsText() throws Exception {
        MultiInformationActivity lines = tapFirst(1, new String[]{"路線", "路線"}, new String[]{"2", "5"}, null);
        TrainInformationRailwayDetailActivity detail = opened(lines, TrainInformationRailwayDetailActivity.class);
        LinearLayout rows = detail.findViewById(R.id.rapid_activity_rapidtrainservice_layout);
        assertEquals("人身事故のため", ((TextView) rows.getChildAt(0).findViewById(R.id.textview_rapid_rapidrailway_text)).getText().toString());
    }

    @Test
    public void aBusLineShowsItsAlert() throws Exception {
        MultiInformationActivity lines = tapFirst(3, new String[]{"", ""}, new String[]{"都01", "渋66"}, new String[]{"B7", "B9"});
        TrainInformationDetailActivity detail = opened(lines, TrainInformationDetailActivity.class);
        assertEquals("都01", ((TextView) detail.findViewById(R.id.traininfo_detail_range)).getText().toString());
        assertEquals("工事のため迂回します", ((TextView) detail.findViewById(R.id.traininfo_detail_info1)).getText().toString());
    }

    @Test
    public void aLineWithoutNoticeGetsTheScreensAlert() throws Exception {
        MultiInformationActivity lines = tapFirst(0, new String[]{"&c=70", "&c=70"}, new String[]{"京浜東北線", "山手線"}, null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(lines.getString(R.string.string_multi_info_002), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** The my-routes screen of a member (a storage id) once it lists the server's two saved routes. */
    private static MyRouteActivity myRoutes(MyPointServer myData) throws InterruptedException {
        LoopbackRoutes.route("mbapi.transitapp.example", myData.port());
        AppSettings.saveStorageId("S0034");
        MyRouteActivity screen = Robolectric.buildActivity(MyRouteActivity.class).setup().get();
        waitFor(() -> screen.primaryList.getAdapter().getCount() == 2);
        return screen;
    }

    private static String row(MyRouteActivity screen, int position) {
        return ((TextView) screen.primaryList.getAdapter().getView(position, null, screen.primaryList)
                .findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void aSavedRouteIsListedAndSearchedWhenTapped() throws Exception {
        MyPointServer myData = new MyPointServer().addRoute("東京", "新宿", 3, 202612170900L).addRoute("品川", "横浜", 1, 202612160800L);
        try {
            MyRouteActivity screen = myRoutes(myData);
            assertEquals("品川 - 横浜", row(screen, 1));
            screen.primaryList.performItemClick(null, 1, 1);
            Intent search = shadowOf(screen).getNextStartedActivity();
            assertEquals("品川/横浜", search.getStringExtra("&f=") + "/" + search.getStringExtra("&t="));
        } finally {
            AppSettings.removePref("strageID");
            myData.stop();
        }
    }

    @Test
    public void aSavedRouteMovesUp() throws Exception {
        MyPointServer myData = new MyPointServer().addRoute("東京", "新宿", 3, 202612170900L).addRoute("品川", "横浜", 1, 202612160800L);
        try {
            MyRouteActivity screen = myRoutes(myData);
            screen.onContextItemSelected(new RoboMenuItem(R.id.context_edit_menu_sel4));
            screen.primaryList.performItemClick(null, 1, 1);
            waitFor(() -> row(screen, 0).equals("品川 - 横浜"));
            assertEquals("[品川 - 横浜, 東京 - 新宿]", myData.routes() + "");
            assertEquals("品川 - 横浜", row(screen, 0));
        } finally {
            AppSettings.removePref("strageID");
            myData.stop();
        }
    }
}
