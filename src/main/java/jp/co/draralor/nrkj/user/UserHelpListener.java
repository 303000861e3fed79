package jp.co.draralor.nrkj.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The account screen's help button: opens the account help (the FAQ intent the screen
 * gives).
 */
public final class UserHelpListener implements View.OnClickListener {

    private final Activity activity;

    private final Intent intent;

    public UserHelpListener(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(intent);
    }
}
