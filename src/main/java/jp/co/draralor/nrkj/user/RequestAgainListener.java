package jp.co.draralor.nrkj.user;

import android.content.DialogInterface;

/** The result dialog's "request again" button: checks the address and asks again. */
public final class RequestAgainListener implements DialogInterface.OnClickListener {

    private final RequestPasswordActivity activity;

    public RequestAgainListener(RequestPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RequestPasswordActivity.confirmRequest(activity);
    }
}
