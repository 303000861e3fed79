package jp.co.draralor.nrkj.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import jp.co.draralor.nrkj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Google sign-in from the sign-in screen: with the keep-login box checked the Google button opens
 * Google's account picker; the account it returns is passed to the sign-in stand-in, which
 * refuses it, and the screen says the login failed.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {
    @Test
    public void theChosenAccountIsRefusedAndTheScreenSaysSo() {
        FirebaseAuthActivity signIn = Robolectric.buildActivity(FirebaseAuthActivity.class).setup().get();
        signIn.findViewById(R.id.chkLoginState).performClick();
        assertTrue(signIn.findViewById(R.id.btnLoginGoogle).isEnabled());
        signIn.findViewById(R.id.btnLoginGoogle).performClick();
        Intent picker = shadowOf(signIn).getNextStartedActivityForResult().intent;

        // Google's picker returns the chosen account.
        shadowOf(signIn).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.createDefault()));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(signIn.getString(R.string.login_failure), shadowOf(shown).getMessage().toString());
    }
}
