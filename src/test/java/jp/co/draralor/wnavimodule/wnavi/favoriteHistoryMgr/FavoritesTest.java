package jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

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
import jp.co.draralor.wnavimodule.libs.poisearch.ShadowPoiSearchJNILib;
import jp.co.draralor.wnavimodule.libs.poisearch.SuggestServer;
import jp.co.draralor.wnavimodule.libs.wrt.WalkRouteServer;
import jp.co.draralor.wnavimodule.modules.map.MapView;
import jp.co.draralor.wnavimodule.modules.suggest.SuggestList;
import jp.co.draralor.wnavimodule.modules.suggest.SuggestRow;
import jp.co.draralor.wnavimodule.wnavi.WNaviLib;
import jp.co.draralor.wnavimodule.wnavi.WNaviLibActivity;
import jp.co.draralor.wnavimodule.wnavi.comm.Cfg;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

/**
 * Favourites as the module keeps them: a spot starred in the module's suggestion list is written
 * to the module's settings file and listed under the favourites tab when the module starts again.
 * Set-up as in WNaviLibTest (loopback walking-route and suggestion servers).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        instrumentedPackages = {"jp.co.draralor.wnavimodule.libs.maputil", "jp.co.draralor.wnavimodule.libs.poisearch"},
        shadows = {ShadowMapUtilJNILib.class, ShadowPoiSearchJNILib.class})
public class FavoritesTest {
    private WalkRouteServer routeServer;
    private SuggestServer suggestServer;

    @Before
    public void start() throws Exception {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        routeServer = new WalkRouteServer();
        suggestServer = new SuggestServer();
        System.setProperty("wnavi.wnavitest.URL_WRT", routeServer.url());
        Cfg.loadTestUrls(RuntimeEnvironment.getApplication(), "wnavitest");
        LoopbackRoutes.route("suggest.example", suggestServer.port());
    }

    @After
    public void stop() {
        routeServer.stop();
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

    @Test
    public void spotStarredInTheSuggestionListIsKeptAndListedUnderFavouritesOnTheNextStart() throws Exception {
        suggestServer.add("S", "新宿御苑", 128440000, 502945000);
        ActivityController<WNaviLibActivity> first = open();
        WNaviLib.showSuggest(WNaviLib.SELECT_SUGGEST_TO);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.suggest_edit)).setText("新宿");
        ListView found = dialog.findViewById(R.id.suggest_list);
        waitFor(() -> rowOf(found, "新宿御苑") >= 0);

        // the user stars the spot: it becomes a favourite, written to the module's settings file
        assertTrue(SuggestList.favoriteItemSet(rowOf(found, "新宿御苑"), true));
        SharedPreferences file = RuntimeEnvironment.getApplication()
                .getSharedPreferences("walknavi", android.content.Context.MODE_PRIVATE);
        assertEquals(1, file.getInt("PREF_KEY_FAVORITES_SIZE", 0));
        assertTrue(file.getString("PREF_KEY_FAVORITES_1", "").contains("新宿御苑"));
        dialog.dismiss();
        first.pause().stop().destroy();
        MapView.clearMapView();

        // the module started again reads it back and lists it under the favourites tab
        ActivityController<WNaviLibActivity> second = open();
        WNaviLib.showSuggest(WNaviLib.SELECT_SUGGEST_FROM);
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.suggest_tab_favorite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView favourites = again.findViewById(R.id.suggest_list);
        assertTrue(rowOf(favourites, "新宿御苑") >= 0);
        assertEquals("新宿御苑", FavoritesMgr.getPointInfoArray()[0].getName());
        // the module's screen ends with the suggestion dialog it bound
        again.dismiss();
        second.pause().stop().destroy();
    }
}
