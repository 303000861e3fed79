package jp.co.draralor.wnavimodule.libs.account;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for Google Play's in-app billing service (version 3) that AccountManager talks to: billing
 * is unavailable here, so there are no products to show, no purchase is made and nothing is owned;
 * a user stays unpaid.
 */
public class PlayBillingService implements AccountManager.AppBillingService {
    private static final String BUNDLE_RESPONSE_CODE = "RESPONSE_CODE";
    private static final int RESPONSE_BILLING_UNAVAILABLE = 3;
    private static final int RESPONSE_ITEM_NOT_OWNED = 8;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESPONSE_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        return unavailable();
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        return unavailable();
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return RESPONSE_ITEM_NOT_OWNED;
    }

    private static Bundle unavailable() {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_RESPONSE_CODE, RESPONSE_BILLING_UNAVAILABLE);
        return bundle;
    }
}
