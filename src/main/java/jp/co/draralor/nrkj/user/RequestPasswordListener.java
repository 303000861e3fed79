package jp.co.draralor.nrkj.user;

import android.content.Intent;
import android.view.View;

/** The account screen's "forgot your login information" button: opens the password request. */
public final class RequestPasswordListener implements View.OnClickListener {

    private final UserActivity activity;

    public RequestPasswordListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, RequestPasswordActivity.class));
    }
}
