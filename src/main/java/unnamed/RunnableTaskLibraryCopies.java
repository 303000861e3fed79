// Copies of the material library (com.google.android.material.textfield.DropdownMenuEndIconDelegate's
// posted popup-state runnable): kind 0 of RunnableTask, made only by DropDownController (itself in
// DropDownControllerLibraryCopies), moved here unchanged. Left out of the build.
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.google.android.material.listitem.ListItemLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.PFXLifecycleHandler;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils.PFXThreadUtil;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.InViewEventEmitter;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.InViewEventEmitterUtil;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.InViewRateAndRect;
import jp.co.draralor.nrkj.game.noutrain.FavoriteActivity;
import jp.co.draralor.nrkj.game.noutrain.PlayActivity;
import jp.co.draralor.nrkj.other.OtherMenuActivity;
import jp.co.draralor.nrkj.personal.PersonalInputActivity;
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController;

public final class RunnableTaskLibraryCopies implements Runnable {

    public final byte type;
    public final Object target;

    public RunnableTaskLibraryCopies(byte type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        byte by = type;
        switch (by) {

            case 0:
                ExposedDropdownMenuDelegate dropdownMenuController = (ExposedDropdownMenuDelegate) target;
                boolean popupShowing = dropdownMenuController.dropdown.isPopupShowing();
                dropdownMenuController.applyPopupState(popupShowing);
                dropdownMenuController.lastPopupShowing = popupShowing;
                return;

            default:
        }
    }
}
