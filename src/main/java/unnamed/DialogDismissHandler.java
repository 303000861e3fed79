/*
 * Dialog dismissal listener whose kind byte decides both how target is cast and what happens on
 * dismissal. It records a dismissal time, finishes an activity reached through one or more
 * holders, or restarts with a reset theme.
 */
package unnamed;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;


import jp.co.draralor.jid.ui.AccountActivity;
import jp.co.draralor.nrkj.billing.PlayBillingActivity;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.theme.ThemeApiBaseTabActivity;

public final class DialogDismissHandler implements DialogInterface.OnDismissListener {
    public final byte kind;
    public final Object target;

    public DialogDismissHandler(byte kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // target must have the type its kind expects, or the cast throws ClassCastException on
        // dismissal. Kind 8 and any value not listed take the default branch.
        switch (this.kind) {
            case 0:
                AccountActivity accountActivity = (AccountActivity) this.target;
                // Stores the dismissal time in milliseconds under eid_expired_timestamp in the
                // private sp_eid_expired preferences. apply() writes the value asynchronously.
                long currentTime = System.currentTimeMillis();
                ((Application) accountActivity.getViewModel().accountStore.context).getSharedPreferences("sp_eid_expired", 0).edit().putLong("eid_expired_timestamp", currentTime).apply();
                return;
            // Kinds 1, 2 and 7 reach the activity through BillingRouter.delegate. Kinds 2 and 7
            // first unwrap CompositeHandler.target, and 7 expects the webview activity.
            case 1:
                ((PlayBillingActivity) ((BillingRouter) this.target).delegate).finish();
                return;
            case 2:
                ((PlayBillingActivity) ((BillingRouter) ((CompositeHandler) this.target).target).delegate).finish();
                return;
            // Kinds 3 to 6 all finish the CgiResponseHandler's activity.
            case 3:
                ((CgiResponseHandler) this.target).activity.finish();
                return;
            case 4:
                ((CgiResponseHandler) this.target).activity.finish();
                return;
            case 5:
                ((CgiResponseHandler) this.target).activity.finish();
                return;
            case 6:
                ((CgiResponseHandler) this.target).activity.finish();
                return;
            case 7:
                ((PlayBillingWebviewActivity) ((BillingRouter) ((CompositeHandler) this.target).target).delegate).finish();
                return;
            // Restarts the route search activity through resetThemeAndRestart.
            case 9:
                RouteSearchActivity routeSearchActivity = (RouteSearchActivity) this.target;
                MultiRoleHolder multiRoleHolder = RouteSearchActivity.restartPlayer;
                routeSearchActivity.resetThemeAndRestart();
                return;
            // Expects a ThemeApiBaseTabActivity and finishes it.
            default:
                BaseTabActivity themeApiBaseTabActivity = (ThemeApiBaseTabActivity) this.target;
                int i3 = ThemeApiBaseTabActivity.initialValue;
                themeApiBaseTabActivity.finish();
                return;
        }
    }
}
