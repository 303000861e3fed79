package jp.co.draralor.nrkj.v3billing;

import android.content.DialogInterface;
import android.content.Intent;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.auth.SharedAuthWebActivity;
import unnamed.TransitUtils;

/**
 * Login button of the ticket information: opens the shared login page, or the unify page when
 * the user is signed in (as the user screen does).
 */
public final class SkuInfoLoginListener implements DialogInterface.OnClickListener {

    private final IABillingV3Activity activity;

    public SkuInfoLoginListener(IABillingV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, SharedAuthWebActivity.class);
        if (TransitUtils.isSignedIn()) {
            intent.putExtra("title", activity.getString(R.string.shared_auth_unify_title));
            intent.putExtra("cginame", "unify.cgi");
        } else {
            intent.putExtra("title", activity.getString(R.string.login));
            intent.putExtra("cginame", "login.cgi");
        }
        intent.putExtra("nexturl", "nrkj://");
        activity.startActivity(intent);
    }
}
