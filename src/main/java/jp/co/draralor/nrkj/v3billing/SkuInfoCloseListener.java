package jp.co.draralor.nrkj.v3billing;

import android.content.DialogInterface;

/**
 * Close of the ticket information shown to a user without an account: the screen goes on to
 * the term look-up (request 18).
 */
public final class SkuInfoCloseListener implements DialogInterface.OnClickListener {

    private final IABillingV3Activity activity;

    public SkuInfoCloseListener(IABillingV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        IABillingV3Activity.getEndDate(activity);
    }
}
