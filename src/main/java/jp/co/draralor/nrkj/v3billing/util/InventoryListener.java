package jp.co.draralor.nrkj.v3billing.util;

import java.util.List;

/**
 * Told when BillingHelper has looked up the items the store holds for the user: whether the
 * look-up succeeded and the owned items (null when none). Part of the In-app Billing v3
 * stand-in (see BillingHelper).
 */
public interface InventoryListener {
    void onQueryInventoryFinished(boolean success, List<SkuItem> ownedItems);
}
