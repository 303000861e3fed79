package jp.co.draralor.nrkj.common;

import android.view.View;

/**
 * The OK button of the permission notice: closes the screen, which asks for the permissions the
 * first time (PermissionActivity.finish).
 */
final class PermissionOkListener implements View.OnClickListener {
    final PermissionActivity activity;

    PermissionOkListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
