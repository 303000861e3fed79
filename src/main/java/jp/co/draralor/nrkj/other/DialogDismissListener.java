/*
 * Click handler with an empty body, so a dialog button given it only closes the dialog.
 */
package jp.co.draralor.nrkj.other;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
