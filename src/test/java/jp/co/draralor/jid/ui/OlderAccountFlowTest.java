package jp.co.draralor.jid.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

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

import unnamed.AccountService;

/** The older account-creation flow (StartFragment, InputPasscodeFragment) against the loopback account server. */
@RunWith(RobolectricTestRunner.class)
public class OlderAccountFlowTest {
    private static final String MAIL = "hana@mail.example";
    private AccountTestServer server;

    /** Plain activity hosting the older flow's navigation graph. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                NavHostFragment host = NavHostFragment.create(R.xml.nav_older_account);
                getSupportFragmentManager().beginTransaction()
                        .replace(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
            }
        }

        NavController nav() {
            return NavHostFragment.findNavController(getSupportFragmentManager().findFragmentById(android.R.id.content));
        }
    }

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

    @Test
    public void mailedCodeLeadsToPasscodeStepAndWrongCodeIsRefused() throws Exception {
        Host screen = Robolectric.buildActivity(Host.class).setup().get();
        assertEquals(R.id.startFragment, screen.nav().getCurrentDestination().getId());
        ((EditText) screen.findViewById(R.id.input_verify_email)).setText(MAIL);
        screen.findViewById(R.id.btn_lib_verify).performClick();
        CreateAccountTest.await(() -> screen.nav().getCurrentDestination().getId() == R.id.inputPasscodeFragment);
        assertEquals(R.id.inputPasscodeFragment, screen.nav().getCurrentDestination().getId());
        String code = server.mailedCode(MAIL);
        assertEquals(6, code.length());

        ((EditText) screen.findViewById(R.id.input_passcode))
                .setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.jp_co_draralor_jid_error_incorrect_verification_code),
                shadowOf(error).getMessage().toString());
        assertEquals(R.id.inputPasscodeFragment, screen.nav().getCurrentDestination().getId());
    }
}
