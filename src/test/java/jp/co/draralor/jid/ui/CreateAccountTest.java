package jp.co.draralor.jid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import java.util.function.BooleanSupplier;

import jp.co.draralor.jid.server.AccountTestServer;
import jp.co.draralor.nrkj.R;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountService;

/** Account creation (e-mail, code mailed to it, password) against the loopback account server. */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountTest {
    private static final String MAIL = "ooooo@mail.example";
    private AccountTestServer server;

    @Before
    public void startServer() throws Exception {
        server = new AccountTestServer();
        LoopbackRoutes.route("ssl.transit-account.example", server.port());
        AccountService.setInstance(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the service's answers come through it). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen and sends the address: the server mails a code and the code step opens. */
    private CreateAccountActivity sendAddress() throws Exception {
        CreateAccountActivity screen = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        assertEquals(R.id.dst_create_input_email, nav(screen).getCurrentDestination().getId());
        ((EditText) screen.findViewById(R.id.input_account_email)).setText(MAIL);
        screen.findViewById(R.id.btn_send_code).performClick();
        await(() -> nav(screen).getCurrentDestination().getId() == R.id.dst_create_verification_code);
        assertEquals(R.id.dst_create_verification_code, nav(screen).getCurrentDestination().getId());
        assertNotNull(server.mailedCode(MAIL));
        return screen;
    }

    private static NavController nav(CreateAccountActivity screen) {
        Fragment host = screen.getSupportFragmentManager().findFragmentById(R.id.create_account_nav_host);
        return NavHostFragment.findNavController(host);
    }

    @Test
    public void mailedCodeAndPasswordCreateTheAccount() throws Exception {
        CreateAccountActivity screen = sendAddress();
        ((EditText) screen.findViewById(R.id.input_passcode)).setText(server.mailedCode(MAIL));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.dst_create_password, nav(screen).getCurrentDestination().getId());
        assertEquals(MAIL, ((TextView) screen.findViewById(R.id.text_confirmed_email)).getText().toString());

        ((EditText) screen.findViewById(R.id.input_password)).setText("walk2work");
        ((EditText) screen.findViewById(R.id.confirm_password)).setText("walk2work");
        screen.findViewById(R.id.btn_confirm).performClick();
        await(() -> AccountService.getInstance().isLoggedIn() && ShadowDialog.getLatestDialog() != null);
        assertTrue(server.hasAccount(MAIL));
        assertEquals(MAIL, AccountService.getInstance().accountStore.account.jid);
        // the success dialog; closing it closes the screen
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shorteningTheMatchedPasswordTurnsTheConfirmButtonOff() throws Exception {
        CreateAccountActivity screen = sendAddress();
        ((EditText) screen.findViewById(R.id.input_passcode)).setText(server.mailedCode(MAIL));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.input_password)).setText("walk2work");
        ((EditText) screen.findViewById(R.id.confirm_password)).setText("walk2work");
        assertTrue(screen.findViewById(R.id.btn_confirm).isEnabled());
        // the two fields no longer match: the account must not be created from either
        ((EditText) screen.findViewById(R.id.input_password)).setText("wal");
        assertFalse(screen.findViewById(R.id.btn_confirm).isEnabled());
    }

    @Test
    public void wrongPasscodeShowsTheScreensError() throws Exception {
        CreateAccountActivity screen = sendAddress();
        // the mailed code has six digits and never starts with 0
        ((EditText) screen.findViewById(R.id.input_passcode)).setText("000000");
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.jid_error_wrong_code), shadowOf(error).getMessage().toString());
        assertEquals(R.id.dst_create_verification_code, nav(screen).getCurrentDestination().getId());
    }

    @Test
    public void aBusyAddressIsSentAgainFromItsRetryDialog() throws Exception {
        server.busy(MAIL, true);
        CreateAccountActivity screen = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.input_account_email)).setText(MAIL);
        screen.findViewById(R.id.btn_send_code).performClick();
        String retry = screen.getString(R.string.text_13064f);   // the message of 10103's dialog
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && retry.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        server.busy(MAIL, false);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> nav(screen).getCurrentDestination().getId() == R.id.dst_create_verification_code);
        assertEquals(R.id.dst_create_verification_code, nav(screen).getCurrentDestination().getId());
    }
}
