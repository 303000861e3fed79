package jp.co.draralor.nrkj.v3billing;

import android.os.Handler;

import jp.co.draralor.nrkj.v3billing.util.BillingHelper;

/**
 * Background step of the purchase screen's ticket list (request 30): asks the billing helper for
 * the items the user owns; the answer reaches the screen's inventory listener on the handler's
 * thread.
 */
public final class CompareTicketsRunnable implements Runnable {

    private final IABillingV3Activity activity;
    private final Handler handler;

    public CompareTicketsRunnable(IABillingV3Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BillingHelper helper = activity.tmpmHelper;
                if (helper != null) {
                    helper.queryInventory();
                }
            }
        });
    }
}
