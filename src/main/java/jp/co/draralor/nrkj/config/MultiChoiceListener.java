/*
 * Copies each tick change that the dialog reports into the shared array at the tapped index, so
 * the array stays the single record of the choices.
 */
package jp.co.draralor.nrkj.config;

import android.content.DialogInterface;

final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final boolean[] checked;

    MultiChoiceListener(boolean[] checked) {
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checked[which] = isChecked;
    }
}
