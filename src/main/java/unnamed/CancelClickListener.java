/*
 * One dialog button listener shared by many screens, picked by the action code given at
 * construction: each code dismisses the dialog, cancels it, or leaves it open. Cancelling differs
 * from dismissing in that Android also runs the dialog's cancel listener. Some branches read a
 * static field of an activity class before acting.
 */
package unnamed;

import android.content.DialogInterface;

import cn.com.jallevel.demo.svgmap.map.MapActivity;

import jp.co.draralor.nrkj.common.InputAddressSelectionActivity;
import jp.co.draralor.nrkj.common.LocationInfoDialogActivity;
import jp.co.draralor.nrkj.common.MapSelectActivity;
import jp.co.draralor.nrkj.game.noutrain.MainActivity;
import jp.co.draralor.nrkj.game.noutrain.PlayActivity;
import jp.co.draralor.nrkj.live.LiveFilterActivity;
import jp.co.draralor.nrkj.lp.LpActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.maas.MaaSWebActivity;
import jp.co.draralor.nrkj.memo.MemoActivity;
import jp.co.draralor.nrkj.memo.MemoRegActivity;
import jp.co.draralor.nrkj.nfc.NfcMainActivity;
import jp.co.draralor.nrkj.other.OtherMenuActivity;
import jp.co.draralor.nrkj.personal.PersonalInputActivity;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    /**
     * A byte keeps codes within -128..127; any value outside 0..28 takes the default branch.
     */
    public final byte action;

    public CancelClickListener(byte action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int ignored) {
        // Codes 1, 2, 9, 14, 19, 20 and 24 dismiss; 6, 7, 12, 13, 16, 17, 18, 21, 23, 25 and 27
        // cancel; 0, 3, 4, 5, 8, 10, 11, 15, 22, 26, 28 and every other value leave the dialog
        // open.
        switch (action) {
            case 0:
                String ignored13 = InputAddressSelectionActivity.category;
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            case 3:
                int ignored12 = LiveFilterActivity.DEFAULT_AREA;
                break;
            case 4:
                int ignored11 = LocationInfoDialogActivity.defaultCode;
                break;
            case 5:
                break;
            case 6:
                int ignored9 = LpActivity.defaultTab;
                dialog.cancel();
                break;
            case 7:
                int ignored8 = MaaSTicketActivity.NO_FLAG;
                dialog.cancel();
                break;
            case 8:
                int ignored7 = MaaSTicketActivity.NO_FLAG;
                break;
            case 9:
                int ignored6 = MaaSTicketActivity.NO_FLAG;
                dialog.dismiss();
                break;
            case 10:
                int ignored5 = MaaSWebActivity.NO_REQUEST;
                break;
            case 11:
                int ignored4 = MainActivity.DEFAULT_MODE;
                break;
            case 12:
                int ignored3 = MapActivity.screenWidth;
                dialog.cancel();
                break;
            case 13:
                int ignored2 = MapActivity.screenWidth;
                dialog.cancel();
                break;
            case 14:
                dialog.dismiss();
                break;
            case 15:
                int ignored14 = MapSelectActivity.defaultCode;
                break;
            case 16:
                boolean ignored19 = MemoActivity.selectMode;
                dialog.cancel();
                break;
            case 17:
                boolean ignored18 = MemoActivity.selectMode;
                dialog.cancel();
                break;
            case 18:
                boolean ignored17 = MemoActivity.selectMode;
                dialog.cancel();
                break;
            case 19:
                int ignored16 = MemoRegActivity.INITIAL_VALUE;
                // Code 19 accepts a null dialog; every other branch that dismisses or cancels
                // needs a non-null one.
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case 20:
                dialog.dismiss();
                break;
            case 21:
                dialog.cancel();
                break;
            case 22:
                int ignored15 = NfcMainActivity.modeNone;
                break;
            case 23:
                ResponseParser ignored25 = OtherMenuActivity.accountInfo;
                dialog.cancel();
                break;
            case 24:
                ResponseParser ignored24 = OtherMenuActivity.accountInfo;
                dialog.dismiss();
                break;
            case 25:
                ResponseParser ignored23 = OtherMenuActivity.accountInfo;
                dialog.cancel();
                break;
            case 26:
                ResponseParser ignored22 = OtherMenuActivity.accountInfo;
                break;
            case 27:
                dialog.cancel();
                break;
            case 28:
                int ignored21 = PersonalInputActivity.defaultValue;
                break;
            default:
                int[] ignored20 = PlayActivity.BUTTON_IDS;
        }
    }
}
