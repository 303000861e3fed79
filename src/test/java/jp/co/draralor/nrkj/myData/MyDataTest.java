package jp.co.draralor.nrkj.myData;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.co.draralor.nrkj.Main;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.StationSearchActivity;
import jp.co.draralor.nrkj.routesearch.server.RouteSearchServer;

import jp.co.draralor.nrkj.myData.server.MyPointServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;
import unnamed.MyPointEditFragment;
import unnamed.MyPointItem;
import unnamed.MyRouteContract;
import unnamed.RouteContract;

/**
 * My data, opened as the settings open it: my points (the server's list, sorted as the user
 * picks; a tapped point's menu removes it, and moves it for a plus member; a station of the route
 * result registered as a point), the registered routes (a tapped route is searched at once) and
 * my routes (a free user keeps three and gets no server sync).
 */
@RunWith(RobolectricTestRunner.class)
public class MyDataTest {
    @Test
    public void myPointsAreListedAndSortedByUse() throws Exception {
        MyPointServer server = new MyPointServer().addPoint("Home", 3, 202601010900L)
                .addPoint("Work", 9, 202512311800L).addPoint("Gym", 1, 202601020700L);
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
        try {
            MyPointActivity screen = Robolectric.buildActivity(MyPointActivity.class).setup().get();
            MyPointEditFragment points = (MyPointEditFragment) screen.getSupportFragmentManager().findFragmentById(R.id.id_0907d8);
            assertEquals(List.of("Home", "Work", "Gym"), shown(points, "Home"));
            // The "use count" choice asks the server for the list by count.
            points.requireView().findViewById(R.id.id_090472).performClick();
            assertEquals(List.of("Work", "Home", "Gym"), shown(points, "Work"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTappedPointIsRemovedOrMovedThroughItsMenu() throws Exception {
        MyPointServer server = new MyPointServer().addPoint("Home", 3, 1L).addPoint("Work", 9, 2L).addPoint("Gym", 1, 3L);
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
        try {
            MyPointActivity screen = Robolectric.buildActivity(MyPointActivity.class).setup().get();
            MyPointEditFragment points = (MyPointEditFragment) screen.getSupportFragmentManager().findFragmentById(R.id.id_0907d8);
            shown(points, "Home");
            // A free user's menu offers removal only.
            List<String> items = menuOf(points, 1);
            assertEquals(1, items.size());
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView().performItemClick(null, 0, 0);
            assertEquals(List.of("Home", "Gym"), shown(points, "Home", 2));
            assertEquals(List.of("Home", "Gym"), server.names());

            StartApplication.purchases = List.of(new Purchase("{\"purchaseState\":1}", ""));
            assertEquals(2, menuOf(points, 1).size());   // remove, up
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView().performItemClick(null, 1, 1);
            assertEquals(List.of("Gym", "Home"), shown(points, "Gym"));
            assertEquals(List.of("Gym", "Home"), server.names());
        } finally {
            StartApplication.purchases = null;
            server.stop();
        }
    }

    @Test
    @Config(qualifiers = "ja")
    public void aStationOfTheRouteResultIsRegisteredAsMyPoint() throws Exception {
        RouteSearchServer routes = new RouteSearchServer().addStation("東京", 128452449, 503161650)
                .addStation("神田", 128490084, 503175179).addLine("山手線", "東京", "神田");
        MyPointServer points = new MyPointServer();
        LoopbackRoutes.route("mbapi.transitapp.example", routes.port());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            RouteSearchActivity form = Robolectric.buildActivity(RouteSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            form.departureInput.setText("東京");
            form.arrivalInput.setText("神田");
            form.findViewById(R.id.route2).performClick();
            ShadowLooper.idleMainLooper();
            RouteSearchResultActivity result = Robolectric.buildActivity(RouteSearchResultActivity.class,
                    shadowOf(form).getNextStartedActivity()).setup().get();
            // The arrival's station page, as a tap on the station opens it: "my point" is plus-only.
            result.openStationSearch(1, false);
            Intent page = shadowOf(result).getNextStartedActivityForResult().intent;
            StationSearchActivity free = Robolectric.buildActivity(StationSearchActivity.class, page).setup().get();
            free.findViewById(R.id.reserve_hotel_layout).performClick();
            assertEquals(36, shadowOf(free).getResultCode());   // the plus guide
            StartApplication.purchases = List.of(new Purchase("{\"purchaseState\":1}", ""));
            StationSearchActivity station = Robolectric.buildActivity(StationSearchActivity.class, page).setup().get();
            station.findViewById(R.id.reserve_hotel_layout).performClick();
            LoopbackRoutes.route("mbapi.transitapp.example", points.port());
            shadowOf(result).receiveResult(page, shadowOf(station).getResultCode(), shadowOf(station).getResultIntent());
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            for (int i = 0; i < 200 && points.names().isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            assertEquals(List.of("神田"), points.names());
        } finally {
            StartApplication.purchases = null;
            routes.stop();
            points.stop();
        }
    }

    /** Taps the row at position, which opens its context menu, and gives the menu's entries. */
    private static List<String> menuOf(MyPointEditFragment points, int position) {
        RecyclerView list = (RecyclerView) points.requireView().findViewById(R.id.id_0907d9);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            entries.add(String.valueOf(menu.getListView().getAdapter().getItem(i)));
        }
        return entries;
    }

    @Test
    public void registeredRouteIsSearchedWhenTapped() {
        ContentValues route = new ContentValues();
        route.put("name", "A,B,C");
        RuntimeEnvironment.getApplication().getContentResolver().insert(RouteContract.CONTENT_URI, route);
        RegisteredRouteActivity screen = Robolectric.buildActivity(RegisteredRouteActivity.class).setup().get();
        ListView list = (ListView) screen.getSupportFragmentManager().findFragmentById(screen.getBinding().fragmentContainer.getId()).requireView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals("A/B/C/true", search.getStringExtra("&f=") + "/" + search.getStringExtra("&k1=") + "/"
                + search.getStringExtra("&t=") + "/" + search.getBooleanExtra("RouteSearchSubmit", false));
    }

    @Test
    public void myRoutesOfAFreeUserAreCutToThree() {
        for (int i = 1; i <= 5; i++) {
            ContentValues route = new ContentValues();
            route.put("name", "route " + i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MyRouteContract.CONTENT_URI, route);
        }
        MyRouteActivity screen = Robolectric.buildActivity(MyRouteActivity.class).setup().get();
        // The server sync (its sort buttons) is for plus members: a free user gets the login panel.
        assertEquals(View.VISIBLE, screen.loginPanel.getVisibility());
        assertEquals(false, screen.sortOptionA.isEnabled());
        try (Cursor kept = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MyRouteContract.CONTENT_URI, new String[]{"name"}, null, null, null)) {
            assertEquals(3, kept.getCount());
        }
    }

    @Test
    public void aSingleRoutesEditMenuOffersOnlyItsDeletion() {
        ContentValues route = new ContentValues();
        route.put("name", "route 1");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MyRouteContract.CONTENT_URI, route);
        MyRouteActivity screen = Robolectric.buildActivity(MyRouteActivity.class).setup().get();
        screen.findViewById(R.id.editableButton).performLongClick();
        android.widget.ListAdapter items = ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().getAdapter();
        assertEquals(3, items.getCount());
        for (int i = 0; i < items.getCount(); i++) {
            android.view.MenuItem item = (android.view.MenuItem) items.getItem(i);
            assertEquals(item.getItemId() == R.id.context_edit_menu_del, item.isEnabled());
        }
    }

    /** The names listed once the list starts with first. */
    private static List<String> shown(MyPointEditFragment points, String first) throws InterruptedException {
        return shown(points, first, -1);
    }

    /** The names listed once the list starts with first and holds size rows (any, for -1). */
    private static List<String> shown(MyPointEditFragment points, String first, int size) throws InterruptedException {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 200 && (names.isEmpty() || !names.get(0).contains(first) || size >= 0 && names.size() != size); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            names.clear();
            if (points.getAdapter() != null) {
                for (Object item : points.getAdapter().getCurrentList()) {
                    names.add(((MyPointItem) item).name);
                }
            }
        }
        return names;
    }

    @Test
    public void theOlderMyPointsScreenOpensAsTheInputTabOpensItsTwin() {
        // the station input's my-point tab: a pick-only list shows the add button, no menu
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), MyPointActivityLegacy.class)
                .putExtra("EDIT_MYPOINT", false).putExtra("UNUSE", false);
        MyPointActivityLegacy picker = Robolectric.buildActivity(MyPointActivityLegacy.class, pick).setup().get();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.myPointAddButton).getVisibility());
        assertEquals(false, picker.onCreateOptionsMenu(new org.robolectric.fakes.RoboMenu(picker)));
        // the editing list hides it; its tabs refresh the settings
        MyPointActivityLegacy editor = Robolectric.buildActivity(MyPointActivityLegacy.class).setup().get();
        assertEquals(View.GONE, editor.findViewById(R.id.myPointAddButton).getVisibility());
        editor.findViewById(R.id.myPointRadioButton2).performClick();
        assertEquals(0, editor.listView.getAdapter().getCount());
    }
}
