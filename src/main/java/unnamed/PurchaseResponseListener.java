package unnamed;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import java.util.Locale;

import jp.co.draralor.nrkj.billing.PlayBillingActivity;

/**
 * Answer to PlayBillingActivity's consume (single pass) or acknowledge (monthly) call. On success
 * the purchase is stored as signed data for the add-end-date request, as PurchaseActionListener
 * does for the webview screen; the server's answer decides the paid state.
 */
public final class PurchaseResponseListener implements ConsumeResponseListener, AcknowledgePurchaseResponseListener {
    public final BillingRouter router;
    public final Purchase purchase;

    public PurchaseResponseListener(BillingRouter router, Purchase purchase) {
        this.router = router;
        this.purchase = purchase;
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
        PlayBillingActivity activity = (PlayBillingActivity) this.router.delegate;
        if (billingResult.getResponseCode() == 0) {
            AppSettings.saveString("INAPP_BILLING_SIGNEDDATA", this.purchase.getOriginalJson());
            AppSettings.saveBoolean("INAPP_BILLING_ADDENDDATE", true);
            activity.runOnUiThread(activity::tryAddendDateRequest);
            return;
        }
        String responseData = String.format(Locale.getDefault(), "responseCode:%d debugMessage:%s originalJson:%s",
                billingResult.getResponseCode(), billingResult.getDebugMessage(), this.purchase.getOriginalJson());
        AppHelper.appendLog("Error consume/acknowledge not OK. " + responseData);
        activity.sendAcknowledgeMail("Error consume/acknowledge not OK", responseData);
    }
}
