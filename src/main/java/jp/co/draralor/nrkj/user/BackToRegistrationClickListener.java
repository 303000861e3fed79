package jp.co.draralor.nrkj.user;

import android.content.Intent;
import android.view.View;

/** The login screen's new-registration button: opens the registration form instead. */
public final class BackToRegistrationClickListener implements View.OnClickListener {

    private final ReRegActivity activity;

    public BackToRegistrationClickListener(ReRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, UserRegActivity.class));
        activity.finish();
    }
}
