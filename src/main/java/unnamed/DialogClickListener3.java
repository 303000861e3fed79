/*
 * Shares one dialog click handler across many dialogs. The byte passed at construction picks a
 * case, and each click runs that case's action whatever button was pressed. A case either cancels
 * the dialog, dismisses it, or only reads a static field of some activity class and leaves the
 * dialog open. Nothing changes between clicks, so one instance can serve any number of dialogs of
 * the same kind.
 */
package unnamed;

import android.content.DialogInterface;

import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.game.noutrain.StageSelectActivity;
import jp.co.draralor.nrkj.game.noutrain.TaskSelectActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.theme.ThemeApiBaseTabActivity;
import jp.co.draralor.nrkj.theme.ThemeSettingActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationSettingActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;

/**
 * Click handler whose behaviour is picked by kind. Kinds outside 0 to 27 do nothing.
 */
public final class DialogClickListener3 implements DialogInterface.OnClickListener {
    /**
     * Fixed at construction; the switch in onClick tests nothing else, not even the which
     * argument.
     */
    public final byte kind;

    public DialogClickListener3(byte kind) {
        this.kind = kind;
    }

    private final void onAction(DialogInterface dialog, int which) {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            // Kinds 0 to 9 and 15 use cancel rather than dismiss, so on Android any
            // OnCancelListener set on the dialog runs before it is dismissed.
            case 0:
                String s0 = RouteSearchResultActivity.TAG;
                dialog.cancel();
                break;
            case 1:
                String s1 = RouteSearchResultActivity.TAG;
                dialog.cancel();
                break;
            case 2:
                String s2 = RouteSearchResultActivity.TAG;
                dialog.cancel();
                break;
            case 3:
                String s3 = RouteSearchResultActivity.TAG;
                dialog.cancel();
                break;
            case 4:
                String s4 = RouteSearchResultActivity.TAG;
                dialog.cancel();
                break;
            case 5:
                String s5 = RouteSearchResultActivity.TAG;
                dialog.cancel();
                break;
            case 6:
                String s6 = RouteSearchResultActivity.TAG;
                dialog.cancel();
                break;
            case 7:
                String s7 = RouteSearchResultActivity.TAG;
                dialog.cancel();
                break;
            case 8:
                String s8 = RouteSearchResultActivity.TAG;
                dialog.cancel();
                break;
            case 9:
                String s9 = RouteSearchResultActivity.TAG;
                dialog.cancel();
                break;
            // Kinds 10, 11, 16, 17, 18 and 25 read a field into an unused local and never close
            // the dialog, so it stays showing after the click.
            case 10:
                int d10 = StageSelectActivity.INITIAL_INDEX;
                break;
            case 11:
                int[] d11 = TaskSelectActivity.taskCardIds;
                break;
            case 12:
                // Kinds 12, 13, 19 and 21 to 24 dismiss without reading anything first.
                dialog.dismiss();
                break;
            case 13:
                dialog.dismiss();
                break;
            // Kinds 14 and 26 read a field, then dismiss; dismiss does not run an OnCancelListener
            // set on the dialog.
            case 14:
                int d14 = ThemeApiBaseTabActivity.initialValue;
                dialog.dismiss();
                break;
            case 15:
                dialog.cancel();
                break;
            case 16:
                int d16 = ThemeSettingActivity.initialValue;
                break;
            case 17:
                int d17 = TrainDiagramActivity.INITIAL_VALUE;
                break;
            case 18:
                int d18 = TrainInformationSettingActivity.NO_VALUE;
                break;
            case 19:
                dialog.dismiss();
                break;
            // Case order has no effect, so 21 placed before 20 matches just as in numeric order.
            case 21:
                dialog.dismiss();
                break;
            // Kind 20 leaves the dialog untouched, like any unmatched kind.
            case 20:
                break;
            case 22:
                dialog.dismiss();
                break;
            case 23:
                dialog.dismiss();
                break;
            case 24:
                dialog.dismiss();
                break;
            case 25:
                ResponseParser d25 = UserInfoActivity.userInfo;
                break;
            case 26:
                String s26 = WebViewActivity.TAG;
                dialog.dismiss();
                break;
            case 27:
                // The plain close button of many dialogs.
                dialog.dismiss();
                break;
        }
    }
}
