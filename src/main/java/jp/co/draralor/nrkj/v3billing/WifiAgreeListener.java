package jp.co.draralor.nrkj.v3billing;

import android.content.DialogInterface;

/**
 * Agree button of the Wi-Fi ticket's terms dialog: a free-trial ticket first gets a temporary user (request 47,
 * then the purchase), any other ticket goes to the purchase.
 */
public final class WifiAgreeListener implements DialogInterface.OnClickListener {

    private final IABillingV3Activity activity;

    public WifiAgreeListener(IABillingV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.sellingTrialFlag == 1) {
            IABillingV3Activity.createTempUser(activity);
        } else {
            activity.requestPurchase();
        }
    }
}
