package unnamed;

import android.content.DialogInterface;

import jp.co.draralor.jid.ui.AccountActivity;

/**
 * Positive buttons of the account screen's confirm dialogs, chosen by kind. Kind 0 (the expired
 * ID notice) opens the page that renews the ID, kind 1 signs the account out of this device and
 * kind 2 removes this device from the account on the server; both then redraw the screen.
 */
public final class AccountConfirmListener implements DialogInterface.OnClickListener {

    public final byte kind;
    public final AccountActivity activity;

    public AccountConfirmListener(AccountActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                new AccountActionListener(activity, (byte) 0).onClick(null);
                return;
            case 1:
                activity.getViewModel().accountStore.deleteAccountFile();
                activity.refreshUi();
                return;
            default:
                activity.getViewModel().deleteDid(new LoadCallback((byte) 4, activity));
                return;
        }
    }
}
