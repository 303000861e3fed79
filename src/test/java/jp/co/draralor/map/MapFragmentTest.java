package jp.co.draralor.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.mapbox.mapboxsdk.maps.MapView;

import java.util.Calendar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.wnavi.WMapboxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The map fragment in the app's Mapbox screen: the SDK's map view under the fragment's controls.
 * The SDK's native renderer is not on the JVM: its package is instrumented, so its native methods
 * do nothing and the map view stays inert (no map becomes ready).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.mapbox.mapboxsdk")
public class MapFragmentTest {
    @Test
    public void mapboxScreenShowsTheMapFragment() {
        WMapboxActivity screen = Robolectric.buildActivity(WMapboxActivity.class).setup().get();
        MapFragment fragment = (MapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.wnavimapbox);
        ViewGroup root = (ViewGroup) fragment.requireView();
        assertTrue(root.getChildAt(0) instanceof MapView);
        TextView copyright = root.findViewById(R.id.copyright);
        assertEquals("© " + Calendar.getInstance().get(Calendar.YEAR) + " Draralor / ZENRIN", copyright.getText().toString());
        // no map yet (the renderer is native): the zoom buttons do nothing
        root.findViewById(R.id.zoom_in).performClick();
    }
}
