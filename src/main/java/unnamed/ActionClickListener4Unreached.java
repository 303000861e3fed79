// Kinds/members of ActionClickListener4 that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.Marker;
import com.google.android.material.button.MaterialButtonGroup;

import jp.co.lorrara.networkreachability.R;
import jp.co.draralor.nrkj.auth.PhoneAuthActivity;
import jp.co.draralor.nrkj.auth.SharedAuthWebActivity;
import jp.co.draralor.nrkj.billing.PlayBillingActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.MapSelectActivity;
import jp.co.draralor.nrkj.common.PrivacyPolicy;
import jp.co.draralor.nrkj.common.PrivacyPolicyCn;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.config.LiveMessageActivity;
import jp.co.draralor.nrkj.config.MapMessageActivity;
import jp.co.draralor.nrkj.config.PrivacyMessageActivity;
import jp.co.draralor.nrkj.live.LiveFilterRouteActivity;
import jp.co.draralor.nrkj.lp.LpActivity;
import jp.co.draralor.nrkj.lp.TryPlusModeDialogActivity;
import jp.co.draralor.nrkj.other.OtherMenuShortcutActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.SanrioDialogActivity;
import jp.co.draralor.nrkj.routesearch.SearchResultTrainInformationActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.StationSearchActivity;
import jp.co.draralor.nrkj.theme.ThemeStampDialogActivity;
import jp.co.draralor.nrkj.timer.TimerDialog;
import jp.co.draralor.nrkj.timer.TimerSettingRegistrationRouteActivity;

/**
 * One listener serves many buttons. actionId picks the branch and fixes what type target must be,
 * and a mismatched pair fails with ClassCastException.
 */
// Kinds 6, 7, 8, 11 and 25 of ActionClickListener4, moved here unchanged.
public final class ActionClickListener4Unreached implements View.OnClickListener {
    public final byte actionId;
    public final Object target;

    public ActionClickListener4Unreached(byte actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            // The clicked view must be a TextView. Its text and the activity's route tag go back
            // with result code 100.
            case 6: {
                MaterialButtonGroup group = (MaterialButtonGroup)target;
                group.l();
                PopupMenuHelper popupHelper = (PopupMenuHelper)group.n.d;
                if (!popupHelper.isShowing()) {
                    if (popupHelper.anchor != null) {
                        popupHelper.showPopup(0, 0, false, false);
                    } else {
                        MultiHandler.throwIllegalState("MenuPopupHelper cannot be used without an anchor");
                    }
                }
                return;
            }
            case 7: {
                ((EditText)((CallbackState)target).input).setText("");
                return;
            }
            case 8: {
                ((LocationTracker)target).notifyActivities();
                return;
            }
            case 11: {
                TextView textView = ((PasswordToggleDelegate)target).editText;
                if (textView != null) {
                    int selectionEnd = textView.getSelectionEnd();
                    int isPassword = ((PasswordToggleDelegate)target).editText == null || !(((PasswordToggleDelegate)target).editText.getTransformationMethod() instanceof PasswordTransformationMethod) ? 0 : 1;
                    if (isPassword != 0) {
                        ((PasswordToggleDelegate)target).editText.setTransformationMethod(null);
                    } else {
                        ((PasswordToggleDelegate)target).editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        ((PasswordToggleDelegate)target).editText.setSelection(selectionEnd);
                    }
                    ((PasswordToggleDelegate)target).refreshIconState();
                }
                return;
            }
            case 25: {
                ((TaxiMapFragment)target).dismiss();
                return;
            }
        }
    }
}
