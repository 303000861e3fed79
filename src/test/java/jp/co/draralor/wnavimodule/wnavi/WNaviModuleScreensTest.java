package jp.co.draralor.wnavimodule.wnavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import jp.co.draralor.nrkj.wnavi.WNaviMapActivity;
import jp.co.draralor.wnavimodule.libs.gps.GPSLib;
import jp.co.draralor.wnavimodule.modules.map.MapView;
import jp.co.draralor.wnavimodule.wnavi.account.AccountActivity;
import jp.co.draralor.wnavimodule.wnavi.browser.Browser;
import jp.co.draralor.wnavimodule.wnavi.browser.WebActivity;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The walking-navigation module's own screens: its host screen adds the map, and from the map the
 * app hosts (WNaviMapActivity), the browser menu opens the web search and the module opens its
 * account screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WNaviModuleScreensTest {
    @After
    public void clearMap() {
        MapView.clearMapView();
        GPSLib.closeReceiver(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theModulesHostScreenAddsTheMap() {
        WNaviLibActivity host = Robolectric.buildActivity(WNaviLibActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(WNaviLib.findFragment(host));
    }

    @Test
    public void theMapOpensTheWebSearchAndTheAccountScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WNaviMapActivity.class)
                .putExtra("STARTNAME", "Start").putExtra("STARTLAT", 128467000).putExtra("STARTLON", 502965000)
                .putExtra("ENDNAME", "Goal").putExtra("ENDLAT", 128470000).putExtra("ENDLON", 502970000);
        WNaviMapActivity map = Robolectric.buildActivity(WNaviMapActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        new Browser(AppCmm.getActivity(), 1); // the module's browser menu
        Intent web = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(WebActivity.class, web).setup().get().isFinishing());

        AppCmm.startAccountActivity();
        Intent account = shadowOf(map).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), account.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(AccountActivity.class, account).setup().get().isFinishing());
    }
}
