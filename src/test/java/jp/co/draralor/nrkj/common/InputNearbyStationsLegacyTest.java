package jp.co.draralor.nrkj.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.widget.ListView;
import android.widget.RatingBar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.inputmap.server.NearbyStopServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.LocationTracker;
import unnamed.NearbyStationsFragment;
import unnamed.SuggestState;

/**
 * The nearby tab (opened as the input screen's tab intent opens it): a fix of its tracker asks the
 * text search CGI for the stops around it, the list shows them nearest first, and a tapped station
 * goes back with its name and position; the newer tab (InputNearbyStationsActivity) over the JSON search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class InputNearbyStationsLegacyTest {

    @Test
    public void aFixListsTheNearStationsAndATapReturnsOne() throws Exception {
        NearbyStopServer server = new NearbyStopServer()
                .addStop("新宿", 1, 35.6905, 139.7000)
                .addStop("代々木", 1, 35.6830, 139.7020);
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputNearbyStationsActivityLegacy.class)
                    .putExtra("TITLE_STRING_RESOURCE_ID", R.string.input_nearby_stations);
            InputNearbyStationsActivityLegacy screen = Robolectric.buildActivity(
                    InputNearbyStationsActivityLegacy.class, intent).setup().get();
            Location fix = new Location("gps");
            fix.setLatitude(35.6904);
            fix.setLongitude(139.7001);
            screen.locationTracker.latitude = fix.getLatitude();
            screen.locationTracker.longitude = fix.getLongitude();
            screen.locationTracker.locationListener.showLocation(fix);
            for (int i = 0; i < 200 && screen.resultList.getAdapter() == null; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            // here header, here row, stations header, then the stations nearest first
            assertEquals(5, screen.resultList.getAdapter().getCount());
            assertEquals("新宿", ((SuggestState) screen.resultList.getAdapter().getItem(3)).note);
            assertEquals("代々木", ((SuggestState) screen.resultList.getAdapter().getItem(4)).note);

            screen.resultList.performItemClick(null, 4, 4);
            assertTrue(screen.isFinishing());
            Intent answer = shadowOf(screen).getResultIntent();
            assertEquals("代々木", answer.getStringExtra("STATION_NAME"));
            assertTrue(answer.getIntExtra("INTENT_PARAM_LAT", 0) > 0);
        } finally {
            server.stop();
        }
    }

    /** The newer nearby tab: a fix of its tracker asks the JSON search, the tab lists the stations nearest first. */
    @Test
    public void theNearbyTabListsTheStationsOfTheJsonSearch() throws Exception {
        NearbyStopServer server = new NearbyStopServer().addStop("博多", 1, 33.5902, 130.4207).addStop("祇園", 1, 33.5930, 130.4140);
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
        try {
            InputNearbyStationsActivity screen = Robolectric.buildActivity(InputNearbyStationsActivity.class).setup().get();
            NearbyStationsFragment tab = null;
            for (Object f : screen.getSupportFragmentManager().getFragments()) {
                tab = f instanceof NearbyStationsFragment ? (NearbyStationsFragment) f : tab;
            }
            Location fix = new Location("gps");
            fix.setLatitude(33.5900);
            fix.setLongitude(130.4200);
            fix.setAccuracy(10);
            tab.getLocationDialog().handleLocation(fix);
            ListView list = tab.getViews().listView;
            for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() < 5); i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            // here header, here row, stations header, then the stations nearest first
            assertEquals("博多", ((SuggestState) list.getAdapter().getItem(3)).note);
            assertEquals("祇園", ((SuggestState) list.getAdapter().getItem(4)).note);
        } finally {
            server.stop();
        }
    }

    private static NearbyStationsFragment nearbyTab() {
        InputNearbyStationsActivity screen = Robolectric.buildActivity(InputNearbyStationsActivity.class).setup().get();
        NearbyStationsFragment tab = null;
        for (Object f : screen.getSupportFragmentManager().getFragments()) {
            tab = f instanceof NearbyStationsFragment ? (NearbyStationsFragment) f : tab;
        }
        return tab;
    }

    /** The positioning dialog cancelled, then the refresh button: the new fix still lists the stations. */
    @Test
    public void aSearchAfterTheDialogWasCancelledListsTheStations() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NearbyStopServer server = new NearbyStopServer().addStop("博多", 1, 33.5902, 130.4207).addStop("祇園", 1, 33.5930, 130.4140);
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
        try {
            NearbyStationsFragment tab = nearbyTab();
            ((Dialog) tab.getLocationDialog().accuracyDialog.dialog).cancel();
            ShadowLooper.idleMainLooper();
            tab.getViews().imageView.performClick();
            Location fix = new Location("gps");
            fix.setLatitude(33.5900);
            fix.setLongitude(130.4200);
            fix.setAccuracy(10);
            tab.getLocationDialog().handleLocation(fix);
            ListView list = tab.getViews().listView;
            for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() < 5); i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("博多", ((SuggestState) list.getAdapter().getItem(3)).note);
        } finally {
            server.stop();
        }
    }

    /** The positioning dialog's stars rate a fix's accuracy: a 100 m fix gets three of five. */
    @Test
    public void theDialogsStarsRateTheFixesAccuracy() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationTracker tracker = nearbyTab().getLocationDialog();
        RatingBar stars = (RatingBar) tracker.accuracyDialog.ratingBar;
        Location fix = new Location("gps");
        fix.setLatitude(33.5900);
        fix.setLongitude(130.4200);
        fix.setAccuracy(100);
        tracker.handleLocation(fix);
        assertEquals(3.0f, stars.getRating(), 0.0f);
    }
}
