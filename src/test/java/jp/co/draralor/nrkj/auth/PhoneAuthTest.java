package jp.co.draralor.nrkj.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.cinema.WebScreensTest;
import jp.co.draralor.nrkj.common.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Phone sign-in against the sign-in stand-in: a number (11 digits from 0; a shorter one is
 * ignored) is sent a code, and the code entered signs in and hands the number back to the opener
 * (a web page's showsmsauth:// link); a wrong code is refused and the screen stays at code entry.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAuthTest {
    @After
    public void forgetTheNumber() {
        PhoneAuthActivity.pendingPhone = "";
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("appweb_whitelist", ""));
    }

    /** Enters the text and taps "send". */
    private static void send(PhoneAuthActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.edtPhoneNumber)).setText(text);
        screen.findViewById(R.id.txvSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRightCodeHandsTheNumberBackToThePage() {
        // The web pages the app may show in its own views (a remote setting).
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
                Collections.singletonMap("appweb_whitelist", "{\"domains\":[\"^https://www\\\\.transitapp\\\\.example/.*\"]}"));
        Intent open = new Intent().putExtra("WEBVIEW_TARGETURL", "https://www.transitapp.example/entry.html");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        assertTrue(WebScreensTest.click(page.webView, "showsmsauth://?returnurl=https%3A%2F%2Fwww.transitapp.example%2Fdone.html"));
        Intent auth = shadowOf(page).getNextStartedActivityForResult().intent;
        PhoneAuthActivity screen = Robolectric.buildActivity(PhoneAuthActivity.class, auth).setup().get();

        send(screen, "0901234567");
        assertEquals(0, screen.authType);
        send(screen, "09012345678");
        assertEquals(2, screen.authType);
        send(screen, PhoneAuthProvider.sentCode("+819012345678"));
        assertTrue(screen.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        shadowOf(page).receiveResult(auth, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("https://www.transitapp.example/done.html?phone=09012345678", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheScreenStaysAtCodeEntry() {
        FirebaseAuthActivity signIn = Robolectric.buildActivity(FirebaseAuthActivity.class).setup().get();
        signIn.findViewById(R.id.btnPhoneAuth).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent open = shadowOf(signIn).getNextStartedActivity();
        PhoneAuthActivity screen = Robolectric.buildActivity(PhoneAuthActivity.class, open).setup().get();

        send(screen, "08011112222");
        send(screen, PhoneAuthProvider.sentCode("+818011112222") + "0");
        assertFalse(screen.isFinishing());
        assertEquals(2, screen.authType);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
