package jp.co.draralor.nrkj.routesearch.plussearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.lp.LpActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The multi-station map, opened with the stations and their microdegree positions. */
@RunWith(RobolectricTestRunner.class)
public class StationMap2ActivityTest {

    @After
    public void reset() {
        StationMap2Activity.showMapBanner = false;
    }

    @Test
    public void aFreeUsersBannerOpensThePlanPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationMap2Activity.class)
                .putStringArrayListExtra("stations", new ArrayList<>(Arrays.asList("東京", "神田")))
                .putExtra("latitudes", new int[]{35681236, 35691690})
                .putExtra("longitudes", new int[]{139767125, 139770883})
                .putExtra("MapBanner", true);
        StationMap2Activity map = Robolectric.buildActivity(StationMap2Activity.class, intent).setup().get();
        map.findViewById(R.id.plusmode_banner).performClick();
        Intent plan = shadowOf(map).getNextStartedActivity();
        assertEquals(LpActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals(0, plan.getIntExtra("LpMode", -1));
    }
}
