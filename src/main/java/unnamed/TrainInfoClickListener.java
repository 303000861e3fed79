/*
 * Click handler for a train information list screen; its byte action, set at construction, picks
 * the work. Code 0 opens RouteSearchActivity through StorageUtil with a true flag, and code 1
 * requests ticket info.
 */
package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationListActivity;

public final class TrainInfoClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 and 1 falls through to the exit dialog, so an unknown code never
     * throws here.
     */
    public final byte action;
    public final TrainInformationListActivity activity;

    public TrainInfoClickListener(TrainInformationListActivity trainInformationListActivity, byte b) {
        this.action = b;
        this.activity = trainInformationListActivity;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.action;
        TrainInformationListActivity trainInformationListActivity = this.activity;
        switch (b) {
            case 0:
                TrainInformationGroup[] groups = TrainInformationListActivity.groups;
                StorageUtil.openActivity(trainInformationListActivity, RouteSearchActivity.class, true);
                return;
            case 1:
                TrainInformationGroup[] groups2 = TrainInformationListActivity.groups;
                trainInformationListActivity.requestTicketInfo();
                return;
            default:
                trainInformationListActivity.showExitDialog();
                return;
        }
    }
}
