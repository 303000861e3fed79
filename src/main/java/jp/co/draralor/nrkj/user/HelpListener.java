package jp.co.draralor.nrkj.user;

import android.content.DialogInterface;
import android.content.Intent;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.config.FaqSettingActivity;

/**
 * The help button of a registration error dialog: opens the account help, as the screen's help
 * button does.
 */
public final class HelpListener implements DialogInterface.OnClickListener {

    private final RegBaseActivity activity;

    public HelpListener(RegBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, FaqSettingActivity.class);
        intent.putExtra("FaqSetting", activity.getString(R.string.userfaq));
        activity.startActivity(intent);
    }
}
