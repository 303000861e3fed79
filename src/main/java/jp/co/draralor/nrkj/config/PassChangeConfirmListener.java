/*
 * Handles Yes in the path-display confirmation. It stores the new PASS_CHANGE value and starts
 * RestartActivity with the layout-change message as RESTARTMESSAGE. It then finishes this screen,
 * so the settings screen is not left behind the restart screen.
 */
package jp.co.draralor.nrkj.config;

import android.content.DialogInterface;
import android.content.Intent;

import jp.co.draralor.nrkj.PreferenceUtil;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.RestartActivity;

final class PassChangeConfirmListener implements DialogInterface.OnClickListener {

    final PassChangeListener listener;
    final boolean enabled;

    PassChangeConfirmListener(PassChangeListener listener, boolean enabled) {
        this.listener = listener;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // enabled is the switch state the user moved to, captured when PassChangeListener built
        // the dialog.
        PreferenceUtil.putBoolean(listener.activity.getApplicationContext(), "PASS_CHANGE", enabled);
        Intent intent = new Intent(listener.activity.getApplicationContext(), RestartActivity.class);
        intent.putExtra("RESTARTMESSAGE", listener.activity.getApplicationContext().getText(R.string.layout_change_toast));
        listener.activity.startActivity(intent);
        listener.activity.finish();
    }
}
