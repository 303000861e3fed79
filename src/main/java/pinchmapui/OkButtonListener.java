package pinchmapui;

import android.content.DialogInterface;

/** The OK button of a message dialog: closes the dialog. */
public final class OkButtonListener implements DialogInterface.OnClickListener {
    public static final OkButtonListener INSTANCE = new OkButtonListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
