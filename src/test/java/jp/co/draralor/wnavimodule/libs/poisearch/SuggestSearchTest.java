package jp.co.draralor.wnavimodule.libs.poisearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.maputil.ShadowMapUtilJNILib;

/** Station and POI suggestions asked by name from the loopback suggestion server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "jp.co.draralor.wnavimodule.libs.maputil",
        shadows = ShadowMapUtilJNILib.class)
public class SuggestSearchTest {
    @Test
    public void namesAreSuggestedByKindWithDistance() throws Exception {
        SuggestServer server = new SuggestServer()
                .add("R", "新宿", 128452000, 502920000)
                .add("R", "新宿三丁目", 128454000, 502932000)
                .add("R", "渋谷", 128385000, 502900000)
                .add("B", "新宿駅西口", 128453000, 502918000)
                .add("S", "新宿御苑", 128440000, 502945000);
        try {
            PointInfo[][] res = new PoiSearchAPILib().searchByNames(server.url(), 1, "新宿", 0,
                    new LatLon(128452000, 502920000), new int[]{10, 10, 0}, "json");
            assertEquals(2, res[0].length);
            // stations get the station suffix; the distance is from the given position
            assertEquals("新宿駅", res[0][0].getName());
            assertEquals(0, res[0][0].getCurrentDistance());
            assertEquals("新宿三丁目駅", res[0][1].getName());
            assertEquals("B-新宿駅西口", res[1][0].getPoiCode());
            // no spot asked for
            assertNull(res[2]);
        } finally {
            server.stop();
        }
    }
}
