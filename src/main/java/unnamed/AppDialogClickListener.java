/*
 * Handles a click on a dialog button with behavior chosen by a byte code fixed when the listener
 * is built. Depending on that code the click cancels the dialog, dismisses it, leaves it alone,
 * records an answer to the inbound user survey, stores a flag so a location prompt is not shown
 * again, or ends the app's process. One instance serves one action, so each button that needs
 * different behavior gets its own listener with its own code.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Process;

import jp.co.draralor.nrkj.billing.PlayBillingActivity;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.game.noutrain.PlaydataActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

public final class AppDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Codes 0 to 28 each have their own case. Any other value, including a negative byte, reaches
     * the default branch, which cancels the dialog.
     */
    public final byte actionId;

    public AppDialogClickListener(byte i) {
        this.actionId = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (actionId) {
            case 0: {
                String str = PlayBillingActivity.pageValue;
                // Cancelling also runs the dialog's cancel listener, if one is set, before closing
                // it. Dismissing closes the dialog without running that listener, so the choice
                // between the two matters to code that watches for cancellation.
                dialog.cancel();
                return;
            }
            case 1: {
                String str = PlayBillingActivity.pageValue;
                dialog.dismiss();
                return;
            }
            case 2: {
                String str = PlayBillingActivity.pageValue;
                // Codes 2, 7, 15, 18 and 20 to 25 call neither cancel nor dismiss. On a standard
                // AlertDialog button the dialog still closes by itself after the click.
                return;
            }
            case 3: {
                dialog.dismiss();
                return;
            }
            case 4: {
                dialog.dismiss();
                return;
            }
            case 5: {
                String str = PlayBillingWebviewActivity.pageValue;
                dialog.cancel();
                return;
            }
            case 6: {
                String str = PlayBillingWebviewActivity.pageValue;
                dialog.dismiss();
                return;
            }
            case 7: {
                String str = PlayBillingWebviewActivity.pageValue;
                return;
            }
            case 8: {
                dialog.dismiss();
                return;
            }
            case 9: {
                dialog.dismiss();
                return;
            }
            case 10: {
                dialog.dismiss();
                return;
            }
            case 11: {
                dialog.dismiss();
                return;
            }
            case 12: {
                dialog.dismiss();
                return;
            }
            case 13: {
                dialog.dismiss();
                return;
            }
            case 14: {
                dialog.dismiss();
                return;
            }
            case 15: {
                int i = PlaydataActivity.DEFAULT_MODE;
                return;
            }
            case 16: {
                dialog.dismiss();
                return;
            }
            case 17: {
                MultiRoleHolder multiRoleHolder = RouteSearchActivity.restartPlayer;
                dialog.dismiss();
                return;
            }
            case 18: {
                MultiRoleHolder multiRoleHolder = RouteSearchActivity.restartPlayer;
                return;
            }
            case 19: {
                MultiRoleHolder multiRoleHolder = RouteSearchActivity.restartPlayer;
                dialog.dismiss();
                return;
            }
            case 20: {
                MultiRoleHolder multiRoleHolder = RouteSearchActivity.restartPlayer;
                // Each survey answer is logged as an event and then stored under the same key:
                // Living as 0, Visiting as 1 and NoAnswer as 2. A later answer overwrites the
                // earlier one.
                MetadataHelper.logEventWithLabel("InboundUserSurvey", "Living");
                AppSettings.saveInt(0, "INBOUND_USER_SURVEY");
                return;
            }
            case 21: {
                MultiRoleHolder multiRoleHolder = RouteSearchActivity.restartPlayer;
                MetadataHelper.logEventWithLabel("InboundUserSurvey", "Visiting");
                AppSettings.saveInt(1, "INBOUND_USER_SURVEY");
                return;
            }
            case 22: {
                MultiRoleHolder multiRoleHolder = RouteSearchActivity.restartPlayer;
                MetadataHelper.logEventWithLabel("InboundUserSurvey", "NoAnswer");
                AppSettings.saveInt(2, "INBOUND_USER_SURVEY");
                return;
            }
            case 23: {
                MultiRoleHolder multiRoleHolder = RouteSearchActivity.restartPlayer;
                // Ending the app's own process stops it at once, so the return after this call is
                // never reached.
                Process.killProcess(Process.myPid());
                return;
            }
            case 24: {
                MultiRoleHolder multiRoleHolder = RouteSearchActivity.restartPlayer;
                // Setting this flag records that the user chose never to be asked again. No call
                // here closes the dialog.
                AppSettings.saveBoolean("OS11LOCATION_NEVER", true);
                return;
            }
            case 25: {
                String str = RouteSearchResultActivity.cachedStartName;
                return;
            }
            case 26: {
                String str = RouteSearchResultActivity.cachedStartName;
                dialog.dismiss();
                return;
            }
            case 27: {
                String str = RouteSearchResultActivity.cachedStartName;
                dialog.cancel();
                return;
            }
            case 28: {
                String str = RouteSearchResultActivity.cachedStartName;
                dialog.cancel();
                return;
            }
            // An unlisted code such as 29 or -1 ends up here and cancels the dialog.
            default: {
                String str = RouteSearchResultActivity.cachedStartName;
                dialog.cancel();
            }
        }
    }
}
