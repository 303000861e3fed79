package jp.co.draralor.nrkj.user;

import android.content.Intent;
import android.view.View;

/** The login screen's "forgot your login information" button: opens the password request. */
public final class RequestPasswordClickListener implements View.OnClickListener {

    private final ReRegActivity activity;

    public RequestPasswordClickListener(ReRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, RequestPasswordActivity.class));
    }
}
