/*
 * Dialog button handler whose action is fixed by the type code given at construction. The clicked
 * button index is ignored, so every button of a dialog gets the same action. Depending on the
 * code, it dismisses the dialog, cancels it, removes a preference, saves a setting from string
 * resources and then dismisses, or returns without touching the dialog. Any code not listed,
 * including negative bytes and values above 28, takes the default branch and cancels the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.draralor.jid.ui.AccountActivity;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.alarm.AlarmSettingActivity;
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.busloc.BuslocSearchActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.EditHistoryManage;
import jp.co.draralor.nrkj.common.ExtendInputActivity;
import jp.co.draralor.nrkj.commutationsearch.CommutationGetResultActivity;
import jp.co.draralor.nrkj.commutationsearch.CommutationSearchResultActivity;
import jp.co.draralor.nrkj.config.FaqObjectActivity;
import jp.co.draralor.nrkj.game.noutrain.FavoriteActivity;
import jp.co.draralor.nrkj.routesearch.BusNorikataActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.FromToLineActivity;

public final class DialogClickListener6 implements DialogInterface.OnClickListener {
    public final byte type;

    public DialogClickListener6(byte type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // Codes 0, 1, 2, 6, 8 to 14, 16 to 18, 20, 27 and 28 call neither dismiss nor cancel on
        // the dialog.
        switch (type) {
            case 0: {
                break;
            }
            case 1: {
                int[] soundIds = AlarmSettingActivity.streamTypes;
                break;
            }
            case 2: {
                int[] soundIds = AlarmSettingActivity.streamTypes;
                // Removes the preference stored under showChangeStreamDialog2, but does not
                // dismiss the dialog.
                AppSettings.removePref("showChangeStreamDialog2");
                break;
            }
            case 3: {
                int[] soundIds = AlarmSettingActivity.streamTypes;
                dialogInterface.dismiss();
                break;
            }
            case 4: {
                int[] soundIds = AlarmSettingActivity.streamTypes;
                dialogInterface.dismiss();
                break;
            }
            case 5: {
                int[] soundIds = AlarmSettingActivity.streamTypes;
                dialogInterface.dismiss();
                break;
            }
            case 6: {
                boolean isBusy = BaseTabActivity.isBusy;
                break;
            }
            case 7: {
                boolean ongoingState = BaseTabActivity.isBusy;
                // This uses cancel rather than dismiss, so the dialog's OnCancelListener, if one
                // is set, also runs before the dialog goes away.
                dialogInterface.cancel();
                break;
            }
            case 8: {
                int[] soundIds = BusNorikataActivity.doorIconIds;
                break;
            }
            case 9: {
                String[] strArray = BuslocSearchActivity.busCompanyNames;
                break;
            }
            case 10: {
                int code = CommutationGetResultActivity.defaultCode;
                break;
            }
            case 11: {
                break;
            }
            case 12:
            case 13:
            case 14: {
                break;
            }
            case 15: {
                dialogInterface.dismiss();
                break;
            }
            // There is no break here: after dismissing, code 19 falls into the branch for 16 to
            // 18, which only breaks, so the net effect is a plain dismiss.
            case 19: {
                dialogInterface.dismiss();
            }
            case 16:
            case 17:
            case 18: {
                break;
            }
            case 20: {
                boolean flag = StationSearchFragment.refreshPending;
                break;
            }
            case 21: {
                boolean flag = StationSearchFragment.refreshPending;
                // Codes 21 and 22 do the same thing: they call saveStringFromRes with the same two
                // string resource ids, then dismiss.
                AppSettings.saveStringFromRes(R.string.text_130ca9, R.string.text_130ca7);
                dialogInterface.dismiss();
                break;
            }
            case 22: {
                boolean flag = StationSearchFragment.refreshPending;
                AppSettings.saveStringFromRes(R.string.text_130ca9, R.string.text_130ca7);
                dialogInterface.dismiss();
                break;
            }
            case 23: {
                HashMap hashMap = EditHistoryManage.selectionMap;
                dialogInterface.dismiss();
                break;
            }
            case 24: {
                HashMap hashMap = EditHistoryManage.selectionMap;
                dialogInterface.dismiss();
                break;
            }
            case 25: {
                int n2 = ExtendInputActivity.nearbyStationsTabIndex;
                dialogInterface.dismiss();
                break;
            }
            case 26: {
                int n3 = FaqObjectActivity.defaultResult;
                dialogInterface.cancel();
                break;
            }
            case 27: {
                int r = FavoriteActivity.DEFAULT_MODE;
                break;
            }
            case 28: {
                int r = FirebaseAuthActivity.DEFAULT_CODE;
                break;
            }
            // Reached by codes 29 to 127 and by every negative code, since type is a signed byte.
            default: {
                int currentVehicleNum = FromToLineActivity.currentVehicleNum;
                dialogInterface.cancel();
            }
        }
    }
}
