package jp.co.draralor.nrkj.wnavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.wnavimodule.libs.maputil.ShadowMapUtilJNILib;
import jp.co.draralor.wnavimodule.libs.poisearch.ShadowPoiSearchJNILib;
import jp.co.draralor.wnavimodule.modules.map.MapView;
import jp.co.draralor.wnavimodule.wnavi.WNaviLib;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's walking map hosts the walking-navigation module's map for the points it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"jp.co.draralor.wnavimodule.libs.maputil", "jp.co.draralor.wnavimodule.libs.poisearch"},
        shadows = {ShadowMapUtilJNILib.class, ShadowPoiSearchJNILib.class})
public class WNaviMapActivityTest {
    @After
    public void clearMap() {
        MapView.clearMapView();
    }

    @Test
    public void walkingMapAddsTheModulesMapBetweenTheGivenPoints() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WNaviMapActivity.class)
                .putExtra("STARTNAME", "Start").putExtra("STARTLAT", 128467000).putExtra("STARTLON", 502965000)
                .putExtra("ENDNAME", "Goal").putExtra("ENDLAT", 128470000).putExtra("ENDLON", 502970000);
        WNaviMapActivity screen = Robolectric.buildActivity(WNaviMapActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(WNaviLib.findFragment(screen));
        assertEquals(R.id.wnavimap, ((android.view.View) WNaviLib.findFragment(screen).getView().getParent()).getId());
    }
}
