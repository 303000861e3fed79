package jp.co.draralor.nrkj.traininformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.RouteBaseTabActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;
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
}
