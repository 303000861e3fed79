package jp.co.draralor.nrkj.v3billing;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import unnamed.AppSettings;

/**
 * "Forgot your ID" button of the ticket information: opens the member page (AppSettings
 * setting) in the browser.
 */
public final class ForgetJidListener implements DialogInterface.OnClickListener {

    private final IABillingV3Activity activity;

    public ForgetJidListener(IABillingV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppSettings.getMemberPageUrl())));
    }
}
