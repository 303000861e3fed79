package jp.co.draralor.nrkj.other;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

import jp.co.draralor.nrkj.PreferenceUtil;

/**
 * OK button of the Wi-Fi screen's location permission dialog: asks for the permissions again and
 * records that the dialog was shown (WifiCheckPermission), so that the next refusal only shows a
 * toast. The screen signs in from onRequestPermissionsResult once the permission is granted.
 */
final class PermissionRetryClickListener implements DialogInterface.OnClickListener {

    private final WeakReference<TelsaRoActivity> activityRef;
    private final String[] permissions;

    PermissionRetryClickListener(WeakReference<TelsaRoActivity> activityRef, String[] permissions) {
        this.activityRef = activityRef;
        this.permissions = permissions;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TelsaRoActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        PreferenceUtil.putValue(activity.getApplicationContext(), "WifiCheckPermission", "true");
        activity.requestPermissions(permissions, 1);
    }
}
