package jp.co.draralor.nrkj.other;

import android.content.DialogInterface;
import android.content.Intent;

import jp.co.draralor.jid.ui.LoginActivity;

/**
 * "Log in" of ReservationCodeActivity's not-logged-in notice: opens the account login
 * (jid LoginActivity, as the billing screens' login buttons open it).
 */
public final class LoginButtonListener implements DialogInterface.OnClickListener {
    private final ReservationCodeActivity activity;

    public LoginButtonListener(ReservationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
