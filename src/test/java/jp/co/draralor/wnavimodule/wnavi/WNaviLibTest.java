package jp.co.draralor.wnavimodule.wnavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import jp.co.draralor.wnavimodule.libs.vmap.VMapJNILib;
import jp.co.draralor.wnavimodule.libs.poisearch.ShadowPoiSearchJNILib;
import jp.co.draralor.wnavimodule.libs.poisearch.SuggestServer;
import jp.co.draralor.wnavimodule.libs.wrt.WalkRouteServer;
import jp.co.draralor.wnavimodule.libs.wrt.WrtLib;
import jp.co.draralor.wnavimodule.modules.map.MapView;
import jp.co.draralor.wnavimodule.modules.suggest.SuggestRow;
import jp.co.draralor.wnavimodule.wnavi.account.AccountPreferences;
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
        // and it is kept in the history that the suggestions open with next time
        assertEquals("新宿御苑", jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr.PoiHistoryMgr.getHistory()[0].getName());
        WNaviLib.showSuggest(WNaviLib.SELECT_SUGGEST_FROM);
        android.widget.ListView history = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.suggest_list);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rowOf(history, "新宿御苑") >= 0);
    }

    @Test
    public void unpaidUserTappingGuidanceVoiceReachesTheHostsPaidFeatureCallback() throws Exception {
        final int[] paidFeatureTaps = {0};
        WNaviLib.Env env = new WNaviLib.Env();
        env.USE_NAVI_GUIDE = true;
        env.paidFeatureCallback = () -> paidFeatureTaps[0]++;
        env.startingUri = WNaviLib.getInvokeUriWalkRoute(new LatLon(35.681236, 139.767125),
                new LatLon(35.675069, 139.763328), "A", "", "B", "");
        WNaviLibActivity activity = open(env).get();
        waitFor(() -> activity.findViewById(R.id.walk_route_footer_navi_button) != null);
        // no subscription: a free user
        assertFalse(AccountPreferences.isValidPaidUser());

        // the walking guidance starts from the route screen
        activity.findViewById(R.id.walk_route_footer_navi_button).performClick();
        waitFor(() -> activity.findViewById(R.id.navi_btn_voice) != null);
        activity.findViewById(R.id.navi_btn_voice).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the voice guidance is a paid feature: the host is told instead of the sound being switched
        assertEquals(1, paidFeatureTaps[0]);
    }

    @Test
    public void walkThroughATurningPointIsGuidedLinkByLink() throws Exception {
        // north from A to a corner, then east to B: a right turn at the corner
        LatLon a = new LatLon(35.680, 139.760);
        LatLon corner = new LatLon(35.683, 139.760);
        LatLon b = new LatLon(35.683, 139.764);
        routeServer.addWalk(a.mslat(), a.mslon(), b.mslat(), b.mslon(), corner.mslat(), corner.mslon());
        WNaviLib.Env env = new WNaviLib.Env();
        env.USE_NAVI_GUIDE = true;
        env.startingUri = WNaviLib.getInvokeUriWalkRoute(a, b, "A", "", "B", "");
        WNaviLibActivity activity = open(env).get();
        waitFor(() -> activity.findViewById(R.id.walk_route_footer_navi_button) != null);
        activity.findViewById(R.id.walk_route_footer_navi_button).performClick();
        waitFor(() -> activity.findViewById(R.id.navi_guide_listview) != null);
        // the guidance lists the walk link by link: 334 m to the corner, turning right there, then to the goal
        android.widget.ListView guide = activity.findViewById(R.id.navi_guide_listview);
        assertEquals(2, guide.getAdapter().getCount());
        String first = ((java.util.Map<?, ?>) guide.getAdapter().getItem(0)).get("guide").toString();
        assertTrue(first, first.startsWith("334m進み、右へ"));
        // after the start's announcement, at the corner (under 30 m to the link's end) the turn is announced
        jp.co.draralor.wnavimodule.libs.wrt.WrtLinkInfo toCorner = jp.co.draralor.wnavimodule.libs.wrt.WrtDataMgr.getLinkList().get(0);
        toCorner.getVoiceGuideText(750, 12);
        assertEquals("右へ進みます", toCorner.getVoiceGuideText(10, 0));
    }

    @Test
    public void freeUserOpeningTheSubscriptionScreenFindsBillingUnavailableAndStaysFree() throws Exception {
        WNaviLibActivity activity = open(new WNaviLib.Env()).get();
        // top menu settings, then the account item: the module's subscription screen
        activity.findViewById(R.id.btnConfig).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.settings_account_frame).performClick();
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(jp.co.draralor.wnavimodule.wnavi.account.AccountActivity.class.getName(),
                intent.getComponent().getClassName());

        jp.co.draralor.wnavimodule.wnavi.account.AccountActivity account =
                Robolectric.buildActivity(jp.co.draralor.wnavimodule.wnavi.account.AccountActivity.class, intent)
                        .setup().get();
        // Google Play billing (the stand-in) is unavailable: the screen says so, nothing is bought
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog error = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(account.getString(R.string.account_error_google_response),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertFalse(AccountPreferences.isValidPaidUser());
    }

    @Test
    public void subscriptionScreenOpenedOfflineClosesWithBack() throws Exception {
        WNaviLibActivity activity = open(new WNaviLib.Env()).get();
        android.content.Intent intent = new android.content.Intent(activity, jp.co.draralor.wnavimodule.wnavi.account.AccountActivity.class);
        // the device is offline when the subscription screen opens: it says so and checks nothing
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager)
                activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        jp.co.draralor.wnavimodule.wnavi.account.AccountActivity account =
                Robolectric.buildActivity(jp.co.draralor.wnavimodule.wnavi.account.AccountActivity.class, intent)
                        .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog error = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(account.getString(R.string.account_error_no_network),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // Back leaves the screen
        account.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        account.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(account.isFinishing());
    }

    @Test
    public void hostSetsAndClearsStartAndGoalOnTheMap() {
        open(new WNaviLib.Env());
        LatLon a = new LatLon(35.681236, 139.767125);
        LatLon b = new LatLon(35.675069, 139.763328);
        WNaviLib.setFrom(a.mslat(), a.mslon());
        WNaviLib.setTo(b.mslat(), b.mslon());
        // the renderer holds the start (S) and goal (G) flags at the given points
        assertEquals(a.mslat(), VMapJNILib.getFlag('S')[1]);
        assertEquals(a.mslon(), VMapJNILib.getFlag('S')[2]);
        assertEquals(b.mslat(), VMapJNILib.getFlag('G')[1]);
        WNaviLib.clearFrom();
        WNaviLib.clearTo();
        assertNull(VMapJNILib.getFlag('S'));
        assertNull(VMapJNILib.getFlag('G'));
    }

    @Test
    public void browserOfTheTopMenuOpensTheModulesWebScreen() {
        // the module's browser button is a debug setting (DBG_BROWSER in its settings file)
        RuntimeEnvironment.getApplication().getSharedPreferences("walknavi", android.content.Context.MODE_PRIVATE)
                .edit().putBoolean("DBG_BROWSER", true).commit();
        WNaviLibActivity activity = open(new WNaviLib.Env()).get();
        activity.findViewById(R.id.btnBrowse).performClick();
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(jp.co.draralor.wnavimodule.wnavi.browser.WebActivity.class.getName(),
                intent.getComponent().getClassName());

        jp.co.draralor.wnavimodule.wnavi.browser.WebActivity web =
                Robolectric.buildActivity(jp.co.draralor.wnavimodule.wnavi.browser.WebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(web.findViewById(R.id.webActivityWebView));
        assertFalse(web.isFinishing());
    }

    @Test
    public void hiddenMapFragmentIsShownAgainAndRemovedOnRequest() {
        WNaviLibActivity activity = open(new WNaviLib.Env()).get();
        WNaviLibFragment fragment = WNaviLib.findFragment(activity);
        WNaviLib.hideMapFragment(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.isHidden());
        // a later add shows the same fragment again
        WNaviLib.addMapFragment(activity, R.id.blank_main, new WNaviLib.Env());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment == WNaviLib.findFragment(activity) && !fragment.isHidden());
        WNaviLib.removeMapFragment(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(WNaviLib.findFragment(activity));
    }

    @Test
    public void invokeUriOfAMapShowsTheMapAtThatPoint() throws Exception {
        // Osaka, far from where the map starts
        LatLon pos = new LatLon(34.702485, 135.495951);
        WNaviLib.Env env = new WNaviLib.Env();
        env.startingUri = WNaviLib.getInvokeUriMap(pos, 14f, "大阪駅", 1, 1, 0);
        open(env);
        waitFor(() -> AppCmm.getMapView().getZoom() == 14f);
        LatLon home = AppCmm.getMapView().getLatLngAtHomePosition();
        assertEquals(pos.mslat(), home.mslat(), 2000);
        assertEquals(pos.mslon(), home.mslon(), 2000);
        assertEquals(14f, AppCmm.getMapView().getZoom(), 0.01f);
    }

    @Test
    public void invokeUriOfAMapWritesItsZoomWithADotOnACommaLocale() {
        // a device set to German writes decimals with a comma; the invoke URI's reader wants a dot
        java.util.Locale saved = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            android.net.Uri uri = WNaviLib.getInvokeUriMap(new LatLon(34.702485, 135.495951), 14.5f, "大阪駅", 1, 1, 0);
            assertEquals("14.5", uri.getQueryParameter("zm"));
        } finally {
            java.util.Locale.setDefault(saved);
        }
    }
}
