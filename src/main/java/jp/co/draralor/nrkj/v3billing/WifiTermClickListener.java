package jp.co.draralor.nrkj.v3billing;

import android.content.Intent;
import android.view.View;

/** Terms button of the Wi-Fi ticket's dialog: opens the Wi-Fi terms page. */
public final class WifiTermClickListener implements View.OnClickListener {

    private final IABillingV3Activity activity;

    public WifiTermClickListener(IABillingV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, WifiTermWebViewActivity.class));
    }
}
