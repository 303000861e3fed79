package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.auth.SharedAuthWebActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;

/**
 * The sign-in dialog's start button (kind 1): signs out a registered user, otherwise opens the
 * login page with the page value id.
 */
public final class SignInClickListener implements DialogInterface.OnClickListener {
    private final BaseTabActivity tab;
    private final String id;
    private final Activity activity;
    private final int kind;

    public SignInClickListener(BaseTabActivity tab, String id, Activity activity, int kind) {
        this.tab = tab;
        this.id = id;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            if (AppSettings.hasStorageId()) {
                tab.logoutWithReason(activity, activity, "signout");
            } else {
                Intent intent = new Intent(activity, SharedAuthWebActivity.class);
                intent.putExtra("title", activity.getString(R.string.text_rasin));
                intent.putExtra("cginame", "login.cgi");
                intent.putExtra("nexturl", "nrkj://");
                if (!TextUtils.isEmpty(id)) {
                    intent.putExtra("pagevalue", id);
                }
                activity.startActivity(intent);
            }
        }
        dialog.dismiss();
    }
}
