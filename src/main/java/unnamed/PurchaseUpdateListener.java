/*
 * Handles purchase query results for the billing web-view activity reached through
 * handler.target.delegate, and mode chooses the test. Mode 0 looks for a purchase whose product
 * ids all contain "plusmode" or "free.ticket". Other modes look for an unacknowledged purchase
 * made within the last 72 hours. A matching purchase is reported through sendAcknowledgement at
 * most once per first product id, tracked by a "<sku>_MAIL" setting. A BillingDialogRunnable then
 * runs on the UI thread for the first match. Exceptions inside the scan are logged and not
 * rethrown.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;

import org.json.JSONObject;

public final class PurchaseUpdateListener implements PurchasesResponseListener {

    public final CompositeHandler handler;
    public final byte mode;

    public PurchaseUpdateListener(CompositeHandler handler, byte mode) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        switch (this.mode) {
            case 0: {
                int subResponseCode = billingResult.getResponseCode();
                // These casts run before the try block, so a wrong target or delegate type throws
                // ClassCastException out of the callback instead of being logged.
                BillingRouter router = (BillingRouter) this.handler.target;
                PlayBillingWebviewActivity v = (PlayBillingWebviewActivity) router.delegate;
                String pageValue = PlayBillingWebviewActivity.pageValue;

                try {
                    if (purchases != null && !purchases.isEmpty()) {
                        for (Purchase item : purchases) {
                            boolean isPlus = true;

                            // A purchase qualifies only if every product id contains one of the
                            // two markers; the first other id clears isPlus. An empty product list
                            // also qualifies, but the get(0) below then throws and the exception
                            // is logged.
                            for (String productId : item.getProducts()) {
                                if (productId.contains("plusmode") || productId.contains("free.ticket"))
                                    continue;

                                isPlus = false;
                                break;
                            }

                            if (isPlus) {
                                int state = item.getPurchaseState();
                                // The first product id keys the sent flag; for example,
                                // "x.plusmode" uses the setting "x.plusmode_MAIL".
                                String sku = item.getProducts().get(0);
                                AppHelper.formatDateTime(item.getPurchaseTime());
                                boolean sent = AppSettings.getBoolean2(sku + "_MAIL", false);

                                // The flag is saved only after sendAcknowledgement returns. If
                                // that call throws, the flag stays unset and the next query
                                // reports again.
                                if (!sent) {
                                    String stateDesc = String.format(Locale.getDefault(),
                                            "responseCode:%d debugMessage:%s purchaseState:%d  originalJson:%s",
                                            billingResult.getResponseCode(), billingResult.getDebugMessage(), item.getPurchaseState(), item.getOriginalJson());
                                    v.sendAcknowledgement("inapp queryPurchases", stateDesc);
                                    AppSettings.saveBoolean(sku + "_MAIL", true);
                                }

                                // While the activity is finishing, qualifying purchases are still
                                // reported but get no dialog, and the scan goes on. The loop stops
                                // at the first purchase that gets a dialog.
                                if (!v.isFinishing()) {
                                    String orderId = item.getOrderId();
                                    String json = item.getOriginalJson();
                                    v.runOnUiThread(new BillingDialogRunnable(v, orderId, billingResult, item, json, (byte) 0));
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
                break;
            }
            default: {
                int subResponseCode = billingResult.getResponseCode();
                BillingRouter router = (BillingRouter) this.handler.target;
                PlayBillingWebviewActivity v = (PlayBillingWebviewActivity) router.delegate;
                String pageValue = PlayBillingWebviewActivity.pageValue;

                try {
                    if (purchases != null && !purchases.isEmpty()) {
                        for (int i = 0; i < purchases.size(); ++i) {
                            Purchase item = purchases.get(i);
                            String sku = item.getProducts().get(0);
                            String json = item.getOriginalJson();
                            int state = item.getPurchaseState();
                            long purchaseTime = item.getPurchaseTime();
                            String purchaseTimeStr = AppHelper.formatDateTime(purchaseTime);
                            // Malformed JSON throws JSONException. The catch below logs it, which
                            // also ends the scan of the remaining purchases.
                            JSONObject obj = new JSONObject(json);
                            // A missing "acknowledged" key counts as acknowledged, so those
                            // purchases are skipped.
                            boolean ack = obj.optBoolean("acknowledged", true);

                            // 259200000 ms is 3 × 24 × 3600 × 1000, or 72 hours. Only younger,
                            // unacknowledged purchases pass, and only while the activity is not
                            // finishing.
                            if (System.currentTimeMillis() - purchaseTime < 259200000L && !ack && !v.isFinishing()) {
                                boolean sent = AppSettings.getBoolean2(sku + "_MAIL", false);
                                if (!sent) {
                                    String stateDesc = String.format(Locale.getDefault(),
                                            "responseCode:%d debugMessage:%s purchaseState:%d originalJson:%s",
                                            billingResult.getResponseCode(), billingResult.getDebugMessage(), item.getPurchaseState(), json);
                                    v.sendAcknowledgement("subs queryPurchases", stateDesc);
                                    AppSettings.saveBoolean(sku + "_MAIL", true);
                                }

                                String orderId = item.getOrderId();
                                String json2 = item.getOriginalJson();
                                // Only the first purchase that passes is shown, using dialog mode
                                // 1 where the other query uses mode 0.
                                v.runOnUiThread(new BillingDialogRunnable(v, orderId, billingResult, item, json2, (byte) 1));
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
                break;
            }
        }
    }
}
