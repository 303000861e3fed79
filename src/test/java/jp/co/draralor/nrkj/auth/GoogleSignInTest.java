package jp.co.draralor.nrkj.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.server.PlusRegServer;
import jp.co.draralor.nrkj.traininformation.TrainInformationSettingTest;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.TransitUtils;

/**
 * Google sign-in from the sign-in screen (Play services present): with the keep-login box checked
 * the Google button opens Google's account picker; the chosen account's id token signs in to the
 * sign-in stand-in, whose id token the registration server (oidclogin.cgi, request 129) checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrainInformationSettingTest.PlayServicesPresent.class)
public class GoogleSignInTest {
    private PlusRegServer server;

    @Before
    public void start() throws Exception {
        server = new PlusRegServer(AppConfig.secretSalt());
        LoopbackRoutes.route("ssl.routes.example", server.port());
        LoopbackRoutes.route("secure.route-service.example", server.port());
    }

    @After
    public void stop() {
        server.stop();
        FirebaseAuth.getInstance().signOut();
    }

    /** The account as Google's picker returns it; idToken null or one carrying sub and email. */
    private static GoogleSignInAccount account(String sub, String email, boolean withToken) {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String idToken = base64.encodeToString("{\"alg\":\"RS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(("{\"sub\":\"" + sub + "\",\"email\":\"" + email + "\"}").getBytes(StandardCharsets.UTF_8)) + ".c2ln";
        return GoogleSignInAccount.zab(sub, withToken ? idToken : null, email, "Rider", null, null, null,
                System.currentTimeMillis() / 1000 + 3600, sub, new HashSet<>());
    }

    /** Signs in with the account the picker returns; the message of the dialog the screen then shows. */
    private static String signIn(GoogleSignInAccount account) throws InterruptedException {
        FirebaseAuthActivity signIn = Robolectric.buildActivity(FirebaseAuthActivity.class).setup().get();
        signIn.findViewById(R.id.chkLoginState).performClick();
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.btnLoginGoogle).getVisibility());
        signIn.findViewById(R.id.btnLoginGoogle).performClick();
        Intent picker = shadowOf(signIn).getNextStartedActivityForResult().intent;
        shadowOf(signIn).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        String shown = shownMessage();
        for (int i = 0; i < 3000 && shown == null; i++) {   // up to a minute: the answers come from loopback servers
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            shown = shownMessage();
        }
        return shown;
    }

    /** The message of the last alert shown (loading dialogs are none), or null. */
    private static String shownMessage() {
        String message = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof androidx.appcompat.app.AlertDialog) {
                message = ((TextView) shown.findViewById(android.R.id.message)).getText().toString();
            } else if (shown instanceof AlertDialog && !(shown instanceof ProgressDialog)) {
                message = shadowOf((AlertDialog) shown).getMessage().toString();
            }
        }
        return message;
    }

    @Test
    public void aLinkedAccountEndsAtTheCheckMailDialogAndStaysUnpaid() throws Exception {
        server.linkIdentity("g-1001");
        String shown = signIn(account("g-1001", "rider@mail.example", true));
        assertEquals(AppSettings.getStringRes(R.string.dialog_login_check_mail), shown);
        assertEquals("g-1001", AppSettings.getStringOrDefault("FIREBASE_USERID", ""));
        assertEquals(java.util.Arrays.asList("oidclogin.cgi", "getenddate.cgi"), server.requests());
        assertFalse(TransitUtils.checkValidStatus());
    }

    @Test
    public void anIdentityTheServerDoesNotKnowIsLoggedOutWithItsMessage() throws Exception {
        String shown = signIn(account("g-2002", "stranger@mail.example", true));
        assertEquals("no account is linked to stranger@mail.example\n", shown);
        assertEquals(java.util.Arrays.asList("oidclogin.cgi"), server.requests());
        assertTrue(AppSettings.getStringOrDefault("LOGOUT_DATA", "").contains("result_code=-99999"));
    }

    @Test
    public void anAccountWithoutIdTokenIsRefusedAndTheScreenSaysSo() throws Exception {
        assertEquals(AppSettings.getStringRes(R.string.login_failure), signIn(account("g-3003", "rider@mail.example", false)));
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
    }
}
