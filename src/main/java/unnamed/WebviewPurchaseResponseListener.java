package unnamed;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import java.util.Locale;

import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;

/**
 * Answer to PlayBillingWebviewActivity's acknowledge/consume calls; kind tells the path (0 paywall
 * product acknowledged, 1 single pass consumed, 2 monthly acknowledged). On success the purchase is
 * stored as signed data and the add-end-date request is sent, as PurchaseActionListener does; the
 * server's answer decides the paid state.
 */
public final class WebviewPurchaseResponseListener implements ConsumeResponseListener, AcknowledgePurchaseResponseListener {
    public final BillingRouter router;
    public final Purchase purchase;
    public final byte kind;

    public WebviewPurchaseResponseListener(BillingRouter router, Purchase purchase, byte kind) {
        this.router = router;
        this.purchase = purchase;
        this.kind = kind;
    }

    @Override
    public final void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        handleResult(billingResult);
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        handleResult(billingResult);
    }

    private void handleResult(BillingResult billingResult) {
        PlayBillingWebviewActivity activity = (PlayBillingWebviewActivity) this.router.delegate;
        if (billingResult.getResponseCode() == 0) {
            AppSettings.saveString("INAPP_BILLING_SIGNEDDATA", this.purchase.getOriginalJson());
            AppSettings.saveBoolean("INAPP_BILLING_ADDENDDATE", true);
            activity.runOnUiThread(activity::addEndDateFromPurchase);
            return;
        }
        String responseData = String.format(Locale.getDefault(), "kind:%d responseCode:%d debugMessage:%s originalJson:%s",
                this.kind, billingResult.getResponseCode(), billingResult.getDebugMessage(), this.purchase.getOriginalJson());
        AppHelper.logMessage("Error consume/acknowledge not OK. " + responseData);
        activity.sendAcknowledgement("Error consume/acknowledge not OK", responseData);
    }
}
