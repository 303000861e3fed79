/*
 * Handles cancellation of a dialog shown by FirebaseAuthActivity, choosing the behaviour by the
 * action byte. Action 3 only finishes the activity. Actions 0, 1, 2 and any other value do the
 * same thing. First, when the "PF_MAAS_REGMAIL" setting is not empty, they open
 * MaaSTicketActivity. Then they open personal input with the activity's loginAfterAction and
 * finish the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;

public final class AuthCancelListener implements DialogInterface.OnCancelListener {
    public final byte action;
    public final FirebaseAuthActivity activity;

    public AuthCancelListener(FirebaseAuthActivity firebaseAuthActivity, byte b) {
        this.action = b;
        this.activity = firebaseAuthActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        FirebaseAuthActivity firebaseAuthActivity = this.activity;
        // Cases 0, 1, 2 and default run identical steps, so a change to one should be copied to
        // all four.
        switch (this.action) {
            case 0:
                int i = FirebaseAuthActivity.DEFAULT_CODE;
                // A registered mail value opens the ticket screen in addition to personal input,
                // not instead of it.
                if (!TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_MAAS_REGMAIL", ""))) {
                    firebaseAuthActivity.startActivity(new Intent(firebaseAuthActivity, MaaSTicketActivity.class));
                }
                firebaseAuthActivity.openPersonalInput(firebaseAuthActivity.loginAfterAction);
                // finish runs last so the activity is still alive when it starts the other
                // screens.
                firebaseAuthActivity.finish();
                return;
            case 1:
                int i2 = FirebaseAuthActivity.DEFAULT_CODE;
                if (!TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_MAAS_REGMAIL", ""))) {
                    firebaseAuthActivity.startActivity(new Intent(firebaseAuthActivity, MaaSTicketActivity.class));
                }
                firebaseAuthActivity.openPersonalInput(firebaseAuthActivity.loginAfterAction);
                firebaseAuthActivity.finish();
                return;
            case 2:
                int i3 = FirebaseAuthActivity.DEFAULT_CODE;
                if (!TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_MAAS_REGMAIL", ""))) {
                    firebaseAuthActivity.startActivity(new Intent(firebaseAuthActivity, MaaSTicketActivity.class));
                }
                firebaseAuthActivity.openPersonalInput(firebaseAuthActivity.loginAfterAction);
                firebaseAuthActivity.finish();
                return;
            // Cancel with action 3 closes the activity without opening any other screen.
            case 3:
                int i4 = FirebaseAuthActivity.DEFAULT_CODE;
                firebaseAuthActivity.finish();
                return;
            default:
                int i5 = FirebaseAuthActivity.DEFAULT_CODE;
                if (!TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_MAAS_REGMAIL", ""))) {
                    firebaseAuthActivity.startActivity(new Intent(firebaseAuthActivity, MaaSTicketActivity.class));
                }
                firebaseAuthActivity.openPersonalInput(firebaseAuthActivity.loginAfterAction);
                firebaseAuthActivity.finish();
                return;
        }
    }
}
