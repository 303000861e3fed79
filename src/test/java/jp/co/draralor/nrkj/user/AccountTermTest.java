package jp.co.draralor.nrkj.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jp.co.draralor.jid.server.AccountTestServer;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.PlayBillingActivity;
import jp.co.draralor.nrkj.billing.server.PlusRegServer;
import jp.co.draralor.nrkj.other.OtherMenuActivity;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.SessionState;

/**
 * The account's paid term: the account screen, opened by the account entry once the stored id's
 * end date came (request 18, PlusRegServer's getenddate.cgi), shows the account from the stored-id
 * check (request 38, AccountTestServer's auth.cgi); the "More" hub shows the end date and days left,
 * also of a term changed meanwhile; a refused id; a paid purchase's days are added to the term
 * (request 31, addenddate.cgi).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTermTest {
    private static final String MAIL = "rider@mail.example";
    private AccountTestServer accounts;
    private PlusRegServer terms;

    @Before
    public void start() throws Exception {
        accounts = new AccountTestServer();
        terms = new PlusRegServer(AppConfig.secretSalt());
        LoopbackRoutes.route("auth.example", accounts.port());
        LoopbackRoutes.route("secure.route-service.example", terms.port());
        try (InputStream in = new URL("http://127.0.0.1:" + accounts.port()
                + "/nplusreg-android/createuser.cgi?jid=" + MAIL + "&pass=walk2work").openStream()) {
            in.readAllBytes();
        }
    }

    @After
    public void stop() {
        accounts.stop();
        terms.stop();
        AppState.clearSession();
        SessionState.clearActivityLogTag();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String day(int daysFromNow) {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, daysFromNow);
        return String.format(Locale.JAPAN, "%d/%2d/%2d", end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void accountScreenShowsTheServersAccountAndKeepsItValid() throws Exception {
        String eid = accounts.eidOf(MAIL);
        accounts.setTerm(MAIL, 40, false);
        terms.setTerm(eid, 40, false);
        AppSettings.saveStorageId(eid);
        UserActivity entry = Robolectric.buildActivity(UserActivity.class).setup().get();
        await(entry::isFinishing);
        Intent open = shadowOf(entry).getNextStartedActivity();
        assertEquals(40, AppState.getRemainingDays());

        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get();
        TextView period = screen.findViewById(R.id.valid_period);
        await(() -> period.getText().toString().startsWith(day(40)));
        assertEquals(MAIL, ((TextView) screen.findViewById(R.id.jid)).getText().toString());
        assertEquals(MAIL, ((TextView) screen.findViewById(R.id.my_mail)).getText().toString());
        assertTrue(period.getText().toString(), period.getText().toString().startsWith(day(40)));
        assertTrue(AppSettings.getBoolean2("valid", false));
    }

    @Test
    public void moreHubShowsTheTermFromTheEndDate() throws Exception {
        AppSettings.saveString("jid", "rider1");
        for (int days : new int[]{18, 48}) {
            // the term extended on the server: the hub opened again in the same process follows it
            terms.setTerm("rider1", days, false);
            OtherMenuActivity hub = Robolectric.buildActivity(OtherMenuActivity.class).setup().get();
            // the hub asks only while Play Billing is connected, which it never is here
            hub.startJidLogin();
            TextView expiry = hub.findViewById(R.id.expiryTextView);
            await(() -> expiry.getText().toString().contains(day(days)));
            assertTrue(expiry.getText().toString(), expiry.getText().toString().contains(day(days)));
            String left = ((TextView) hub.findViewById(R.id.remainingTextView)).getText().toString();
            assertTrue(left, left.contains("" + days));
        }
    }

    @Test
    @Config(qualifiers = "ja")
    public void aPaidPurchaseAddsItsDaysToTheTerm() throws Exception {
        LoopbackRoutes.route("ssl.transit-app.example", terms.port());
        // a new process holds no ticket list (PlayBillingTest leaves one, and the screen then skips its requests)
        PlayBillingActivity.ticketList = null;
        AppSettings.saveStorageId("S1");
        terms.setTerm("S1", 10, false).acceptPurchase("token-1");
        AppSettings.saveBoolean("INAPP_BILLING_ADDENDDATE", true);
        AppSettings.saveString("INAPP_BILLING_TICKETTYPE", RuntimeEnvironment.getApplication().getString(R.string.msg_ipass_day));
        AppSettings.saveInt(7, "INAPP_BILLING_TICKETSPAN");
        AppSettings.saveString("INAPP_BILLING_SIGNEDDATA", "{\"productId\":\"plus.day7\",\"purchaseToken\":\"token-1\"}");
        PlayBillingActivity screen = Robolectric.buildActivity(PlayBillingActivity.class).setup().get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith(screen.getString(R.string.mgs_rinmax)));
        assertEquals(17, AppState.getRemainingDays());
    }

    /** An account taken over by a code (its limit as the account screen's take-over saves it) shows the limit. */
    @Test
    @Config(qualifiers = "ja")
    public void theTakenOverAccountsLimitIsShownOnThePurchaseAndAccountScreens() throws Exception {
        LoopbackRoutes.route("ssl.transit-app.example", terms.addService("plus-android", "billing-key").port());
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(java.util.Map.of("account_code2", true));
        try {
            Calendar limit = Calendar.getInstance();
            limit.add(Calendar.DAY_OF_MONTH, 30);
            AppSettings.saveLong(limit.getTimeInMillis(), "ACCOUNT_INHERITING_LIMIT");
            String shown = String.format(Locale.ROOT, "%d/%02d/%02d", limit.get(Calendar.YEAR), limit.get(Calendar.MONTH) + 1, limit.get(Calendar.DAY_OF_MONTH));
            AppSettings.saveStorageId(accounts.eidOf(MAIL));   // an unpaid account
            PlayBillingActivity.ticketList = null;
            PlayBillingActivity purchase = Robolectric.buildActivity(PlayBillingActivity.class).setup().get();
            TextView period = purchase.findViewById(R.id.periodTextView);
            await(() -> shown.equals(period.getText().toString()));
            assertEquals(shown, period.getText().toString());
            UserInfoActivity account = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
            TextView valid = account.findViewById(R.id.valid_period);
            await(() -> shown.equals(valid.getText().toString()));
            assertEquals(shown, valid.getText().toString());
        } finally {
            PlayBillingActivity.ticketList = null;
            com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(java.util.Map.of("account_code2", false));
        }
    }

    @Test
    public void aRefusedIdGetsTheScreensNoticeAndIsNotValid() throws Exception {
        AppSettings.saveStorageId("E-unknown");
        AppSettings.saveBoolean("valid", true);
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.mh_other_pay_load_error) + "unknown id E-unknown(10011)",
                shadowOf(notice).getMessage().toString());
        assertFalse(AppSettings.getBoolean2("valid", false));
    }
}
