package jp.co.draralor.nrkj.v3billing;

import android.view.View;

/**
 * Restore button of the purchase screen: sends again the term grant of a purchase whose grant
 * did not finish (restoreTicketState).
 */
public final class RestoreClickListener implements View.OnClickListener {

    private final IABillingV3Activity activity;

    public RestoreClickListener(IABillingV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.restoreTicketState();
    }
}
