package jp.co.draralor.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import jp.co.draralor.nrkj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The AR view opens with its title, and its "my point" menu opens the point settings with their register tab. */
@RunWith(RobolectricTestRunner.class)
public class ARSScreensTest {
    @Test
    public void arViewOpensThePointSettings() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ARSMain.class).putExtra("TITLE_STRING_RESOURCE_ID", R.string.app_name);
        ARSMain main = Robolectric.buildActivity(ARSMain.class, open).setup().get();
        assertEquals(R.string.app_name, ARSGlobals.mResId);

        shadowOf(main).clickMenuItem(1);
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ARSSetMyPoint.class.getName(), settings.getComponent().getClassName());
        ARSSetMyPoint points = Robolectric.buildActivity(ARSSetMyPoint.class, settings).setup().get();
        assertEquals("reg", points.getTabHost().getCurrentTabTag());
        // the register tab's screen, which reads the AR view's resources
        assertFalse(Robolectric.buildActivity(ARSRegMyPoint.class, new Intent(points, ARSRegMyPoint.class)).setup().get().isFinishing());
    }

    /** Left while it waits for the first fix and then shown again, the AR view asks for the location again. */
    @Test
    public void theFirstFixIsAskedForAgainWhenTheViewComesBack() {
        ARSGlobals.FIRSTLOCATION = true;
        ARSGlobals.LAT = ARSGlobals.LON = 0;
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ARSMain.class).putExtra("TITLE_STRING_RESOURCE_ID", R.string.app_name);
        ActivityController<ARSMain> main = Robolectric.buildActivity(ARSMain.class, open).setup();
        assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());

        main.pause().stop().restart().start().resume();
        assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        assertNotNull(ARSGlobals.getlocation);
    }
}
