/*
 * Click handler for a FirebaseAuthActivity, with the action byte fixed at construction choosing
 * one of five behaviours. Actions 0 and 1 log an event, then either show a dialog or start another
 * screen and finish this one, depending on LanguageUtils.isJapanese(). Action 2 logs and launches
 * the Google sign-in intent. Action 3 and every other value show a confirmation dialog. Every
 * dialog's OK button goes to a DialogClickListener7 for the activity, with a per-action code.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.content.Intent;
import android.view.View;

import jp.co.draralor.jid.ui.CreateAccountActivity;
import jp.co.draralor.jid.ui.LoginActivity;
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;

public final class SocialLoginClickListener implements View.OnClickListener {
    public final FirebaseAuthActivity activity;
    public final byte action;

    public SocialLoginClickListener(FirebaseAuthActivity firebaseAuthActivity, byte b) {
        this.action = b;
        this.activity = firebaseAuthActivity;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.action;
        FirebaseAuthActivity firebaseAuthActivity = this.activity;
        switch (b) {
            // Register: the event is logged before the language check, so it is recorded on both
            // paths.
            case 0:
                int i = FirebaseAuthActivity.DEFAULT_CODE;
                MetadataHelper.logEventWithLabel("SocialLogin", "RegisterJid");
                if (LanguageUtils.isJapanese()) {
                    // OK goes to DialogClickListener7 with code 8; cancel uses
                    // DialogClickListener6 with code 28, like every dialog here.
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(firebaseAuthActivity.self);
                    alertDialogBuilder.setTitle(R.string.signup_title);
                    alertDialogBuilder.setPositiveButton(R.string.alert_dialog_ok, new DialogClickListener7(firebaseAuthActivity, (byte) 8));
                    alertDialogBuilder.setNegativeButton(R.string.alert_dialog_cancel, new DialogClickListener6((byte) 28));
                    alertDialogBuilder.create();
                    // The dialog is built either way but shown only while the activity is not
                    // finishing. This path does not finish the screen.
                    if (!firebaseAuthActivity.isFinishing()) {
                        alertDialogBuilder.show();
                        return;
                    }
                    return;
                }
                // Otherwise the account-creation screen replaces this one.
                CreateAccountActivity.launch(firebaseAuthActivity);
                firebaseAuthActivity.finish();
                return;
            // Login: one path opens UserInfoActivity with LOGIN and FORCELOGIN both true, the
            // other opens LoginActivity, and either way this activity finishes.
            case 1:
                int i2 = FirebaseAuthActivity.DEFAULT_CODE;
                MetadataHelper.logEventWithLabel("SocialLogin", "LoginJid");
                if (LanguageUtils.isJapanese()) {
                    Intent intent = new Intent(firebaseAuthActivity, UserInfoActivity.class);
                    intent.putExtra("LOGIN", true);
                    intent.putExtra("FORCELOGIN", true);
                    firebaseAuthActivity.startActivity(intent);
                    firebaseAuthActivity.finish();
                    return;
                }
                firebaseAuthActivity.startActivity(new Intent(firebaseAuthActivity, LoginActivity.class));
                firebaseAuthActivity.finish();
                return;
            case 2:
                int i3 = FirebaseAuthActivity.DEFAULT_CODE;
                MetadataHelper.logEventWithLabel("SocialLogin", "GoogleLogin");
                // The result comes back through googleSignInLauncher, and this screen stays
                // open meanwhile.
                firebaseAuthActivity.googleSignInLauncher.launch(firebaseAuthActivity.googleSignInClient.getSignInIntent());
                return;
            // The message is jid_conf_2 filled with the jid_button_login text, and OK uses code 7;
            // no event is logged.
            case 3:
                int i4 = FirebaseAuthActivity.DEFAULT_CODE;
                AlertDialogBuilder alertDialogBuilder2 = new AlertDialogBuilder(firebaseAuthActivity.self);
                alertDialogBuilder2.params.message = firebaseAuthActivity.getString(R.string.jid_conf_2, new Object[]{firebaseAuthActivity.getString(R.string.jid_button_login)});
                alertDialogBuilder2.setPositiveButton(R.string.alert_dialog_ok, new DialogClickListener7(firebaseAuthActivity, (byte) 7));
                alertDialogBuilder2.setNegativeButton(R.string.alert_dialog_cancel, new DialogClickListener6((byte) 28));
                alertDialogBuilder2.create();
                if (!firebaseAuthActivity.isFinishing()) {
                    alertDialogBuilder2.show();
                    return;
                }
                return;
            // Every other action byte lands here: the same dialog, built from jid_conf_1, with
            // code 1.
            default:
                int i5 = FirebaseAuthActivity.DEFAULT_CODE;
                AlertDialogBuilder alertDialogBuilder3 = new AlertDialogBuilder(firebaseAuthActivity.self);
                alertDialogBuilder3.params.message = firebaseAuthActivity.getString(R.string.jid_conf_1, new Object[]{firebaseAuthActivity.getString(R.string.jid_button_login)});
                alertDialogBuilder3.setPositiveButton(R.string.alert_dialog_ok, new DialogClickListener7(firebaseAuthActivity, (byte) 1));
                alertDialogBuilder3.setNegativeButton(R.string.alert_dialog_cancel, new DialogClickListener6((byte) 28));
                alertDialogBuilder3.create();
                if (!firebaseAuthActivity.isFinishing()) {
                    alertDialogBuilder3.show();
                    return;
                }
                return;
        }
    }
}
