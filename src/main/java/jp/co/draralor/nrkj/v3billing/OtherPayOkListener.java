package jp.co.draralor.nrkj.v3billing;

import android.content.DialogInterface;

/**
 * OK of the purchase screen's "already paid another way" dialog: closes the screen.
 */
public final class OtherPayOkListener implements DialogInterface.OnClickListener {

    private final IABillingV3Activity activity;

    public OtherPayOkListener(IABillingV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
