/*
 * Handles No in the experimental-view confirmation. It sets suppressChangeCheck and then returns
 * the try switch to !enabled. Setting the flag before setChecked matters, because the resulting
 * onCheckedChanged must be skipped rather than ask for confirmation again.
 */
package jp.co.draralor.nrkj.config;

import android.content.DialogInterface;

import androidx.appcompat.widget.SwitchCompat;

import jp.co.draralor.nrkj.R;

final class TryViewCancelListener implements DialogInterface.OnClickListener {

    final TryViewChangeListener listener;
    final boolean enabled;

    TryViewCancelListener(TryViewChangeListener listener, boolean enabled) {
        this.listener = listener;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // スイッチを元に戻す際の onCheckedChanged を無視させる
        listener.activity.suppressChangeCheck = true;
        ((SwitchCompat) listener.activity.findViewById(R.id.custom_try_switch))
                .setChecked(!enabled);
    }
}
