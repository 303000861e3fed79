package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import jp.co.draralor.nrkj.traininformation.TrainInformationSettingActivity;

/**
 * Buttons of the train information settings' "notifications are off" notice, by kind: 2 opens the
 * app's notification settings, 3 only closes the notice.
 */
public final class DialogButtonListener2 implements DialogInterface.OnClickListener {
    public final TrainInformationSettingActivity activity;
    public final byte kind;

    public DialogButtonListener2(TrainInformationSettingActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 2) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            activity.startActivity(intent);
        }
        dialog.dismiss();
    }
}
