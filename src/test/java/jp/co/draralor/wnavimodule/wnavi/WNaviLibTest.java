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
        // as the app's test application does: a worker thread's failure is printed, not handed to
        // Crashlytics' handler (which would end the test JVM)
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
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

    /** Runs the main looper until the condition holds (the module's searches answer on worker threads). */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void walkingRouteFromAToBIsListedWithItsDistance() throws Exception {
        WNaviLib.Env env = new WNaviLib.Env();
        // the host starts the module on a walking route between two points
        env.startingUri = WNaviLib.getInvokeUriWalkRoute(new LatLon(35.681236, 139.767125),
                new LatLon(35.675069, 139.763328), "A", "", "B", "");
        WNaviLibActivity activity = open(env).get();
        waitFor(() -> activity.findViewById(R.id.walk_route_subtitle_text) != null);

        TextView title = activity.findViewById(R.id.walk_route_title_text);
        TextView subtitle = activity.findViewById(R.id.walk_route_subtitle_text);
        assertEquals(activity.getString(R.string.route_summary, "A", "B"), title.getText().toString());
        // 767 m between the two points, listed at the module's 50 m step
        assertEquals(activity.getString(R.string.distance_summary, 750), subtitle.getText().toString());
    }
}
