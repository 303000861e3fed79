package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;

/**
 * Buttons of the billing screen's alerts. Kinds 1 and 2: No of the reorder dialog
 * (BillingDialogRunnable); the purchase stays as it is and the next purchase query asks again.
 * Kind 0: OK of the CGI message alert (BillingDialogTask). Kinds 3 and 4: positive and negative of
 * the "billing not connected" alert (UrlRouterWebViewClient); 4 is the login button (the string the
 * other-menu screen's login row shows) and opens the login screen as that row does. Kind 5:
 * positive of the web page alert (PostedActionRunnable kind 1). Every kind closes its dialog; the
 * callers show nothing else for kinds 0, 3 and 5 to do.
 */
public final class BillingButtonListener implements DialogInterface.OnClickListener {
    public final PlayBillingWebviewActivity activity;
    public final byte kind;

    public BillingButtonListener(PlayBillingWebviewActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        if (this.kind == 4) {
            this.activity.startActivity(new Intent(this.activity, FirebaseAuthActivity.class));
        }
    }
}
