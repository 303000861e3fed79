// Kinds/members of ActionClickListener2 that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import com.android.volley.toolbox.StringRequest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.elvovia.ad.internal.view.G;
import com.google.android.material.textfield.TextInputEditText;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import jp.co.draralor.jid.ui.DebugActivity;
import jp.co.draralor.jid.ui.DeleteAccountDeletedFragment;
import jp.co.draralor.jid.ui.DeleteConfirmDeleteFragment;
import jp.co.draralor.jid.ui.DeleteInputPasswordFragment;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.common.AgreementInfoDialogActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.InputRankingActivity;
import jp.co.draralor.nrkj.commutationsearch.CommutationExtendKeiroActivity;
import jp.co.draralor.nrkj.config.AboutActivity;
import jp.co.draralor.nrkj.config.DebugJtgdActivity;
import jp.co.draralor.nrkj.config.DelayMessageActivity;
import jp.co.draralor.nrkj.config.DgdateActivity;
import jp.co.draralor.nrkj.config.FaqMessageActivity;
import jp.co.draralor.nrkj.coupon.CouponWebViewActivity;
import jp.co.draralor.nrkj.live.LiveComposeRouteActivity;
import jp.co.draralor.nrkj.live.LiveWebViewActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.other.OtherMenuActivity;
import jp.co.draralor.nrkj.routesearch.ComparisonListDialog;
import jp.co.draralor.nrkj.routesearch.plussearch.CouponBanarWebViewActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.DoorActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.FromToLineActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.FromToTimeActivity;

// Shared click listener; the type value selects which screen's action runs on the target
// Kinds 2, 3, 4, 12, 13 and 26 of ActionClickListener2, moved here unchanged.
public final class ActionClickListener2Unreached implements View.OnClickListener {

    /**
     * The class of target depends on type; each case casts it, so a mismatched pair throws
     * ClassCastException on click.
     */
    public final Object target;
    public final byte type;

    /**
     * Callers must pair each type with the target class its case expects.
     */
    public ActionClickListener2Unreached(byte type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object obj = target;
        // Any type outside 0 to 28 falls to default, which treats target as a
        // LiveComposeRouteActivity.
        switch (type) {
            case 2:
                BaseTabActivity baseTabActivity = (BaseTabActivity) obj;
                boolean busy = BaseTabActivity.isBusy;
                baseTabActivity.startActivity(new Intent(baseTabActivity, OtherMenuActivity.class));
                break;
            case 3:
                ((ValueResetHost) obj).holder.setValue(null);
                break;
            case 4:
                ClearTextDelegate clearTextDelegate = (ClearTextDelegate) obj;
                EditText editText = clearTextDelegate.editText;
                // With no edit text, nothing is cleared and refreshState is not called.
                if (editText != null) {
                    Editable text = editText.getText();
                    // Focus moves to the field only when the clicked view itself had focus;
                    // otherwise focus stays where it is.
                    if (view.hasFocus()) {
                        clearTextDelegate.editText.requestFocus();
                    }
                    if (text != null) {
                        text.clear();
                    }
                    // Runs after the clear, so it sees the empty text.
                    clearTextDelegate.refreshState();
                    break;
                }
                break;
            case 12:
                CouponBanarWebViewActivity couponBanarWebViewActivity = (CouponBanarWebViewActivity) obj;
                String siteUrl = CouponBanarWebViewActivity.siteUrl;
                // The handler runs on the main looper and holds the activity only through a
                // WeakReference, so a pending message does not keep a finished activity alive.
                ActivityMessageHandler activityMessageHandler = new ActivityMessageHandler(Looper.getMainLooper(), (byte) 4);
                activityMessageHandler.activityRef = null;
                activityMessageHandler.activityRef = new WeakReference(couponBanarWebViewActivity);
                new DatabaseErrorHandler((byte) 1).b(couponBanarWebViewActivity, activityMessageHandler, couponBanarWebViewActivity.getString(R.string.btn_Cancel));
                break;
            case 13:
                CouponWebViewActivity couponWebViewActivity = (CouponWebViewActivity) obj;
                String targetUrl = CouponWebViewActivity.targetUrl;
                new DatabaseErrorHandler((byte) 1).b(couponWebViewActivity, couponWebViewActivity.handler, couponWebViewActivity.getString(R.string.btn_Cancel));
                break;
            case 26:
                ((G) obj).a();
                break;
        }
    }
}
