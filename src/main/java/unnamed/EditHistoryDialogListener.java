/*
 * Handles a dialog button for an EditHistoryManage. Both modes save the same pair of string
 * resources through AppSettings, dismiss the dialog, and then set the manager to a mode chosen by
 * this listener's mode byte.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.HashMap;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.EditHistoryManage;

public final class EditHistoryDialogListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final EditHistoryManage manager;

    public EditHistoryDialogListener(EditHistoryManage editHistoryManage, byte b) {
        this.mode = b;
        this.manager = editHistoryManage;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte b = this.mode;
        EditHistoryManage editHistoryManage = this.manager;
        // Mode 0 moves the manager to mode 3, and every other value moves it to mode 2. The dialog
        // is dismissed before setMode runs.
        switch (b) {
            case 0:
                HashMap hashMap = EditHistoryManage.selectionMap;
                AppSettings.saveStringFromRes(R.string.text_130ca9, R.string.text_130ca7);
                dialogInterface.dismiss();
                editHistoryManage.setMode(3);
                break;
            default:
                HashMap hashMap2 = EditHistoryManage.selectionMap;
                AppSettings.saveStringFromRes(R.string.text_130ca9, R.string.text_130ca7);
                dialogInterface.dismiss();
                editHistoryManage.setMode(2);
                break;
        }
    }
}
