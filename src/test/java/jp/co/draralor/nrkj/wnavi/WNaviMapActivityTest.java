package jp.co.draralor.nrkj.wnavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.LocationResult;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.NrkjEditText;
import jp.co.draralor.wnavimodule.libs.gps.GPSLib;
import jp.co.draralor.wnavimodule.libs.poisearch.SuggestServer;
import jp.co.draralor.wnavimodule.libs.wrt.WalkRouteServer;
import jp.co.draralor.wnavimodule.modules.map.MapView;
import jp.co.draralor.wnavimodule.modules.suggest.SuggestRow;
import jp.co.draralor.wnavimodule.wnavi.Invoke;
import jp.co.draralor.wnavimodule.wnavi.WNaviLib;
import jp.co.draralor.wnavimodule.wnavi.comm.AppStat;
import jp.co.draralor.wnavimodule.wnavi.comm.Cfg;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;
import jp.co.draralor.wnavimodule.wnavi.settings.AppSetting;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.LocationTracker;

/**
 * The app's walking map hosts the walking-navigation module's map for the points it is given. The
 * module's native libraries are replaced by the shadows robolectric.properties registers for every run.
 */
@RunWith(RobolectricTestRunner.class)
public class WNaviMapActivityTest {
    private WalkRouteServer routes;
    private SuggestServer suggest;

    @Before
    public void start() throws Exception {
        routes = new WalkRouteServer();
        suggest = new SuggestServer();
        System.setProperty("wnavi.wnavitest.URL_WRT", routes.url());
        Cfg.loadTestUrls(RuntimeEnvironment.getApplication(), "wnavitest");
        LoopbackRoutes.route("suggest.example", suggest.port());
    }

    @After
    public void clearMap() {
        routes.stop();
        suggest.stop();
        MapView.clearMapView();
        // the module's GPS timeout receiver is static: a later test's app did not register it
        GPSLib.closeReceiver(RuntimeEnvironment.getApplication());
        // the module keeps its invocation and spot selection in static fields: a later test's
        // module is not invoked
        Invoke.initInvokeParams(RuntimeEnvironment.getApplication(), new Intent());
        AppStat.setSpotSelectType(AppStat.SELECT_OFF);
    }

