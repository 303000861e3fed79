package jp.co.draralor.ar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** AR landmarks around the device's position, and the user's own point kept and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ARSLandmarkTest {
    private static final int LAT = 128467000, LON = 502965000;

    @Before
    public void startAtKnownPosition() {
        // a known position: ARSMain reuses it instead of waiting for a fix
        ARSGlobals.FIRSTLOCATION = false;
        ARSGlobals.LAT = LAT;
        ARSGlobals.LON = LON;
        ARSGlobals.MYLAT = ARSGlobals.MYLON = 0;
        ARSGlobals.name = new Paint();
        Robolectric.buildActivity(ARSMain.class, new Intent().putExtra("TITLE_STRING_RESOURCE_ID", 0)).create();
        ARSGlobals.STATIONNUM = 2;
        ARSGlobals.STATION = new String[]{"Far", "Near", null, null};
        ARSGlobals.STATIONETC = new int[4][ARSGlobals.STATIONETCNUM];
        ARSGlobals.STATIONETC[0][ARSGlobals.STETC_LAT] = LAT + 40000;
        ARSGlobals.STATIONETC[0][ARSGlobals.STETC_LON] = LON;
        ARSGlobals.STATIONETC[1][ARSGlobals.STETC_LAT] = LAT + 2000;
        ARSGlobals.STATIONETC[1][ARSGlobals.STETC_LON] = LON + 2000;
    }

    @Test
    public void landmarksAreSortedByDistanceFromPosition() {
        ARSGlobals.setStetc();
        assertEquals(3, ARSGlobals.STATIONNUM);
        // the built-in landmark is 519 ms north and 60 ms east: nearest of all
        assertArrayEquals(new String[]{"サンプル社", "Near", "Far"}, Arrays.copyOf(ARSGlobals.STATION, 3));
        for (int i = 1; i < 3; i++) {
            assertTrue(ARSGlobals.STATIONETC[i - 1][ARSGlobals.STETC_DIS] <= ARSGlobals.STATIONETC[i][ARSGlobals.STETC_DIS]);
        }
        assertEquals(1200, ARSGlobals.STATIONETC[2][ARSGlobals.STETC_DIS]);
    }

    @Test
    public void myPointIsKeptThenDeleted() {
        ARSGlobals.setStetc();
        ARSGlobals.setMyPoint(LAT + 20000, LON);
        assertEquals(4, ARSGlobals.STATIONNUM);
        assertEquals("MyPoint", ARSGlobals.STATION[2]);
        assertEquals(String.valueOf(LAT + 20000), ARSGlobals.arsmain.getSharedPreferences("Preferences", 0).getString("MYLATITUDE", ""));

        ARSDelMyPoint del = Robolectric.buildActivity(ARSDelMyPoint.class).create().get();
        del.findViewById(jp.co.draralor.nrkj.R.id.del).performClick();
        assertTrue(del.isFinishing());
        assertEquals(3, ARSGlobals.STATIONNUM);
        assertEquals(0, ARSGlobals.MYLAT);
        assertTrue(Arrays.asList(ARSGlobals.STATION).subList(0, 3).indexOf("MyPoint") < 0);
    }

    @Test
    public void clearingWithoutMyPointKeepsEveryLandmark() {
        ARSGlobals.setStetc();
        ARSGlobals.setMyPoint(0, 0);
        assertEquals(3, ARSGlobals.STATIONNUM);
        assertArrayEquals(new String[]{"サンプル社", "Near", "Far"}, Arrays.copyOf(ARSGlobals.STATION, 3));
    }

    @Test
    public void myPointIsRegisteredByCoordinatesOnTheScreen() {
        ARSGlobals.setStetc();
        ARSRegMyPoint reg = Robolectric.buildActivity(ARSRegMyPoint.class).create().get();
        ((android.widget.RadioGroup) reg.findViewById(jp.co.draralor.nrkj.R.id.radio)).check(jp.co.draralor.nrkj.R.id.radio_manual);
        ((android.widget.EditText) reg.findViewById(jp.co.draralor.nrkj.R.id.lat_edt)).setText("35.5");
        ((android.widget.EditText) reg.findViewById(jp.co.draralor.nrkj.R.id.lon_edt)).setText("139.75");
        reg.findViewById(jp.co.draralor.nrkj.R.id.reg).performClick();
        assertTrue(reg.isFinishing());
        // degrees to milliseconds of arc: 35.5 * 3600000
        assertEquals(127800000, ARSGlobals.MYLAT);
        assertEquals(503100000, ARSGlobals.MYLON);
        assertTrue(Arrays.asList(ARSGlobals.STATION).subList(0, ARSGlobals.STATIONNUM).contains("MyPoint"));
    }

    @Test
    public void myPointIsRegisteredByCoordinatesAfterTheScreenTurns() {
        ARSGlobals.setStetc();
        ARSRegMyPoint reg = Robolectric.buildActivity(ARSRegMyPoint.class).create().get();
        ((android.widget.RadioGroup) reg.findViewById(jp.co.draralor.nrkj.R.id.radio)).check(jp.co.draralor.nrkj.R.id.radio_manual);
        // the screen handles the turn itself: a new layout in place of the old one
        reg.onConfigurationChanged(new android.content.res.Configuration(reg.getResources().getConfiguration()));
        ((android.widget.EditText) reg.findViewById(jp.co.draralor.nrkj.R.id.lat_edt)).setText("35.5");
        ((android.widget.EditText) reg.findViewById(jp.co.draralor.nrkj.R.id.lon_edt)).setText("139.75");
        reg.findViewById(jp.co.draralor.nrkj.R.id.reg).performClick();
        assertTrue(reg.isFinishing());
        assertEquals(127800000, ARSGlobals.MYLAT);
    }
}
