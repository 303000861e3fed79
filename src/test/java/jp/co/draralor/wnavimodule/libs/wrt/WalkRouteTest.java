package jp.co.draralor.wnavimodule.libs.wrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.maputil.ShadowMapUtilJNILib;
import jp.co.draralor.wnavimodule.wnavi.comm.Cfg;

/** Walking route from A to B through WrtLib, answered by the loopback route server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "jp.co.draralor.wnavimodule.libs.maputil",
        shadows = ShadowMapUtilJNILib.class)
public class WalkRouteTest {
    private WalkRouteServer server;

    @Before
    public void start() throws Exception {
        server = new WalkRouteServer();
        // the module's debug server section points the route URL at the loopback server
        System.setProperty("wnavi.loopback.URL_WRT", server.url());
        Cfg.loadTestUrls(RuntimeEnvironment.getApplication(), "loopback");
        WrtLib.setConfigWrtServer(Cfg.URL_WRT, 5000, "(%s)");
    }

    @After
    public void stop() {
        server.stop();
    }

    private static int search(double lat1, double lon1, double lat2, double lon2) {
        WrtDataMgr.setFromPoint(new PointInfo("A", 1, new LatLon(lat1, lon1), -1));
        WrtDataMgr.setToPoint(new PointInfo("B", 1, new LatLon(lat2, lon2), -1));
        return WrtLib.searchRoute(null, "test-uuid", false);
    }

    @Test
    public void routeFromAToBIsListedWithItsDistance() {
        assertEquals(0, search(35.681236, 139.767125, 35.675069, 139.763328));
        // about 767 m between the two points, 12 minutes at 4 km/h
        assertEquals(767, WrtDataMgr.getTotalDistance());
        assertEquals(12, WrtOutput.getRouteInfo().getTime());
        assertEquals(1, WrtDataMgr.getLinkList().size());
        assertTrue(WrtDataMgr.getLinkList().get(0).getGuideText(false).contains("767m"));
        // the module's route text lists the points, the distance and time, then the guide
        String text = WrtLib.getNaviText();
        assertTrue(text, text.startsWith("出発地: A"));
        // the total is shown rounded to the 50 m step used from 500 m up
        assertTrue(text, text.contains("目的地まで 750m, 12分"));
        assertTrue(text, text.contains("1: 目的地まで767m"));
    }

    @Test
    public void repeatedRouteComesFromCacheAndNewOneFailsWithoutServer() {
        assertEquals(0, search(35.0, 135.0, 35.001, 135.001));
        server.stop();
        // the same points again: the stored answer, no server needed
        assertEquals(0, search(35.0, 135.0, 35.001, 135.001));
        // other points: the request fails and the error is reported
        assertEquals(-1, search(35.0, 135.0, 35.002, 135.002));
        assertEquals(-1, WrtSearch.getError());
    }
}
