package jp.co.draralor.nrkj.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.draralor.jid.ui.LoginActivity;
import jp.co.draralor.nrkj.R;

/**
 * The reservation code screen, opened with a plain intent (nothing in the build opens it): with no
 * account its notice offers the login; a typed code goes to the reservation server (request 104),
 * which no server answers here, so the screen says the ticket failed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReservationCodeTest {
    @Test
    public void aCodeWithoutAnAnswerEndsInTheFailureText() throws Exception {
        ReservationCodeActivity screen = Robolectric.buildActivity(ReservationCodeActivity.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        ((EditText) screen.findViewById(R.id.reservationCodeInput)).setText("R-1234");
        screen.findViewById(R.id.reservationCodeButton).performClick();
        TextView result = screen.findViewById(R.id.result);
        for (int i = 0; i < 200 && result.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals("チケットの発行に失敗しました。", result.getText().toString());
    }
}
