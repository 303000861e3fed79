package jp.co.draralor.nrkj.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppSettings;

/**
 * The temporary registration screen (opened as the account screen opens it for a temporary
 * user): it shows the temporary id and password, and its send button writes the registration
 * mail that carries the account's storage id.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTempRegTest {
    @Test
    public void showsTheTemporaryAccountAndMailsItsStorageId() {
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
        AppSettings.saveString("jid", "tmp0042");
        AppSettings.saveString("passwd", "pw42");
        AppSettings.saveStorageId("S0042");
        UserTempRegActivity screen = Robolectric.buildActivity(UserTempRegActivity.class).setup().get();
        assertEquals("仮JID:tmp0042\nパスワード:pw42", ((TextView) screen.findViewById(R.id.userTempJidPasswordText)).getText().toString());

        screen.findViewById(R.id.userTempSendButton).performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("registration@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("jupdate://strg=S0042"));
        assertTrue(screen.isFinishing());
    }
}
