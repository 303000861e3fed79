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
import jp.co.draralor.wnavimodule.modules.suggest.SuggestRow;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.comm.Cfg;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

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
        Cfg.loadTestUrls(RuntimeEnvironment.getApplication(), "wnavitest");
        // the module asks its own suggestion address (https://suggest.example/…)
        LoopbackRoutes.route("suggest.example", suggestServer.port());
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

    private static int rowOf(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(((SuggestRow) list.getAdapter().getItem(i)).getText())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void suggestionChosenForTheGoalBecomesTheGoal() throws Exception {
        suggestServer.add("S", "新宿御苑", 128440000, 502945000).add("S", "代々木公園", 128400000, 502880000);
        WNaviLibActivity activity = open(new WNaviLib.Env()).get();

        WNaviLib.showSuggest(WNaviLib.SELECT_SUGGEST_TO);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the user types a name: spot suggestions come from the suggestion server, by name
        ((android.widget.EditText) dialog.findViewById(R.id.suggest_edit)).setText("新宿");
        android.widget.ListView list = dialog.findViewById(R.id.suggest_list);
        waitFor(() -> rowOf(list, "新宿御苑") >= 0);
        assertEquals(-1, rowOf(list, "代々木公園"));
        shadowOf(list).performItemClick(rowOf(list, "新宿御苑"));
        shadowOf(Looper.getMainLooper()).idle();

        // the chosen point is the goal, shown in the top menu
        assertEquals("新宿御苑", jp.co.draralor.wnavimodule.wnavi.routesearch.Search.getToPoint().getName());
        TextView to = activity.findViewById(R.id.toTextView);
        assertEquals("新宿御苑", to.getText().toString());
    }
}
