package jp.co.draralor.nrkj.common;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * The settings button of the permission notice (shown once the permissions were asked for): opens
 * the app's page of the system settings, where each permission can be changed.
 */
final class PermissionSettingListener implements View.OnClickListener {
    final PermissionActivity activity;

    PermissionSettingListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
