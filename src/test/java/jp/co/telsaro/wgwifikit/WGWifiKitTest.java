package jp.co.telsaro.wgwifikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.co.telsaro.wgwifikit.account.WGWifiAccount;

/**
 * Set-up of the Wi-Fi kit: one shared manager, and no account call before initialize.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WGWifiKitTest {

    /** A new process: other screens' tests may have built the shared manager already. */
    @Before
    public void newProcess() throws Exception {
        Field instance = WGWifiKit.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void sharedManagerRefusesAccountCallsUntilInitialized() {
        Application app = RuntimeEnvironment.getApplication();
        WGWifiManager manager = WGWifiKit.sharedManager(app);
        assertSame(manager, WGWifiKit.sharedManager(app));
        assertEquals("Terms of use", manager.termsOfUse());

        List<WGWifiKitError> errors = new ArrayList<>();
        manager.signIn("wig-1", new WGWifiCallback<WGWifiAccount, WGWifiKitError>() {
            @Override
            public void onSuccess(WGWifiAccount account) {
            }

            @Override
            public void onFailure(WGWifiKitError error) {
                errors.add(error);
            }
        });
        assertEquals(1, errors.size());
        assertEquals(WGWifiKitError.INVALID_APPLICATION_ID, errors.get(0));
        assertTrue(manager.allAccounts().isEmpty());
        assertFalse(manager.enableAutoConnect());
    }
}
