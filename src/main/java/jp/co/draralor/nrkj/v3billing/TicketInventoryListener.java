package jp.co.draralor.nrkj.v3billing;

import java.util.List;

import jp.co.draralor.nrkj.v3billing.util.InventoryListener;
import jp.co.draralor.nrkj.v3billing.util.SkuItem;

/**
 * Told which store items the user owns: ends the progress, keeps a ticket list (so the next
 * resume does not set up again) and redraws it; a failed look-up shows the "billing
 * unsupported" message.
 */
public final class TicketInventoryListener implements InventoryListener {

    private final IABillingV3Activity activity;

    public TicketInventoryListener(IABillingV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onQueryInventoryFinished(boolean success, List<SkuItem> ownedItems) {
        activity.dismissProgressDialog();
        if (IABillingV3Activity.tickets == null) {
            IABillingV3Activity.tickets = new TicketList();
        }
        activity.refreshView();
        if (!success) {
            IABillingV3Activity.alertUnsupported(activity);
        }
    }
}
