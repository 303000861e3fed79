package jp.co.draralor.nrkj.v3billing;

import jp.co.draralor.nrkj.v3billing.util.BillingHelper;

/**
 * Told whether the purchase screen's billing setup worked. Failed: the "billing unsupported"
 * message. Worked: a user without an account (no jid/password and no storage id) first sees the
 * ticket information; else the screen looks up the term (request 18).
 */
public final class BillingSetupListener implements BillingHelper.SetupListener {

    private final IABillingV3Activity activity;
    private final String jid;
    private final String passwd;
    private final String storageId;

    public BillingSetupListener(IABillingV3Activity activity, String jid, String passwd, String storageId) {
        this.activity = activity;
        this.jid = jid;
        this.passwd = passwd;
        this.storageId = storageId;
    }

    @Override
    public final void onSetupFinished(boolean success) {
        if (!success) {
            IABillingV3Activity.alertUnsupported(activity);
            return;
        }
        if ((jid.equals("") || passwd.equals("")) && storageId.equals("")) {
            activity.skuInfoShown = true;
            IABillingV3Activity.alertSkuInfo(activity);
        } else {
            IABillingV3Activity.getEndDate(activity);
        }
    }
}
