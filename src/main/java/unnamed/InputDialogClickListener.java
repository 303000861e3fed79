package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;

/**
 * The OK buttons of the account screen's two code dialogs, by kind:
 * 0 (showInputDialog, the auto-renewal code): a signed-in user's typed code becomes the
 * reservation id and the reservation is sent (its reply is handled as mode 7); without an
 * identity the button reads "authenticate" and opens the sign-in screen, as the list's first row
 * does for such users.
 * 1 (the account-code row of the option list): the typed code is sent (UserInfoActivity
 * requestAccountCode; its reply is handled as mode 9). An empty field sends nothing.
 */
public final class InputDialogClickListener implements DialogInterface.OnClickListener {
    public final UserInfoActivity activity;
    public final EditText input;
    public final byte kind;

    public InputDialogClickListener(UserInfoActivity activity, EditText input, byte kind) {
        this.activity = activity;
        this.input = input;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UserInfoActivity activity = this.activity;
        String code = this.input.getText().toString().trim();
        switch (this.kind) {
            case 0:
                if (!TransitUtils.isSignedIn()) {
                    activity.startActivity(new Intent(activity, FirebaseAuthActivity.class));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                activity.reservationId = code;
                activity.makeReservation(AppSettings.getStorageId(), code);
                return;
            default:
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                activity.requestAccountCode(code);
                return;
        }
    }
}
