package jp.co.draralor.nrkj.other;

import android.content.DialogInterface;

/**
 * "Continue" of ReservationCodeActivity's not-logged-in notice: closes the notice and leaves the
 * screen usable without an account.
 */
public final class ContinueButtonListener implements DialogInterface.OnClickListener {
    private final ReservationCodeActivity activity;

    public ContinueButtonListener(ReservationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
