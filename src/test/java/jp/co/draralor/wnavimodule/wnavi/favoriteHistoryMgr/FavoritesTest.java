package jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.maputil.ShadowMapUtilJNILib;
import jp.co.draralor.wnavimodule.libs.norikae.TransitServer;
import jp.co.draralor.wnavimodule.libs.poisearch.ShadowPoiSearchJNILib;
import jp.co.draralor.wnavimodule.libs.poisearch.SuggestServer;
import jp.co.draralor.wnavimodule.modules.map.MapView;
import jp.co.draralor.wnavimodule.modules.suggest.SuggestRow;
import jp.co.draralor.wnavimodule.wnavi.WNaviLib;
import jp.co.draralor.wnavimodule.wnavi.WNaviLibActivity;
import jp.co.draralor.wnavimodule.wnavi.comm.Cfg;
import jp.co.draralor.wnavimodule.wnavi.routesearch.CustomPager;
import jp.co.draralor.wnavimodule.wnavi.routesearch.RouteSearchOverviewFragment;
import jp.co.draralor.wnavimodule.wnavi.routesearch.Search;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

/**
 * Favourites as the module keeps them: a spot starred in its menu on a transit route is written to
 * the module's settings file, listed under the favourites tab when the module starts again, and
 * deleted on my page. Set-up as in TransitRouteTest (loopback transit and suggestion servers).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        instrumentedPackages = {"jp.co.draralor.wnavimodule.libs.maputil", "jp.co.draralor.wnavimodule.libs.poisearch"},
        shadows = {ShadowMapUtilJNILib.class, ShadowPoiSearchJNILib.class})
public class FavoritesTest {
    private TransitServer transit;
    private SuggestServer suggestServer;

    @Before
    public void start() throws Exception {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        transit = new TransitServer().addStation("東京", 128452449, 503161650, true)
                .addStation("秋葉原", 128514071, 503183210, false).addLine("A", "ＪＲ山手線", "9ACD32", "東京", "秋葉原");
        ShadowPoiSearchJNILib.addStation("東京", 128452449, 503161650);
        ShadowPoiSearchJNILib.addStation("秋葉原", 128514071, 503183210);
        suggestServer = new SuggestServer();
        System.setProperty("wnavi.favtest.URL_NORI_NEXT_API", transit.url());
        Cfg.loadTestUrls(RuntimeEnvironment.getApplication(), "favtest");
        LoopbackRoutes.route("suggest.example", suggestServer.port());
        Search.clearPoints();
    }

    @After
    public void stop() {
        transit.stop();
        suggestServer.stop();
        MapView.clearMapView();
    }

    private static ActivityController<WNaviLibActivity> open() {
        ActivityController<WNaviLibActivity> controller = Robolectric.buildActivity(WNaviLibActivity.class).create();
        controller.get().setMapEnv(new WNaviLib.Env());
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private static int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String row = ((SuggestRow) list.getAdapter().getItem(i)).getText();
            if (row != null && row.startsWith(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The user types the name into the module's suggestions and takes the station. */
    private static void choose(int which, String name) throws InterruptedException {
        WNaviLib.showSuggest(which);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.suggest_edit)).setText(name);
        ListView list = dialog.findViewById(R.id.suggest_list);
        waitFor(() -> rowOf(list, name) >= 0);
        shadowOf(list).performItemClick(rowOf(list, name));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user stars 東京, the start of the first route from 東京 to 秋葉原 (tomorrow 10:00), in its menu. */
    private static void starTokyo(WNaviLibActivity activity) throws InterruptedException {
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.add(java.util.Calendar.DATE, 1);
        at.set(java.util.Calendar.HOUR_OF_DAY, 10);
        Search.setDatetime(at);
        Search.setDatetimeType(Search.DEPART_TIME);
        Search.setSearchParams();
        choose(WNaviLib.SELECT_SUGGEST_FROM, "東京");
        choose(WNaviLib.SELECT_SUGGEST_TO, "秋葉原");
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RouteSearchOverviewFragment));
        CustomPager pager = activity.findViewById(R.id.route_search_view_pager);
        View route = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        RecyclerView blocks = route.findViewById(R.id.route_search_recycler_view);
        blocks.measure(0, 0);
        blocks.layout(0, 0, 1080, 4000);
        route.findViewById(R.id.point_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.pointFavoriteStar).performClick();
        waitFor(() -> FavoritesMgr.getCount() == 1);
    }

    @Test
    public void spotStarredInItsMenuIsKeptAndListedUnderFavouritesOnTheNextStart() throws Exception {
        ActivityController<WNaviLibActivity> first = open();
        // the user stars the spot: it becomes a favourite, written to the module's settings file
        starTokyo(first.get());
        SharedPreferences file = RuntimeEnvironment.getApplication()
                .getSharedPreferences("walknavi", android.content.Context.MODE_PRIVATE);
        assertEquals(1, file.getInt("PREF_KEY_FAVORITES_SIZE", 0));
        assertTrue(file.getString("PREF_KEY_FAVORITES_1", "").contains("東京"));
        first.pause().stop().destroy();
        MapView.clearMapView();

        // the module started again reads it back and lists it under the favourites tab
        ActivityController<WNaviLibActivity> second = open();
        WNaviLib.showSuggest(WNaviLib.SELECT_SUGGEST_FROM);
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.suggest_tab_favorite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView favourites = again.findViewById(R.id.suggest_list);
        assertTrue(rowOf(favourites, "東京") >= 0);
        assertTrue(FavoritesMgr.getPointInfoArray()[0].getName().startsWith("東京"));
        // the module's screen ends with the suggestion dialog it bound
        again.dismiss();
        second.pause().stop().destroy();
    }

    @Test
    public void favouriteIsDeletedWithItsButtonOnMyPage() throws Exception {
        ActivityController<WNaviLibActivity> controller = open();
        starTokyo(controller.get());
        controller.get().findViewById(R.id.base_menu_my_page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog myPage = ShadowDialog.getLatestDialog();
        ListView favourites = myPage.findViewById(R.id.suggest_list);
        View delete = favourites.getAdapter().getView(rowOf(favourites, "東京"), null, favourites)
                .findViewById(R.id.suggest_fav_delete_edit);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, FavoritesMgr.getCount());
        myPage.dismiss();
        controller.pause().stop().destroy();
    }
}
