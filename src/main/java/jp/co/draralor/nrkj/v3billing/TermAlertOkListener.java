package jp.co.draralor.nrkj.v3billing;

import android.content.DialogInterface;

/**
 * OK of the purchase screen's term message (alertTermValidity): when the screen's termAlertFlag
 * was set for the message (long term left, error, auto renewal, billing unsupported) the screen
 * closes; else it stays to show the refreshed term. bOthers tells that a free-trial term was
 * granted.
 */
public final class TermAlertOkListener implements DialogInterface.OnClickListener {

    private final IABillingV3Activity activity;
    private final boolean bOthers;

    public TermAlertOkListener(IABillingV3Activity activity, boolean bOthers) {
        this.activity = activity;
        this.bOthers = bOthers;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.termAlertFlag) {
            activity.finish();
        }
    }
}
