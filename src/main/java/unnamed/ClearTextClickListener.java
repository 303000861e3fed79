package unnamed;

import android.view.View;
import android.widget.EditText;

/**
 * Clear button of a text field in a dialog: a tap empties the field (kind tells the dialogs
 * apart: 0 bus station edit, 2 shortcut name, 3 route name).
 */
public final class ClearTextClickListener implements View.OnClickListener {
    public final EditText editText;
    public final byte kind;

    public ClearTextClickListener(EditText editText, byte kind) {
        this.editText = editText;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.editText.setText("");
    }
}
