package jp.co.draralor.nrkj.user;

import android.view.View;

/** The password request button: checks the address and asks for confirmation. */
public final class RequestClickListener implements View.OnClickListener {

    private final RequestPasswordActivity activity;

    public RequestClickListener(RequestPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RequestPasswordActivity.confirmRequest(activity);
    }
}
