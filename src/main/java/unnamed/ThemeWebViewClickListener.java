package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jp.co.draralor.nrkj.theme.ThemeWebViewActivity;

/**
 * Dialog button listener for ThemeWebViewActivity. Kind 0 opens the system app-details settings
 * screen for the package jp.co.draralor.nrkj. Any other kind dismisses the dialog. Both paths
 * finish the activity.
 */
public final class ThemeWebViewClickListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final ThemeWebViewActivity activity;

    public ThemeWebViewClickListener(ThemeWebViewActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                ThemeWebViewActivity activity = this.activity;
                activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", "jp.co.draralor.nrkj", null)));
                activity.finish();
                return;
            default:
                ThemeWebViewActivity activity2 = this.activity;
                dialog.dismiss();
                activity2.finish();
                return;
        }
    }
}
