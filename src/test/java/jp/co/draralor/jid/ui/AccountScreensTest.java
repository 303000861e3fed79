package jp.co.draralor.jid.ui;

import static jp.co.draralor.jid.ui.CreateAccountTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.jid.server.AccountTestServer;
import jp.co.draralor.nrkj.R;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountService;
import unnamed.JidError;
import unnamed.RequestCallback;
import unnamed.ServiceIds;

/** The account, deletion and debug screens, on accounts the loopback account server created. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private static final String PASSWORD = "walk2work";
    private AccountTestServer server;
    private AccountService service;

    @Before
    public void startServer() throws Exception {
        server = new AccountTestServer();
        LoopbackRoutes.route("ssl.transit-account.example", server.port());
        AccountService.setInstance(null);
        service = AccountService.getOrCreate(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** An account made on the server through the account service; it becomes the current one. */
    private void create(String mail) throws Exception {
        service.createUser(mail, PASSWORD, new RequestCallback() {
            @Override
            public void onResponse(Object result) {
            }

            @Override
            public void onFailure(JidError error) {
                throw new AssertionError(error.toString());
            }
        });
        await(() -> service.accountStore.account != null && service.accountStore.account.jid.equals(mail));
        assertTrue(server.hasAccount(mail));
    }

    @Test
    public void accountScreenShowsTheCurrentAccount() throws Exception {
        create("hana@mail.example");
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        await(() -> !screen.findViewById(R.id.id_090166).isShown());
        assertEquals(screen.getString(R.string.jid_account_id, "hana@mail.example"),
                ((TextView) screen.findViewById(R.id.account_jid)).getText().toString());
        // no paid period: a free account
        assertEquals(screen.getString(R.string.jid_plan_free), ((TextView) screen.findViewById(R.id.account_status_text)).getText().toString());
    }

    @Test
    public void loginWithAddressAndPasswordSignsIn() throws Exception {
        create("hana@mail.example");
        service.accountStore.deleteAccountFile();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.email_input_text)).setText("hana@mail.example");
        ((EditText) screen.findViewById(R.id.password_input_text)).setText(PASSWORD);
        screen.findViewById(R.id.login_button).performClick();
        // the address is confirmed first
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> service.isLoggedIn());
        assertEquals("hana@mail.example", service.accountStore.account.jid);
    }

    @Test
    public void passwordThenConfirmDeletesTheAccount() throws Exception {
        create("hana@mail.example");
        DeleteAccountActivity screen = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.password_input_text)).setText(PASSWORD);
        screen.findViewById(R.id.delete_confirmed_button).performClick();
        await(() -> screen.findViewById(R.id.password_input_text) == null);
        assertEquals("hana@mail.example", ((TextView) screen.findViewById(R.id.email_text)).getText().toString());

        screen.findViewById(R.id.delete_confirmed_button).performClick();
        await(() -> screen.findViewById(R.id.btn_confirm) != null);
        assertFalse(server.hasAccount("hana@mail.example"));
        assertFalse(service.isLoggedIn());
        screen.findViewById(R.id.btn_confirm).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Deletion opened while no account is stored (signed out meanwhile) goes to the login step. */
    @Test
    public void deletionWithoutAnAccountOpensTheLogin() throws Exception {
        service.accountStore.deleteAccountFile();
        DeleteAccountActivity screen = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        await(() -> screen.findViewById(R.id.login_button) != null);
        assertNotNull(screen.findViewById(R.id.login_button));
    }

    @Test
    public void debugScreenSwitchesTheCurrentAccount() throws Exception {
        create("hana@mail.example");
        create("kai@mail.example");
        DebugActivity screen = Robolectric.buildActivity(DebugActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.debug_account_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // both accounts, then the row that clears them
        assertEquals(3, list.getAdapter().getItemCount());
        TextView first = (TextView) list.findViewHolderForAdapterPosition(0).itemView;
        String mail = first.getText().toString().contains("hana@") ? "hana@mail.example" : "kai@mail.example";
        String other = mail.startsWith("hana") ? "kai@mail.example" : "hana@mail.example";
        assertEquals(other, service.accountStore.account.jid);
        first.performClick();
        assertEquals(mail, service.accountStore.account.jid);
    }

    /** A link back that the Eid expired, with no account stored, is reported as the expiry. */
    @Test
    public void anExpiredLinkWithoutAnAccountReportsTheExpiry() {
        service.accountStore.deleteAccountFile();
        JidError[] failure = new JidError[1];
        service.handleCallbackUri(ServiceIds.scheme(AccountService.appVersion) + "://expired", new RequestCallback() {
            @Override
            public void onResponse(Object result) {
            }

            @Override
            public void onFailure(JidError error) {
                failure[0] = error;
            }
        });
        assertEquals(10031, failure[0].code);
    }
}
