package jp.co.draralor.wnavimodule.modules.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.maputil.MapUtil;
import jp.co.draralor.wnavimodule.libs.maputil.ShadowMapUtilJNILib;
import jp.co.draralor.wnavimodule.libs.wrt.WalkRouteServer;
import jp.co.draralor.wnavimodule.libs.wrt.WrtDataMgr;
import jp.co.draralor.wnavimodule.libs.wrt.WrtLib;
import jp.co.draralor.wnavimodule.modules.map.MapView;
import jp.co.draralor.wnavimodule.wnavi.comm.Cfg;

/**
 * A walking route from A to B, answered by the loopback route server, drawn on the module's map
 * view by WrtNavi (the map's host callbacks are the test's own).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "jp.co.draralor.wnavimodule.libs.maputil",
        shadows = ShadowMapUtilJNILib.class)
public class WalkRouteMapTest {
    private WalkRouteServer server;

    @Before
    public void start() throws Exception {
        server = new WalkRouteServer();
        System.setProperty("wnavi.maptest.URL_WRT", server.url());
        Cfg.loadTestUrls(null, "maptest");
        WrtLib.setConfigWrtServer(Cfg.URL_WRT, 5000, "(%s)");
    }

    @After
    public void stop() {
        server.stop();
        MapView.clearMapView();
    }

    @Test
    public void routeIsDrawnAndFitsTheMap() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        MapView mapView = new MapView(activity, new MapView.MapInterface() {
            public void rotateMapCompassImage(int direction) { }
            public String getConfigDir(Context context) { return context.getFilesDir().getPath(); }
            public void cancelAutoCompassMapMode() { }
            public void dismissPoiPopup(boolean isListTo) { }
            public void postUITask(int what, float arg) { }
            public void postTaskAction(Runnable runnable) { runnable.run(); }
            public float getFontSizeRatio() { return 1f; }
        });
        activity.setContentView(mapView);
        mapView.layout(0, 0, 1080, 1920);

        LatLon a = new LatLon(35.681236, 139.767125);
        LatLon b = new LatLon(35.675069, 139.763328);
        WrtDataMgr.setFromPoint(new PointInfo("A", 1, a, -1));
        WrtDataMgr.setToPoint(new PointInfo("B", 1, b, -1));
        assertEquals(0, WrtLib.searchRoute(null, "test-uuid", false));

        WrtNavi.initRouteMapView(false);

        // a set path leaves its layer flag out of the drawing
        assertEquals(64, MapView.renderNaviNegativeFlags);
        // the route's middle is at the map's home position, and both ends are inside the view
        LatLon home = mapView.getLatLngAtHomePosition();
        double length = MapUtil.getDistance(a, b);
        assertTrue(MapUtil.getDistance(home, new LatLon((a.mslat() + b.mslat()) / 2, (a.mslon() + b.mslon()) / 2)) < length * 0.05);
        assertTrue(mapView.getMapHeightDistance() >= Math.abs(a.mslat() - b.mslat()) * 0.0308);
        assertTrue(mapView.getMapHeightDistance() < length * 4);

        mapView.clearRoute();
        assertEquals(0, MapView.renderNaviNegativeFlags);
    }
}
