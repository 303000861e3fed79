package jp.co.draralor.nrkj.v3billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Plain stand-in for the In-app Billing v3 helper of the ticket screen (IABillingV3Activity).
 * The store's billing service is not part of this build, so this helper always answers unpaid:
 * setup fails, no purchase flow starts and no activity result is taken as a purchase. The
 * screen then shows its "in-app billing unsupported" message and the user stays a free user.
 * Only the members the screen calls are here.
 */
public final class BillingHelper {

    /** Told once whether billing could be set up. */
    public interface SetupListener {
        void onSetupFinished(boolean success);
    }

    /**
     * The store's licence key that purchase signatures would be checked with. It is not part of
     * this build; the stand-in has no purchases to check.
     */
    public static final String STORE_PUBLIC_KEY = "";

    private final Context context;
    private final String securityKey;
    private String publicKey;
    private InventoryListener inventoryListener;

    public BillingHelper(Context context, String securityKey) {
        this.context = context;
        this.securityKey = securityKey;
    }

    public final void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /** Billing is not available in this build: the listener is told setup failed. */
    public final void startSetup(SetupListener listener) {
        if (listener != null) {
            listener.onSetupFinished(false);
        }
    }

    public final void setInventoryListener(InventoryListener listener) {
        this.inventoryListener = listener;
    }

    /** Answers the inventory listener with no items owned. */
    public final void queryInventory() {
        if (inventoryListener != null) {
            inventoryListener.onQueryInventoryFinished(false, null);
        }
    }

    /** No purchase flow can start: the listener is told the purchase failed. */
    public final void launchPurchaseFlow(Activity activity, String sku, PurchaseFinishedListener listener,
            String extraData) {
        launchPurchaseFlowWithType(activity, sku, "inapp", listener, extraData);
    }

    public final void launchPurchaseFlowWithType(Activity activity, String sku, String itemType,
            PurchaseFinishedListener listener, String extraData) {
        if (listener != null) {
            listener.onPurchaseFinished(false, null);
        }
    }

    /** Nothing is bought here, so nothing can be consumed: the listener is told it failed. */
    public final void consume(String purchaseJson, ConsumeFinishedListener listener) {
        if (listener != null) {
            listener.onConsumeFinished(false);
        }
    }

    /** No purchase flow is ever started here, so no activity result belongs to it. */
    public final boolean propagatePurchaseResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public final void dispose() {
        inventoryListener = null;
    }
}
