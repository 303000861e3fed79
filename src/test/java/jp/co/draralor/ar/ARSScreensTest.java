package jp.co.draralor.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import jp.co.draralor.nrkj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
