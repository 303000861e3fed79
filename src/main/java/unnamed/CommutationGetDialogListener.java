package unnamed;

import android.content.DialogInterface;

import jp.co.draralor.nrkj.commutationsearch.CommutationGetActivity;

/**
 * OK of the commuter pass loading screen's failure dialogs (kind 0 the server's message, kind 1
 * the generic text): the screen has nothing to show and closes.
 */
public final class CommutationGetDialogListener implements DialogInterface.OnClickListener {
    public final CommutationGetActivity activity;
    public final byte kind;

    public CommutationGetDialogListener(CommutationGetActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
