package jp.co.draralor.nrkj.user;

import android.content.DialogInterface;

/** OK of the password request's confirmation: sends the request. */
public final class ConfirmRequestListener implements DialogInterface.OnClickListener {

    private final RequestPasswordActivity activity;

    public ConfirmRequestListener(RequestPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RequestPasswordActivity.startRequest(activity);
    }
}
