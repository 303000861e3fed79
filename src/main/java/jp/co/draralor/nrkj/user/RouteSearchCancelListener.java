package jp.co.draralor.nrkj.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * The cancel button of the dialog for a registered but unpaid account: opens the route search (the intent the screen
 * gives) and closes the registration screen.
 */
public final class RouteSearchCancelListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    private final Intent intent;

    public RouteSearchCancelListener(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(intent);
        activity.finish();
    }
}
