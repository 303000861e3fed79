package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;
import java.util.Locale;

import jp.co.draralor.nrkj.billing.PlayBillingActivity;

/**
 * PlayBillingActivity's answer to queryPurchasesAsync (mode 0 in-app, other modes subscriptions),
 * the counterpart of PurchaseUpdateListener: each purchased but unacknowledged item is mailed once
 * per product (the "_MAIL" flag).
 */
public final class ProductDetailsListener implements PurchasesResponseListener {
    public final CompositeHandler handler;
    public final byte mode;

    public ProductDetailsListener(CompositeHandler handler, byte mode) {
        this.handler = handler;
        this.mode = mode;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        PlayBillingActivity activity = (PlayBillingActivity) ((BillingRouter) this.handler.target).delegate;
        String subject = this.mode == 0 ? "inapp queryPurchases" : "subs queryPurchases";
        try {
            if (purchases == null) {
                return;
            }
            for (Purchase item : purchases) {
                if (item.getPurchaseState() != 1 || item.isAcknowledged() || item.getProducts().isEmpty()) {
                    continue;
                }
                String sku = item.getProducts().get(0);
                if (!AppSettings.getBoolean2(sku + "_MAIL", false)) {
                    String stateDesc = String.format(Locale.getDefault(),
                            "responseCode:%d debugMessage:%s purchaseState:%d originalJson:%s",
                            billingResult.getResponseCode(), billingResult.getDebugMessage(), item.getPurchaseState(), item.getOriginalJson());
                    activity.sendAcknowledgeMail(subject, stateDesc);
                    AppSettings.saveBoolean(sku + "_MAIL", true);
                }
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }
}
