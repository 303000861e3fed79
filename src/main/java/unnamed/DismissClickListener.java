package unnamed;

import android.content.DialogInterface;
import android.view.View;

/**
 * Closes a dialog. As a dialog button listener (kind only: the cancel and back buttons) it closes
 * the dialog the button belongs to; as a view click listener (with a dialog: the close buttons of
 * the event and theme popups) it closes that dialog.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
    public final DialogInterface dialog;
    public final byte kind;

    public DismissClickListener(int kind) {
        this(null, (byte) kind);
    }

    public DismissClickListener(DialogInterface dialog, byte kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
