package jp.co.draralor.wnavimodule.wnavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.maputil.ShadowMapUtilJNILib;
import jp.co.draralor.wnavimodule.libs.poisearch.ShadowPoiSearchJNILib;
import jp.co.draralor.wnavimodule.libs.poisearch.SuggestServer;
import jp.co.draralor.wnavimodule.libs.wrt.WalkRouteServer;
import jp.co.draralor.wnavimodule.libs.wrt.WrtLib;
import jp.co.draralor.wnavimodule.modules.map.MapView;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.comm.Cfg;

import static org.robolectric.Shadows.shadowOf;

/**
 * The module's screen (WNaviLibActivity) hosts WNaviLibFragment through WNaviLib.addMapFragment;
 * the walking-route and suggestion servers are the loopback stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        instrumentedPackages = {"jp.co.draralor.wnavimodule.libs.maputil", "jp.co.draralor.wnavimodule.libs.poisearch"},
        shadows = {ShadowMapUtilJNILib.class, ShadowPoiSearchJNILib.class})
public class WNaviLibTest {
    private WalkRouteServer routeServer;
    private SuggestServer suggestServer;

    @Before
    public void start() throws Exception {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        routeServer = new WalkRouteServer();
        suggestServer = new SuggestServer();
        System.setProperty("wnavi.wnavitest.URL_WRT", routeServer.url());
        System.setProperty("wnavi.wnavitest.URL_SUGGEST", suggestServer.url());
        Cfg.loadTestUrls(RuntimeEnvironment.getApplication(), "wnavitest");
    }

    @After
    public void stop() {
        routeServer.stop();
        suggestServer.stop();
        MapView.clearMapView();
    }

    private static ActivityController<WNaviLibActivity> open(WNaviLib.Env env) {
        ActivityController<WNaviLibActivity> controller = Robolectric.buildActivity(WNaviLibActivity.class).create();
        controller.get().setMapEnv(env);
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void moduleScreenShowsTheMapFragment() {
        WNaviLibActivity activity = open(new WNaviLib.Env()).get();
        WNaviLibFragment fragment = WNaviLib.findFragment(activity);
        assertNotNull(fragment);
        View root = fragment.getView();
        assertNotNull(root.findViewById(R.id.mapviewarea));
        // the module's map view is placed in the fragment's map area, the top menu in its menu layer
        assertNotNull(AppCmm.getMapView());
        assertTrue(((android.view.ViewGroup) root.findViewById(R.id.menuLayer)).getChildCount() > 0);
    }
}
