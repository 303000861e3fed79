package jp.co.draralor.nrkj.v3billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.util.Collections;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.server.PlusRegServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.SessionState;
import unnamed.TransitUtils;

/**
 * The in-app billing v3 ticket screen (opened as the station map's menu opens it): without a
 * security key it asks the registration server for one (request 32) and only then sets up
 * billing, whose stand-in fails: the screen says billing is unsupported; an unknown service gets
 * the server's message instead and no setup.
 */
@RunWith(RobolectricTestRunner.class)
public class IABillingTest {
    private static AlertDialog open(PlusRegServer server) {
        LoopbackRoutes.route("ssl.transit-app.example", server.port());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(IABillingV3Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theKeyComesBeforeTheSetupWhichAnswersUnpaid() throws Exception {
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
        AlertDialog refused = open(new PlusRegServer(AppConfig.secretSalt()).addService("other-service", "x"));
        assertEquals("unknown service plus-android", shadowOf(refused).getMessage().toString().trim());

        ShadowAlertDialog.reset();
        PlusRegServer server = new PlusRegServer(AppConfig.secretSalt()).addService("plus-android", "billing-key");
        AlertDialog shown = open(server);
        assertEquals(Collections.singletonList("getkey.cgi"), server.requests());
        assertEquals("billing-key", SessionState.getSecurityKey());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alert_iabilling_unsupported),
                shadowOf(shown).getMessage().toString());
        assertFalse(TransitUtils.checkValidStatus());
    }
}
