package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import jp.co.draralor.nrkj.commutationsearch.CommutationSearchResultActivity;
import jp.co.draralor.nrkj.config.FaqMessageActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationSettingActivity;

/**
 * The commuter pass result screen's dialog buttons. Kind 0: the inquiry button of the "cannot
 * register" notice opens the support screen; kinds 1 and 2: OK of the first-time and of the
 * repeated registration dialog sends the registration (startSearchRequest); kind 3: after a
 * registration, the settings button opens the train information notification settings.
 */
public final class ResultDialogClickListener implements DialogInterface.OnClickListener {
    public final CommutationSearchResultActivity activity;
    public final byte kind;

    public ResultDialogClickListener(CommutationSearchResultActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CommutationSearchResultActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.startActivity(new Intent(activity, FaqMessageActivity.class));
                return;
            case 3:
                activity.startActivity(new Intent(activity, TrainInformationSettingActivity.class));
                return;
            default:
                activity.startSearchRequest();
                return;
        }
    }
}
