/*
 * Receives the result of a Play Billing product details query. When the query succeeds, it writes
 * one entry per product into a shared JSON object, with the product id as the key and the value
 * from StartApplication.getPurchaseToken. When it fails, it logs the response code. In both cases
 * it then runs the callback, so code waiting on the query can go on.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.List;

import jp.co.draralor.nrkj.StartApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetailsResponseListener implements com.android.billingclient.api.ProductDetailsResponseListener {
    /**
     * All writes happen while holding this object's monitor, so any other code that reads or fills
     * the same object should lock on it as well.
     */
    public final JSONObject detailsJson;
    public final BackgroundTask callback;

    /**
     * Case 0 and the default branch run identical code, so every variant value behaves the same.
     */
    public final byte variant;

    public ProductDetailsResponseListener(JSONObject detailsJson, BackgroundTask callback, byte i) {
        this.variant = i;
        this.detailsJson = detailsJson;
        this.callback = callback;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult listPair) {
        switch (this.variant) {
            default: {
                JSONObject jsonObject = detailsJson;
                BackgroundTask callback = this.callback;
                StartApplication app = StartApplication.instance;
                int i2 = result.getResponseCode();
                // A response code of 0 means the query succeeded. Any other code skips the writes
                // and only logs the code.
                if (i2 == 0) {
                    List<ProductDetails> list = listPair.getProductDetailsList();
                    synchronized (jsonObject) {
                        for (ProductDetails productDetail : list) {
                            try {
                                // Putting a product id that is already present replaces its value.
                                // A JSONException affects only that one product: it is logged and
                                // the loop moves on to the next product.
                                jsonObject.put(productDetail.getProductId(), StartApplication.getPurchaseToken(productDetail));
                            } catch (JSONException e) {
                                AppHelper.logException(e);
                            }
                        }
                    }
                } else {
                    AppHelper.logError("queryProductDetailsAsync err Code: " + i2);
                }
                // The callback runs on both the success path and the error path, after the lock is
                // released.
                callback.run();
                return;
            }
            case 0: {
                JSONObject jsonObject = detailsJson;
                BackgroundTask callback = this.callback;
                StartApplication app = StartApplication.instance;
                int i2 = result.getResponseCode();
                if (i2 == 0) {
                    List<ProductDetails> list = listPair.getProductDetailsList();
                    synchronized (jsonObject) {
                        for (ProductDetails productDetail : list) {
                            try {
                                jsonObject.put(productDetail.getProductId(), StartApplication.getPurchaseToken(productDetail));
                            } catch (JSONException e) {
                                AppHelper.logException(e);
                            }
                        }
                    }
                } else {
                    AppHelper.logError("queryProductDetailsAsync err Code: " + i2);
                }
                callback.run();
            }
        }
    }
}
