package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.common.EditHistoryManage;
import jp.co.draralor.nrkj.common.InputAddressActivity;
import jp.co.draralor.nrkj.config.FaqSettingActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.theme.ThemeSettingActivity;
import jp.co.draralor.nrkj.timer.TimerViewActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationListActivity;
import jp.co.draralor.nrkj.unifiedinformation.UnifiedInformationListActivity;

/**
 * The positive buttons and choice lists of several dialogs, by kind (target is the screen or
 * listener that showed the dialog):
 * 1 the location hint of the history screen asks for the location permission;
 * 2 no home registered: opens the address input in my-home mode;
 * 3 deletes the checked history entries and shows the list again;
 * 4 the login error is only closed;
 * 6 adding a ticket without an account opens the login screen;
 * 7 "read more" on the offline notice opens the help screen;
 * 8 the timer searches the whole route again, end to end;
 * 9 and 10 the area choice of the train information lists is saved as "traininfo_area", shown as
 * the menu title, and the list is loaded again.
 * Kinds 6 and 7 are the plainest forms their dialogs allow: the code shows no other target.
 */
public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final Object target;

    public PositiveClickListener(byte kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 1:
                ((EditHistoryManage) this.target).requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
                return;
            case 2: {
                EditHistoryManage manager = ((HistoryClickListener) this.target).manager;
                Intent intent = new Intent(manager, InputAddressActivity.class);
                intent.putExtra("MODE_MY_HOME", true);
                manager.startActivity(intent);
                return;
            }
            case 3: {
                EditHistoryManage manager = ((HistoryClickListener) this.target).manager;
                manager.deleteSelected();
                manager.refreshData();
                return;
            }
            case 6: {
                MaaSTicketActivity activity = (MaaSTicketActivity) this.target;
                activity.startActivity(new Intent(activity, FirebaseAuthActivity.class));
                return;
            }
            case 7: {
                ThemeSettingActivity activity = (ThemeSettingActivity) this.target;
                activity.startActivity(new Intent(activity, FaqSettingActivity.class));
                return;
            }
            case 8: {
                TimerViewActivity activity = (TimerViewActivity) this.target;
                activity.searchRoute(0, activity.isReverse);
                return;
            }
            case 9: {
                TrainInformationListActivity activity = (TrainInformationListActivity) this.target;
                AppSettings.saveInt(which, "traininfo_area");
                MenuItem item = activity.areaMenuItem;
                if (item != null) {
                    item.setTitle(activity.getResources().getStringArray(R.array.areas)[which]);
                }
                dialog.dismiss();
                activity.requestTrainInfo();
                return;
            }
            case 10: {
                UnifiedInformationListActivity activity = (UnifiedInformationListActivity) this.target;
                AppSettings.saveInt(which, "traininfo_area");
                MenuItem item = activity.areaMenuItem;
                if (item != null) {
                    item.setTitle(activity.getResources().getStringArray(R.array.traininfo_area_options)[which]);
                }
                dialog.dismiss();
                activity.loadTrafficInfo();
                return;
            }
            default:
        }
    }
}
