package unnamed;

import android.content.DialogInterface;

import jp.co.draralor.nrkj.common.BaseTabActivity;

/**
 * Cancelling the progress dialog (kind 0) stops the request it waits for.
 */
public final class CancelDialogListener implements DialogInterface.OnCancelListener {
    private final BaseTabActivity activity;
    private final int kind;

    public CancelDialogListener(BaseTabActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (kind == 0 && activity.currentTask != null) {
            activity.currentTask.cancel(true);
        }
        activity.dismissProgressDialog();
    }
}
