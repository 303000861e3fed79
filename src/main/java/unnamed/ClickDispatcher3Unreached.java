// Kinds/members of ClickDispatcher3 that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.overflow.OverflowLinearLayout;

import java.util.Calendar;
import java.util.LinkedHashSet;

/**
 * A single click listener that serves several unrelated screens. kind selects the branch, and
 * target and payload are cast per kind, so a mismatched pairing throws ClassCastException on
 * click.
 */
// Kinds 5 and 6 of ClickDispatcher3, moved here unchanged.
public final class ClickDispatcher3Unreached implements View.OnClickListener {


    public final byte kind;
    public final Object target;
    public final Object payload;
    public final int position;

    /**
     * Kind 8 is handled by the default branch, as is any kind outside 0 to 7.
     */
    public ClickDispatcher3Unreached(int position, SettingsFragment settingsFragment, AlertDialog alertDialog) {
        this.kind = (byte) 8;
        this.position = position;
        this.target = settingsFragment;
        this.payload = alertDialog;
    }

    public ClickDispatcher3Unreached(byte kind, int position, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.position = position;
    }

    public ClickDispatcher3Unreached(BannerHost bannerHost, int position, RouteResultViews routeResultViews, RouteData routeData) {
        this.kind = (byte) 3;
        this.position = position;
        this.target = routeResultViews;
        this.payload = routeData;
    }

    /**
     * The String argument is not stored.
     */
    public ClickDispatcher3Unreached(FilterController filterController, int position, String str, AppDialog appDialog) {
        this.kind = (byte) 5;
        this.target = filterController;
        this.position = position;
        this.payload = appDialog;
    }

    @Override
    public final void onClick(View view) {
        byte kind = this.kind;
        int position = this.position;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 5:
                FilterController filterController = (FilterController) target;
                DismissableDialog dismissableDialog = (AppDialog) payload;
                // The selection is applied before the dialog is dismissed.
                filterController.select(position);
                dismissableDialog.dismiss();
                return;
            case 6:
                OverflowLinearLayout overflowLinearLayout = (OverflowLinearLayout) target;
                BooleanCallback booleanCallback = (BooleanCallback) payload;
                int layoutFlag = OverflowLinearLayout.d;
                vz2 menu = (vz2) booleanCallback.menu;
                // The menu is cleared and rebuilt on every click, so it reflects the current set
                // of views and their checked and enabled state.
                menu.clear();
                i03 popupHelper = (i03) booleanCallback.popupHelper;
                popupHelper.h = true;
                MenuPopupCallback menuPopupCallback = popupHelper.j;
                if (menuPopupCallback != null) {
                    menuPopupCallback.setForceFlag(true);
                }
                for (View next : (LinkedHashSet<View>) overflowLinearLayout.c) {
                    OverflowLinearLayout.LayoutParams layoutParams = (OverflowLinearLayout.LayoutParams) next.getLayoutParams();
                    Handler2 menuItem = menu.a(0, 0, 0, EventUtil.getButtonLabel(next, layoutParams.b));
                    Drawable drawable = layoutParams.a;
                    if (drawable != null) {
                        // Here position is reused as the left and right inset of each icon.
                        menuItem.setIcon(new InsetDrawable(drawable, position, 0, position, 0));
                    }
                    if (next instanceof MaterialButton) {
                        MaterialButton materialButton = (MaterialButton) next;
                        menuItem.setCheckable(materialButton.k());
                        menuItem.setChecked(materialButton.u);
                    }
                    menuItem.setEnabled(next.isEnabled());
                    menuItem.clickListener = new MenuItemClickListener(next, menuItem);
                }
                if (!popupHelper.b()) {
                    if (popupHelper.f != null) {
                        popupHelper.d(0, 0, false, false);
                        return;
                    }
                    MultiHandler.throwIllegalState("MenuPopupHelper cannot be used without an anchor");
                    return;
                }
                return;
        }
    }
}
