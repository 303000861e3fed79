package jp.co.draralor.nrkj.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Phone sign-in, opened from the sign-in screen's phone button, against the sign-in stand-in: a number that is no 11-digit "0..." number is
 * ignored, a valid one is sent and refused, and the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAuthTest {
    @Test
    public void aRefusedVerificationIsShownAndAShortNumberIgnored() {
        FirebaseAuthActivity signIn = Robolectric.buildActivity(FirebaseAuthActivity.class).setup().get();
        signIn.findViewById(R.id.btnPhoneAuth).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        android.content.Intent open = org.robolectric.Shadows.shadowOf(signIn).getNextStartedActivity();
        ShadowDialog.reset();
        PhoneAuthActivity screen = Robolectric.buildActivity(PhoneAuthActivity.class, open).setup().get();
        EditText number = screen.findViewById(R.id.edtPhoneNumber);
        TextView send = screen.findViewById(R.id.txvSend);

        number.setText("0901234567");
        send.performClick();
        assertNull(ShadowDialog.getLatestDialog());

        number.setText("09012345678");
        send.performClick();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(refused.isShowing());
        assertEquals(screen.getString(R.string.auth_error), ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(refused)).getMessage().toString());
        assertEquals(screen.getString(R.string.auth_phone_title), ((TextView) screen.findViewById(R.id.txvTitle)).getText().toString());
        assertEquals(0, screen.authType);
    }
}
