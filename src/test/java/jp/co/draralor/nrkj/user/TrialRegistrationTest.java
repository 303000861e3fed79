package jp.co.draralor.nrkj.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.server.PlusRegServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.TransitUtils;

/**
 * The free trial of the registration page: its trial button checks the device (checkdid.cgi),
 * then creates a temporary account (createuser.cgi, request 47), which is kept and shown on the
 * temporary registration screen; the paid check still says unpaid. Asking again with the account
 * made is refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialRegistrationTest {
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        T got = value.get();
        for (int i = 0; i < 100 && got == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            got = value.get();
        }
        return got;
    }

    private static Intent trial(RegistrationWebActivity page) throws InterruptedException {
        page.button4.performClick();
        return await(() -> shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void theTrialButtonCreatesAndShowsATemporaryAccount() throws Exception {
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
        PlusRegServer server = new PlusRegServer(AppConfig.secretSalt());
        LoopbackRoutes.route("ssl.vendor.example", server.port());
        try {
            Intent open = new Intent().putExtra("URL", "https://www.example/plus/index.html");
            RegistrationWebActivity page = Robolectric.buildActivity(RegistrationWebActivity.class, open).setup().get();
            Intent shown = trial(page);
            assertEquals(UserTempRegActivity.class.getName(), shown.getComponent().getClassName());
            assertEquals("T1", AppSettings.getStorageId());
            String[] account = server.createdAccount("T1");
            Activity temp = Robolectric.buildActivity(UserTempRegActivity.class, shown).setup().get();
            assertEquals("仮JID:" + account[0] + "\nパスワード:" + account[1],
                    ((TextView) temp.findViewById(R.id.userTempJidPasswordText)).getText().toString());
            assertFalse(TransitUtils.checkValidStatus());

            page.button4.performClick();
            assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog()) != null);
            assertEquals("already registered as " + account[0],
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            server.stop();
        }
    }
}
