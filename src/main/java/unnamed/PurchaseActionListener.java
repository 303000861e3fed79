package unnamed;

import android.content.DialogInterface;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;

/**
 * Yes of the reorder dialog (BillingDialogRunnable) for a purchase Google Play still holds but the
 * app's server has not registered: the purchase's signed JSON is stored as the pending signed data
 * and registered through the screen's addEndDateFromPurchase, the path every purchase takes (the
 * server checks it). Kind 0 comes from a subscription, kind 1 from an in-app item; both register
 * the same way. The code shows only the dialog, so this is its plainest working form.
 */
public final class PurchaseActionListener implements DialogInterface.OnClickListener {
    public final PlayBillingWebviewActivity activity;
    public final String orderId;
    public final BillingResult billingResult;
    public final Purchase purchase;
    public final String signedData;
    public final byte kind;

    public PurchaseActionListener(PlayBillingWebviewActivity activity, String orderId, BillingResult billingResult, Purchase purchase, String signedData, byte kind) {
        this.activity = activity;
        this.orderId = orderId;
        this.billingResult = billingResult;
        this.purchase = purchase;
        this.signedData = signedData;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AppSettings.saveString("INAPP_BILLING_SIGNEDDATA", this.signedData);
        AppSettings.saveBoolean("INAPP_BILLING_ADDENDDATE", true);
        this.activity.addEndDateFromPurchase();
    }
}
