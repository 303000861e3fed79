package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import jp.co.draralor.jid.ui.CreateAccountActivity;
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.auth.PhoneAuthActivity;
import jp.co.draralor.nrkj.auth.SharedAuthWebActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;

/**
 * The buttons of the login screen's dialogs, by kind: 0 closes the screen (storage id not set up);
 * 1 opens the new registration (UserInfoActivity with CREATEUSER) and 7 the phone sign-in after their confirmations; 8 creates an
 * account (the Japanese sign-up confirmation); 2 opens the web sign-in (login.cgi); 3 to 6 go on
 * as a cancelled dialog does (the ticket screen when a registration mail is stored, the personal
 * input when asked for, then the screen closes).
 */
public final class DialogClickListener7 implements DialogInterface.OnClickListener {
    public final FirebaseAuthActivity activity;
    public final byte kind;

    public DialogClickListener7(FirebaseAuthActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FirebaseAuthActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.finish();
                return;
            case 1: {
                Intent intent = new Intent(activity, UserInfoActivity.class);
                intent.putExtra("CREATEUSER", true);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            case 2: {
                Intent intent = new Intent(activity, SharedAuthWebActivity.class);
                intent.putExtra("title", activity.getString(jp.co.draralor.nrkj.R.string.go_to_signin));
                intent.putExtra("cginame", "login.cgi");
                intent.putExtra("nexturl", "nrkj://");
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            case 7:
                activity.startActivity(new Intent(activity, PhoneAuthActivity.class));
                activity.finish();
                return;
            case 8:
                CreateAccountActivity.launch(activity);
                activity.finish();
                return;
            default:
                if (!TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_MAAS_REGMAIL", ""))) {
                    activity.startActivity(new Intent(activity, MaaSTicketActivity.class));
                }
                activity.openPersonalInput(activity.loginAfterAction);
                activity.finish();
        }
    }
}
