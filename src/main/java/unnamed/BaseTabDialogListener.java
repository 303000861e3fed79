package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;

/**
 * Buttons of the tab screens' dialogs, by kind: 0 and 1 close the server message (OK), 6 is its
 * action button (retry for code 13, the plan page otherwise), 2 and 3 the sign-in and purchase
 * dialogs' neutral button (the plan page without an account, the account screen with one), 4
 * leaves the app, 5 closes the theme notice.
 */
public final class BaseTabDialogListener implements DialogInterface.OnClickListener {
    private final BaseTabActivity activity;
    private final int kind;

    public BaseTabDialogListener(BaseTabActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
            case 1:
                clearMessage();
                break;
            case 6:
                int code = activity.errorCode;
                clearMessage();
                if (code == 13) {
                    activity.loadData();
                } else {
                    TransitUtils.startLpActivity(0, activity);
                }
                break;
            case 2:
            case 3:
                if (AppSettings.hasStorageId()) {
                    activity.startActivity(new Intent(activity, UserInfoActivity.class));
                } else {
                    TransitUtils.startLpActivity(0, activity);
                }
                break;
            case 4:
                RestartActivity.finishActivitiesExcept(null);
                activity.finish();
                break;
            default:
                break;
        }
        dialog.dismiss();
    }

    /** The message was seen: it is not shown again. */
    private void clearMessage() {
        activity.alertMessage = "";
        activity.alertButtonText = "";
    }
}
