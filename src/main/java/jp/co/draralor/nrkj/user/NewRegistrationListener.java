package jp.co.draralor.nrkj.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The account screen's new-registration button: opens the registration form (the intent the
 * screen gives).
 */
public final class NewRegistrationListener implements View.OnClickListener {

    private final Activity activity;

    private final Intent intent;

    public NewRegistrationListener(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(intent);
    }
}
