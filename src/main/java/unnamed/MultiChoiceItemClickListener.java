/*
 * Click handler for a multi-choice dialog list. On each tap it copies the list view's new checked
 * state for that row into the params' checkedItems array when one exists. It then reports the
 * position and the state to the params' listConfig through the dialog's interface.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertController;

public final class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener {
    public final AlertDialogParams params;
    public final AlertController.RecycleListView listView;
    public final DialogHolder dialog;

    public MultiChoiceItemClickListener(AlertDialogParams params, AlertController.RecycleListView listView, DialogHolder dialog) {
        this.params = params;
        this.listView = listView;
        this.dialog = dialog;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        AlertDialogParams params = this.params;
        boolean[] checkedItems = params.checkedItems;
        AbsListView listView = this.listView;
        if (checkedItems != null) {
            // position must lie within checkedItems, otherwise this throws
            // ArrayIndexOutOfBoundsException.
            checkedItems[position] = listView.isItemChecked(position);
        }
        params.listConfig.onClick(this.dialog.dialogInterface, position, listView.isItemChecked(position));
    }
}
