package jp.co.draralor.nrkj.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jp.co.draralor.jid.server.AccountTestServer;
import jp.co.draralor.nrkj.PreferenceUtil;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.user.server.LoginInfoServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AccountService;
import unnamed.AppSettings;
import unnamed.SessionState;

/**
 * The account screens of the older registration flow: registering from the account screen's
 * new-registration button and logging in against the loopback account server (AccountTestServer),
 * and the login information request from the login screen against the loopback LoginInfoServer.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRegistrationTest {
    private static final String MAIL = "rider@mail.example";
    private AccountTestServer accounts;

    @Before
    public void start() throws Exception {
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
        SessionState.alertText = null;
        AccountService.setInstance(null);
        accounts = new AccountTestServer();
        LoopbackRoutes.route("ssl.transit-account.example", accounts.port());
    }

    @After
    public void stop() {
        accounts.stop();
        AccountService.setInstance(null);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void newRegistrationCreatesTheAccountAndOpensTheRouteSearch() throws Exception {
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        user.findViewById(R.id.new_registration).performClick();
        Intent open = shadowOf(user).getNextStartedActivity();
        UserRegActivity form = Robolectric.buildActivity(UserRegActivity.class, open).setup().get();
        type(form, R.id.EditTextJid, "rider1");
        type(form, R.id.EditTextPasswd, "walk2work");
        type(form, R.id.EditTextMail, "rider@mail.example ");
        form.findViewById(R.id.re_registration).performClick();
        await(() -> AppSettings.getBoolean2("valid", false));

        assertTrue(accounts.hasAccount(MAIL));
        assertEquals("rider1", AppSettings.getString2("jid"));
        assertEquals("walk2work", AppSettings.getString2("passwd"));
        assertTrue(shownMessage().startsWith(form.getString(R.string.userregok)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RouteSearchActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    @Test
    public void aFullWidthAtMarkIsSentAsAnAtMark() throws Exception {
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        user.findViewById(R.id.new_registration).performClick();
        UserRegActivity form = Robolectric.buildActivity(UserRegActivity.class, shadowOf(user).getNextStartedActivity()).setup().get();
        type(form, R.id.EditTextJid, "rider1");
        type(form, R.id.EditTextPasswd, "walk2work");
        type(form, R.id.EditTextMail, "rider＠mail.example\u3000");
        form.findViewById(R.id.re_registration).performClick();
        await(() -> AppSettings.getBoolean2("valid", false));
        assertTrue(accounts.hasAccount(MAIL));
    }

    @Test
    public void loginNeedsTheAccountsPassword() throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + accounts.port()
                + "/nplusreg-android/createuser.cgi?jid=" + MAIL + "&pass=walk2work").openStream()) {
            in.readAllBytes();
        }
        ReRegActivity login = Robolectric.buildActivity(ReRegActivity.class).setup().get();
        type(login, R.id.EditTextJid, MAIL);
        type(login, R.id.EditTextPasswd, "walk2wrk");
        login.findViewById(R.id.login).performClick();
        await(() -> shownMessage() != null);
        assertEquals(login.getString(R.string.error_network), shownMessage());
        assertEquals("", AppSettings.getString2("jid"));

        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        type(login, R.id.EditTextPasswd, "walk2work");
        login.findViewById(R.id.login).performClick();
        await(() -> AppSettings.getBoolean2("valid", false));
        assertEquals(MAIL, AppSettings.getString2("jid"));
        assertTrue(shownMessage().startsWith(login.getString(R.string.userloginok)));
    }

    @Test
    public void loginInformationIsMailedToAKnownAddressOnly() throws Exception {
        LoginInfoServer server = new LoginInfoServer();
        server.addAccount(MAIL, "rider1");
        LoopbackRoutes.route("ssl.service.example", server.port());
        try {
            ReRegActivity login = Robolectric.buildActivity(ReRegActivity.class).setup().get();
            login.findViewById(R.id.request_jid_password).performClick();
            Intent open = shadowOf(login).getNextStartedActivity();
            RequestPasswordActivity screen = Robolectric.buildActivity(RequestPasswordActivity.class, open).setup().get();
            // no address: the screen only says so
            screen.findViewById(R.id.request_password).performClick();
            assertEquals(screen.getString(R.string.err_input_mail), shownMessage());

            type(screen, R.id.EditTextMail, MAIL);
            screen.findViewById(R.id.request_password).performClick();
            assertEquals(screen.getString(R.string.alert_requestPassword_check), shownMessage());
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> screen.getString(R.string.request_password_sent_h1u).equals(shownMessage()));
            assertEquals(screen.getString(R.string.request_password_sent_h1u), shownMessage());
            assertEquals("[" + MAIL + ":rider1]", server.mailed().toString());
            assertEquals(1, PreferenceUtil.getInt(screen, "requestpassword_count", 0));

            type(screen, R.id.EditTextMail, "nobody@mail.example");
            screen.findViewById(R.id.request_password).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> PreferenceUtil.getInt(screen, "requestpassword_count", 0) == 2);
            assertEquals("No account is registered with this mail address.\n", shownMessage());

            // a third request today is the last one allowed
            type(screen, R.id.EditTextMail, MAIL);
            screen.findViewById(R.id.request_password).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> PreferenceUtil.getInt(screen, "requestpassword_count", 0) == 3);
            screen.findViewById(R.id.request_password).performClick();
            assertEquals(screen.getString(R.string.alert_requestPassword_overCapacity), shownMessage());
            assertEquals(2, server.mailed().size());
        } finally {
            server.stop();
        }
    }
}
