package unnamed;

import android.content.DialogInterface;

import jp.co.draralor.nrkj.user.UserInfoActivity;

/**
 * Cancel and plain close of dialogs with a single answer: cancelling does what that answer does.
 * UserInfoActivity's dialogs: kinds 0 and 1 (auto-renew notices, OK refreshes the login status)
 * refresh the login status, kind 2 (login error, OK finishes) finishes the screen. Kind 17
 * (WebViewActivity's OK on the no-mail-app alert) only closes the dialog.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

    public final UserInfoActivity activity;
    public final byte kind;

    public DialogCancelListener(UserInfoActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public DialogCancelListener(byte kind) {
        this.activity = null;
        this.kind = kind;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (kind) {
            case 0:
            case 1:
                activity.refreshLoginStatus();
                return;
            case 2:
                activity.finish();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
