package unnamed;

import android.content.DialogInterface;

/**
 * The alarm screen's one-time notice about the alarm sound stream: cancelling it counts as seen,
 * as its OK button does (DialogClickListener6 kind 2), so it is not shown again.
 */
public final class CancelListener4 implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
        AppSettings.removePref("showChangeStreamDialog2");
    }
}
