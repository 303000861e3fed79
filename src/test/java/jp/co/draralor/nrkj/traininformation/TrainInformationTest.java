package jp.co.draralor.nrkj.traininformation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.traininformation.server.TrainInfoServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;
import unnamed.AirportTrafficInfo;
import unnamed.AppSettings;
import unnamed.FerryInfoItem;
import unnamed.Holder;
import unnamed.TrafficInfo;

/** The service-status lists and a line's detail, answered by the loopback TrainInfoServer. */
@RunWith(RobolectricTestRunner.class)
public class TrainInformationTest {
    private TrainInfoServer server;

    @Before
    public void start() throws Exception {
        server = new TrainInfoServer()
                .addNotice("train", "山手線 遅延", "20261216", "930", "信号故障の影響で遅れています。")
                .addNotice("air", "羽田 福岡 欠航", "20261216", "800", "機材故障のため")
                .addNotice("ferry", "東京湾 運休 下り", "20261216", "700", "強風のため");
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

    @Test
    public void listShowsTheNoticesAndALineItsDetail() throws Exception {
        TrainInformationListActivity list = Robolectric.buildActivity(TrainInformationListActivity.class).setup().get();
        waitFor(() -> list.listView.getExpandableListAdapter() != null);
        TrafficInfo train = (TrafficInfo) TrainInformationListActivity.groups[0].items.get(0);
        assertEquals("山手線 遅延  9:30", Holder.rowText(train));
        AirportTrafficInfo air = (AirportTrafficInfo) TrainInformationListActivity.groups[1].items.get(0);
        assertEquals("欠航", air.status);
        FerryInfoItem ferry = (FerryInfoItem) TrainInformationListActivity.groups[2].items.get(0);
        assertEquals("強風のため", ferry.detail);

        Intent open = new Intent(list, TrainInformationDetailActivity.class).putExtra("TrainInfoData", train);
        TrainInformationDetailActivity detail = Robolectric.buildActivity(TrainInformationDetailActivity.class, open).setup().get();
        TextView text = detail.findViewById(R.id.traininfo_detail_info);
        waitFor(() -> text.getText().length() > 0);
        assertEquals("信号故障の影響で遅れています。", text.getText().toString());
        assertEquals(" 9:30", ((TextView) detail.findViewById(R.id.traininfo_detail_time)).getText().toString());
    }

    @Test
    public void aChosenAreaListsItsTrainNotices() throws Exception {
        server.addNotice("train", "名鉄名古屋本線 遅延", "20261216", "1000", "", 4);
        TrainInformationListActivity list = Robolectric.buildActivity(TrainInformationListActivity.class).setup().get();
        waitFor(() -> list.listView.getExpandableListAdapter() != null);
        try {
            shadowOf(list).clickMenuItem(R.id.traininfo_area);
            ListView areas = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals("中部", areas.getAdapter().getItem(4));
            areas.performItemClick(null, 4, 4);
            waitFor(() -> TrainInformationListActivity.groups[0].items.size() == 1
                    && "名鉄名古屋本線".equals(((TrafficInfo) TrainInformationListActivity.groups[0].items.get(0)).titlePrefix));
            assertEquals("名鉄名古屋本線 遅延 10:00", Holder.rowText(TrainInformationListActivity.groups[0].items.get(0)));
        } finally {
            AppSettings.saveInt(0, "traininfo_area");
        }
    }

    @Test
    public void aFlightsRowOpensItsNoticesText() throws Exception {
        TrainInformationListActivity list = Robolectric.buildActivity(TrainInformationListActivity.class).setup().get();
        waitFor(() -> list.listView.getExpandableListAdapter() != null);
        // the flights' group, the second
        list.listView.expandGroup(1);
        list.listView.performItemClick(null, list.listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        TrainInformationDetailActivity detail = Robolectric.buildActivity(TrainInformationDetailActivity.class, open).setup().get();
        TextView text = detail.findViewById(R.id.traininfo_detail_info);
        waitFor(() -> text.getText().length() > 0);
        assertEquals("機材故障のため", text.getText().toString());
    }
}
