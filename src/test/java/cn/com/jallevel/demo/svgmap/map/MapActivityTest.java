package cn.com.jallevel.demo.svgmap.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;
import unnamed.PointF2;
import unnamed.RectShape2;
import unnamed.ShapePreviewView;

/** The svg line map as the timetable form opens it; with no map data stored it closes with its message. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    @Test
    public void missingMapClosesTheScreenWithItsMessage() throws Exception {
        ActivityController<TrainDiagramActivity> formScreen = Robolectric.buildActivity(TrainDiagramActivity.class).setup();
        TrainDiagramActivity form = formScreen.get();
        form.openMap();
        Intent open = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MapActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<MapActivity> mapScreen = Robolectric.buildActivity(MapActivity.class, open).setup();
        MapActivity map = mapScreen.get();
        for (int i = 0; i < 400 && !map.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertTrue(map.isFinishing());
        ShadowActivity shadow = shadowOf(map);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(TrainDiagramActivity.class.toString(), shadow.getResultIntent().getStringExtra("ERROR_MSG"));
        // both screens end here: the app's lifecycle trackers are static and later tests count on them
        mapScreen.pause().stop().destroy();
        formScreen.pause().stop().destroy();
    }

    @Test
    public void aRouteEndingInsideAStationEndsAtItsEndPoint() {
        RectShape2 station = new RectShape2();
        station.left = 100;
        station.top = 100;
        station.width = 40;
        station.height = 20;
        PointF2 snap = ShapePreviewView.computeSnapPoint(station, new PointF2(0, 0), new PointF2(110, 105));
        assertEquals(110f, snap.x, 0.01f);
        assertEquals(105f, snap.y, 0.01f);
    }
}
