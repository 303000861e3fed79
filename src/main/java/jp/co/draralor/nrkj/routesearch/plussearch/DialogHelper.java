package jp.co.draralor.nrkj.routesearch.plussearch;

import android.content.Context;
import android.content.Intent;

import jp.co.draralor.nrkj.lp.TryPlusModeDialogActivity;

/**
 * The plan (plus mode) offer a free user sees for a plus-only menu item of the station map:
 * TryPlusModeDialogActivity with the item's LP mode (17 the commuter-pass search, as the route
 * result's commuter-pass item). fromRouteResult is its PARAM_COMMUTE_FROM_ROUTE_RESULT.
 */
public final class DialogHelper {

    public static void showMenuDialog(Context context, int mode, boolean fromRouteResult) {
        Intent intent = new Intent(context, TryPlusModeDialogActivity.class);
        intent.putExtra("PARAM_LP_MODE", mode);
        intent.putExtra("PARAM_COMMUTE_FROM_ROUTE_RESULT", fromRouteResult);
        context.startActivity(intent);
    }
}
