package jp.co.draralor.nrkj.traininformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.RouteBaseTabActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;
import jp.co.draralor.nrkj.traininformation.pushsettings.server.PushSettingsServer;
import jp.co.draralor.nrkj.traininformation.server.TrainInfoServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;
import unnamed.AppSettings;
import unnamed.SearchState;
import unnamed.SessionState;

/** A line's service details, opened as the timetable's railway-detail menu opens them, over the stored detail answer. */
@RunWith(RobolectricTestRunner.class)
public class TrainInformationRailwayDetailTest {
    @Test
    public void timetableMenuShowsEachStoredLineRow() throws Exception {
        String answer = "{\"results\":[{\"number\":1,\"name\":\"山手線\",\"kind\":\"遅延\",\"title\":\"やまのてせん\","
                + "\"unko_text\":\"10分遅れ\",\"ukai_flg\":0,\"ex_info\":{}}]}";
        SessionState.writeFileInStorage(new BufferedInputStream(new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8))),
                "train_information_detail");
        RouteBaseTabActivity host = Robolectric.buildActivity(RouteBaseTabActivity.class).setup().get();
        SearchState line = new SearchState();
        line.title = "rosen";
        line.query = "山手線";
        TrainDiagramResultActivity.openRailwayDetail(host, line, 20261217);
        Intent opened = shadowOf(host).getNextStartedActivity();

        TrainInformationRailwayDetailActivity screen = Robolectric.buildActivity(TrainInformationRailwayDetailActivity.class, opened).setup().get();
        assertFalse(screen.isFinishing());
        LinearLayout rows = screen.findViewById(R.id.rapid_activity_rapidtrainservice_layout);
        assertEquals(1, rows.getChildCount());
        assertEquals("山手線", ((TextView) rows.getChildAt(0).findViewById(R.id.textview_rapid_rapidrailway_title)).getText().toString());
        assertEquals("10分遅れ", ((TextView) rows.getChildAt(0).findViewById(R.id.textview_rapid_rapidrailway_text)).getText().toString());
    }

    /** The information list's my-lines row opens the line's notices, asked by the line's name. */
    @Test
    public void myLinesRowShowsTheLinesNotices() throws Exception {
        TrainInfoServer info = new TrainInfoServer().addNotice("train", "鹿児島本線 遅延", "20261217", "930", "")
                .addNotice("koji", "鹿児島本線 工事", "20261217", "900", "博多～吉塚 終日工事");
        PushSettingsServer push = new PushSettingsServer();
        push.addUser("uid-h49", "鹿児島本線", "1", "", "1", "1");
        LoopbackRoutes.route("mbapi.transitapp.example", info.port());
        LoopbackRoutes.route("ssl.transitapp.example", push.port());
        AppSettings.saveString("registration_id", "uid-h49");
        AppSettings.saveInt(SessionState.getVersionCode(), "appVersion");
        try {
            TrainInformationListActivity list = Robolectric.buildActivity(TrainInformationListActivity.class).setup().get();
            waitFor(() -> list.listView.getExpandableListAdapter() != null);
            int row = list.listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 0));
            list.listView.performItemClick(null, row, 0);
            TrainInformationRailwayDetailActivity screen = Robolectric.buildActivity(TrainInformationRailwayDetailActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            LinearLayout rows = screen.findViewById(R.id.rapid_activity_rapidtrainservice_layout);
            waitFor(() -> rows.getChildCount() > 0);
            assertEquals("博多～吉塚 終日工事", ((TextView) rows.getChildAt(0).findViewById(R.id.textview_rapid_rapidrailway_text)).getText().toString());
        } finally {
            AppSettings.getRoutePrefs().edit().remove("registration_id").remove("appVersion").commit();
            info.stop();
            push.stop();
        }
    }

    private static void waitFor(Supplier<Boolean> done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
