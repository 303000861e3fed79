package jp.co.draralor.nrkj.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.server.PlusRegServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.TransitUtils;

/**
 * The ticket purchase screen (opened as the purchase confirmation opens it): a device without an
 * account id asks the registration server for one (request 32), then the ticket list (request 30);
 * only then Play Billing is connected, which has no store here: the screen says billing is
 * unsupported and the user stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class PlayBillingTest {
    @Test
    public void theTicketListComesBeforeTheStoreWhichAnswersUnpaid() throws Exception {
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
        PlusRegServer server = new PlusRegServer(AppConfig.secretSalt()).addService("plus-android", "billing-key")
                .addTicket("plus.month1", "1 month", "month", "30 days", false)
                .addTicket("plus.day7", "7 days", "day", "trial", true);
        LoopbackRoutes.route("ssl.transit-app.example", server.port());
        LoopbackRoutes.route("secure.route-service.example", server.port());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            PlayBillingActivity screen = Robolectric.buildActivity(PlayBillingActivity.class).setup().get();
            for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertEquals(Arrays.asList("getkey.cgi", "gettickets.cgi"), server.requests());
            assertEquals("A1", AppState.getAccountId());
            assertEquals(2, PlayBillingActivity.ticketList.ticketCount);
            assertEquals("plus.day7", PlayBillingActivity.ticketList.ticketIds[1]);
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(screen.getString(R.string.alert_iabilling_unsupported) + screen.getString(R.string.share_help),
                    shadowOf(shown).getMessage().toString());
            assertFalse(TransitUtils.checkValidStatus());
        } finally {
            server.stop();
        }
    }
}
