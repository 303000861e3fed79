package jp.co.draralor.nrkj.myData;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.draralor.nrkj.myData.server.MyPointServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;
import unnamed.MyPointEditFragment;
import unnamed.MyPointItem;
import unnamed.MyRouteContract;
import unnamed.RouteContract;

/**
 * My data, opened as the settings open it: my points (the server's list, sorted as the user
 * picks), the registered routes (a tapped route is searched at once) and my routes (a free user
 * keeps three).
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
            MyPointEditFragment points = (MyPointEditFragment) screen.getSupportFragmentManager().findFragmentById(2131298264);
            assertEquals(List.of("Home", "Work", "Gym"), shown(points, "Home"));
            // The "use count" choice asks the server for the list by count.
            points.requireView().findViewById(2131297394).performClick();
            assertEquals(List.of("Work", "Home", "Gym"), shown(points, "Work"));
        } finally {
            server.stop();
        }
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
        Robolectric.buildActivity(MyRouteActivity.class).setup();
        try (Cursor kept = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MyRouteContract.CONTENT_URI, new String[]{"name"}, null, null, null)) {
            assertEquals(3, kept.getCount());
        }
    }

    /** The names listed once the list starts with first. */
    private static List<String> shown(MyPointEditFragment points, String first) throws InterruptedException {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 200 && (names.isEmpty() || !names.get(0).contains(first)); i++) {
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
}
