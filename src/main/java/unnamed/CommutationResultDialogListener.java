package unnamed;

import android.content.DialogInterface;

import jp.co.draralor.nrkj.commutationsearch.CommutationGetResultActivity;

/**
 * The dialogs of the registered commuter pass screen. Kind 0: OK of the delete question sends the
 * delete (c=110&p=160, the unregister command beside get 150 and register 140; a status-only
 * request); kind 1: OK of the "deleted" notice closes the screen.
 */
public final class CommutationResultDialogListener implements DialogInterface.OnClickListener {
    public final CommutationGetResultActivity activity;
    public final byte kind;

    public CommutationResultDialogListener(CommutationGetResultActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CommutationGetResultActivity activity = this.activity;
        if (this.kind == 0) {
            activity.httpTask = new TicketTask(activity);
            activity.httpTask.execute(activity, AppSettings.buildSearchUrl(true, true) + "&c=110&p=160", 14);
            return;
        }
        activity.finish();
    }
}
