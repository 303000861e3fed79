package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.user.UserInfoActivity;

/**
 * A button of a dialog screen that opens another screen from one activity and closes the other
 * (the two are the same screen for AuInheritDialogActivity). kind 2, the carrier account's
 * inherit button: opens the account screen (UserInfoActivity, where the account is carried over
 * with its code) and closes the dialog. Guessed: no caller or neighbour shows the target; the
 * account screen is where the app's account carry-over is done.
 */
public final class DualActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity from;
    public final Activity closing;

    public DualActivityClickListener(int kind, Activity from, Activity closing) {
        this.kind = kind;
        this.from = from;
        this.closing = closing;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2:
                from.startActivity(new Intent(from, UserInfoActivity.class));
                closing.finish();
                return;
            default:
        }
    }
}
