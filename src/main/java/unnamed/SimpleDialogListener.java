package unnamed;

import android.content.DialogInterface;

/**
 * Buttons of plain notices that only close the dialog, which the alert does by itself after the
 * click: 12 "back" and 13 "OK" of the route map's no-update notices, 18 "OK" of the web page's
 * "this shop cannot be shown on the map".
 */
public final class SimpleDialogListener implements DialogInterface.OnClickListener {
    public final byte kind;

    public SimpleDialogListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
