/*
 * Reacts to the path-display switch. Unless the change came from code, it asks for confirmation in
 * a dialog that cannot be dismissed by tapping outside, and its Yes and No handlers both receive
 * the new value. When suppressChangeCheck is set, the flag is cleared here, so exactly one change
 * made from code is skipped.
 */
package jp.co.draralor.nrkj.config;

import android.app.AlertDialog;
import android.widget.CompoundButton;

import jp.co.draralor.nrkj.R;

final class PassChangeListener implements CompoundButton.OnCheckedChangeListener {

    final CustomActivity activity;

    PassChangeListener(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean value) {
        // プログラムから setChecked した直後の変更では確認ダイアログを出さない
        if (activity.suppressChangeCheck) {
            // 処理を抜けたら suppressChangeCheck の値を書き換える
            activity.suppressChangeCheck = false;
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setMessage(activity.getString(R.string.custom_change_dialog));
        builder.setCancelable(false);	//ダイアログ外の領域を触っても無反応に
        builder.setPositiveButton(R.string.yes, new PassChangeConfirmListener(PassChangeListener.this, value));
        builder.setNegativeButton(R.string.no, new PassChangeCancelListener(PassChangeListener.this, value));
        builder.create();
        // No dialog is shown once the activity is finishing, since there is then no live screen
        // for it to appear over.
        if (!activity.isFinishing()) {
            builder.show();
        }
    }
}