    /**
     * The walking map at 赤れんが庁舎 in Sapporo, once the module shows it: its top menu, or the
     * walking route to the goal when one is given.
     */
    private static WNaviMapActivity open(String goal) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WNaviMapActivity.class)
                .putExtra("STARTNAME", "赤れんが庁舎").putExtra("STARTLAT", 155030000).putExtra("STARTLON", 508852000);
        if (goal != null) {
            intent.putExtra("ENDNAME", goal).putExtra("ENDLAT", 155025000).putExtra("ENDLON", 508873000);
        }
        WNaviMapActivity screen = Robolectric.buildActivity(WNaviMapActivity.class, intent).setup().get();
        waitFor(() -> screen.findViewById(goal == null ? R.id.btnConfig : R.id.walk_route_footer_navi_button) != null);
        return screen;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void walkingMapAddsTheModulesMapBetweenTheGivenPoints() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WNaviMapActivity.class)
                .putExtra("STARTNAME", "Start").putExtra("STARTLAT", 128467000).putExtra("STARTLON", 502965000)
                .putExtra("ENDNAME", "Goal").putExtra("ENDLAT", 128470000).putExtra("ENDLON", 502970000);
        WNaviMapActivity screen = Robolectric.buildActivity(WNaviMapActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(WNaviLib.findFragment(screen));
        assertEquals(R.id.wnavimap, ((android.view.View) WNaviLib.findFragment(screen).getView().getParent()).getId());
    }

    /** Opened with no start (TGViewActivity's map search): LocationTracker's first fix adds the map there. */
    @Test
    public void locationTrackersFixShowsTheMapAtTheCurrentPlace() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WNaviMapActivity screen = Robolectric.buildActivity(WNaviMapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WNaviMapActivity.class)).setup().get();
        LocationTracker tracker = ReflectionHelpers.getField(screen, "locationHelper");
        Location here = new Location("fused");
        here.setLatitude(35.681);
        here.setLongitude(139.767);
        here.setAccuracy(10);
        tracker.onLocationResult(LocationResult.create(Collections.singletonList(here)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(WNaviLib.findFragment(screen));
    }

    @Test
    public void spotChosenInTheModuleFillsTheStartAndTheSearchSendsIt() throws Exception {
        suggest.add("S", "時計台", 155025000, 508873000);
        WNaviMapActivity screen = open(null);
        screen.findViewById(R.id.wnavi_input_image).performClick();
        ((NrkjEditText) screen.findViewById(R.id.wnavi_input_s_edit)).editText
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Dialog suggestions = ShadowDialog.getLatestDialog();
        ((EditText) suggestions.findViewById(R.id.suggest_edit)).setText("時計");
        ListView list = suggestions.findViewById(R.id.suggest_list);
        int[] row = {-1};
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if ("時計台".equals(((SuggestRow) list.getAdapter().getItem(i)).getText())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        shadowOf(list).performItemClick(row[0]);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("時計台", ((NrkjEditText) screen.findViewById(R.id.wnavi_input_s_edit)).getInputText());
        screen.findViewById(R.id.SeasonButton).performClick();
        assertEquals("時計台", shadowOf(screen).getNextStartedActivity().getStringExtra("WNAVIMAPFROM"));
    }

    /** With the app's own guidance off, the walking route's navigation button opens the app's guidance map. */
    @Test
    public void walkingRoutesNavigationButtonHandsTheRouteToTheApp() throws Exception {
        WNaviMapActivity screen = open("時計台");
        screen.findViewById(R.id.walk_route_footer_navi_button).performClick();
        Intent guidance = shadowOf(screen).getNextStartedActivity();
        assertTrue(guidance.getBooleanExtra("MAPONLY", false));
        assertEquals("時計台", guidance.getStringExtra("ENDNAME"));
    }

    /** The module's settings, opened from its top menu (one another test's screen left in the module's static field is dropped). */
    private static Dialog settings(WNaviMapActivity screen) {
        ReflectionHelpers.setStaticField(AppSetting.class, "appSetting", null);
        AppSetting.reinit();
        screen.findViewById(R.id.btnConfig).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void settingsZoomSwitchChangesTheMapsZoomButtons() throws Exception {
        WNaviMapActivity screen = open(null);
        boolean shown = AppPrefFile.isZoomDispOn();
        settings(screen).findViewById(R.id.zoom_item).performClick();
        assertEquals(!shown, AppPrefFile.isZoomDispOn());
        assertEquals(shown ? View.GONE : View.VISIBLE, screen.findViewById(R.id.zoomLinearLayout).getVisibility());
    }

    @Test
    public void voiceSwitchedOffInTheSettingsStaysOffAtTheNextStart() throws Exception {
        WNaviMapActivity screen = open(null);
        // the app's stored choice (on) was given to the module
        assertTrue(AppPrefFile.isVoiceSoundOn());
        settings(screen).findViewById(R.id.volume_on_off).performClick();
        open(null);
        assertFalse(AppPrefFile.isVoiceSoundOn());
    }

    @Test
    public void settingsSpinnersOfferTheirChoices() throws Exception {
        Dialog settings = settings(open(null));
        int[] spinners = {R.id.theme_spinner, R.id.font_size_spinner, R.id.navi_distance_spinner,
                R.id.navi_route_spinner, R.id.navi_guide_spinner, R.id.compass_spinner};
        int[] choices = {2, 3, 2, 2, 3, 3};
        for (int i = 0; i < spinners.length; i++) {
            assertEquals(choices[i], ((Spinner) settings.findViewById(spinners[i])).getCount());
        }
    }

    @Test
    public void nearbyTabOpensTheSpotSearch() throws Exception {
        WNaviMapActivity screen = open(null);
        screen.findViewById(R.id.base_menu_nearby).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppStat.VIEW_ASEARCH, AppStat.getViewMode());
        assertNotNull(screen.findViewById(R.id.asearch_title_back));
    }

    /** Back on the screen (e.g. from another app), the module keeps what the user had opened. */
    @Test
    public void spotSearchOpenedStaysWhenTheScreenResumes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WNaviMapActivity.class)
                .putExtra("STARTNAME", "赤れんが庁舎").putExtra("STARTLAT", 155030000).putExtra("STARTLON", 508852000);
        ActivityController<WNaviMapActivity> controller = Robolectric.buildActivity(WNaviMapActivity.class, intent).setup();
        WNaviMapActivity screen = controller.get();
        waitFor(() -> screen.findViewById(R.id.btnConfig) != null);
        screen.findViewById(R.id.base_menu_nearby).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        // a second invocation of the module's map would leave the spot search
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(AppStat.VIEW_ASEARCH, AppStat.getViewMode());
    }

    /** The popup of the spot the nearby tab's search lists for 時計. */
    private PopupWindow listedSpotsPopup(WNaviMapActivity screen) throws InterruptedException {
        suggest.add("S", "時計台", 155025000, 508873000);
        screen.findViewById(R.id.base_menu_nearby).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.poi_search_text)).setText("時計");
        screen.findViewById(R.id.poi_name_search_button).performClick();
        waitFor(() -> screen.findViewById(R.id.poi_search_result_recycler_view) != null);
        RecyclerView list = screen.findViewById(R.id.poi_search_result_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View button(PopupWindow popup, int text) {
        android.view.ViewGroup buttons = (android.view.ViewGroup) ((android.view.ViewGroup) popup.getContentView()).getChildAt(1);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((Button) buttons.getChildAt(i)).getText().toString().equals(RuntimeEnvironment.getApplication().getString(text))) {
                return buttons.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void listedSpotCanBeMadeTheStartOrTheGoal() throws Exception {
        PopupWindow popup = listedSpotsPopup(open(null));
        assertNotNull(button(popup, R.string.poitip_from));
        assertNotNull(button(popup, R.string.poitip_to));
    }

    @Test
    public void listedSpotsDetailsOpen() throws Exception {
        PopupWindow popup = listedSpotsPopup(open(null));
        button(popup, R.string.poitip_details).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.poi_detail_btn_set_from_spot) != null);
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        assertEquals(View.VISIBLE, details.findViewById(R.id.poi_detail_btn_set_from_spot).getVisibility());
    }
}
