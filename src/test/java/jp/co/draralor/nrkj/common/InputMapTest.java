package jp.co.draralor.nrkj.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.concurrent.TimeUnit;

import jp.co.draralor.nrkj.Main;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.inputmap.MapStandIn;
import jp.co.draralor.nrkj.common.inputmap.server.NearbyStopServer;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The map input screen (nothing in the build opens it: the test opens it from the form's
 * departure input launcher): the nearby stops that the server finds around the map's centre become
 * markers; a marker chosen as departure goes back to the form; a long-pressed point goes back as an
 * arrival point.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class InputMapTest {
    private NearbyStopServer server;

    @Before
    public void start() throws Exception {
        // around the map's first centre (35.6905, 139.7000): two bus stops within 1000 m, one
        // farther, and a station (kind 1), which the bus-stop search (mkubun=2) leaves out
        server = new NearbyStopServer()
                .addStop("都庁前", 2, 35.6896, 139.6925)
                .addStop("新宿駅西口", 2, 35.6908, 139.6990)
                .addStop("中野駅", 2, 35.7056, 139.6657)
                .addStop("新宿", 1, 35.6905, 139.7000);
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
    }

    @After
    public void stop() {
        server.stop();
    }

    private static AlertDialog awaitDialog(AlertDialog before) throws InterruptedException {
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static InputMapActivity openMap(Intent intent, MapStandIn map) {
        InputMapActivity screen = Robolectric.buildActivity(InputMapActivity.class, intent).setup().get();
        screen.onMapReady(map.map);
        return screen;
    }

    @Test
    public void nearbyStopChosenAsDepartureFillsTheForm() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        RouteSearchActivity form = Robolectric.buildActivity(RouteSearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        MapStandIn map = new MapStandIn();
        form.fromInputLauncher.launch(new Intent(form, InputMapActivity.class));
        InputMapActivity screen = openMap(shadowOf(form).peekNextStartedActivityForResult().intent, map);
        screen.onCameraIdle();
        for (int i = 0; i < 200 && map.markers.isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, map.markers.size());
        Marker nearest = map.markers.get(0);
        assertEquals("新宿駅西口", nearest.getTitle());
        // the stop's own position, back on the map's datum
        assertEquals(35.6908, nearest.getPosition().latitude, 0.0002);
        assertEquals(139.6990, nearest.getPosition().longitude, 0.0002);

        AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        screen.onMarkerClick(nearest);
        awaitDialog(before).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity result = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(1, result.getResultIntent().getIntExtra("INTENT_PARAM_REQUESTCODE", 0));
        ShadowActivity.IntentForResult opened = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(opened.intent, result.getResultCode(), result.getResultIntent());
        assertEquals("B-新宿駅西口", form.departure);
        assertEquals("新宿駅西口", form.departureInput.getText().toString());
    }

    @Test
    public void longPressedPointGoesBackAsArrival() throws Exception {
        InputMapActivity screen = openMap(new Intent(RuntimeEnvironment.getApplication(), InputMapActivity.class), new MapStandIn());
        AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        screen.onMapLongClick(new LatLng(35.6905, 139.7000));
        awaitDialog(before).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        Intent answer = shadowOf(screen).getResultIntent();
        assertEquals(2, answer.getIntExtra("INTENT_PARAM_REQUESTCODE", 0));
        // no address for the point: the time label, with the point on the Tokyo datum in ms of arc
        String point = answer.getStringExtra("STATION_NAME");
        assertTrue(point, point.matches("x-選択地\\(\\d+/\\d+/\\d+-\\d+:\\d\\d\\)@POS\\d{18}"));
        long lat = Long.parseLong(point.substring(point.length() - 18, point.length() - 9));
        assertEquals(35.6905 - 0.0032, lat / 3600000.0, 0.0005);
    }

    @Test
    public void aFixBeforeTheMapIsReadyShowsTheHint() {
        InputMapActivity screen = Robolectric.buildActivity(InputMapActivity.class).setup().get();
        Location fix = new Location("gps");
        fix.setLatitude(35.6905);
        fix.setLongitude(139.7000);
        screen.showLocation(fix);
        assertEquals(screen.getString(R.string.input_map_text),
                ((TextView) screen.findViewById(R.id.input_map_text)).getText().toString());
    }
}
