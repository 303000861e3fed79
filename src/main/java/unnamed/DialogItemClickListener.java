/*
 * Forwards a list item click to the params' item click listener with the held alert dialog and the
 * clicked position, then dismisses that dialog unless recycleOnMeasure is set.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final AlertDialogParams builder;
    public final DialogHolder dialog;

    public DialogItemClickListener(AlertDialogParams alertDialogParams, DialogHolder dialogHolder) {
        this.builder = alertDialogParams;
        this.dialog = dialogHolder;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        AlertDialogParams alertDialogParams = this.builder;
        // The listener runs before any dismiss, so it is handed a dialog that is still showing.
        alertDialogParams.itemClickListener.onClick(this.dialog.alertDialog, i);
        if (alertDialogParams.recycleOnMeasure) {
            return;
        }
        this.dialog.alertDialog.dismiss();
    }
}
