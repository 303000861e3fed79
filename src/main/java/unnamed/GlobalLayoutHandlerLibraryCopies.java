package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import androidx.appcompat.widget.ActivityChooserView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ListPopupWindow;
import cn.com.jallevel.demo.svgmap.map.MapActivity;
import com.google.android.material.navigation.NavigationView;
import java.util.ArrayList;

/*
 * Library copies moved out of GlobalLayoutHandler, unchanged: appcompat's ActivityChooserView
 * popup (kind 0), AppCompatSpinner popup (1), spinner dropdown (2), CascadingMenuPopup (3) and
 * StandardMenuPopup (default) global-layout listeners, and material's NavigationView inset
 * tracking (5). Those libraries are on the class path whole and no app code makes these kinds, so
 * this file stays out of the build (compile-excludes.txt).
 */
final class GlobalLayoutHandlerLibraryCopies implements ViewTreeObserver.OnGlobalLayoutListener {

    public final byte switching_field;
    public final Object instance;

    public GlobalLayoutHandlerLibraryCopies(byte b, Object obj) {
        this.switching_field = b;
        this.instance = obj;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.switching_field) {
            case 0:
                ActivityChooserView activityChooserView = (ActivityChooserView) this.instance;
                // Acts only while the popup is showing. It dismisses the popup once the view is no
                // longer shown, and otherwise calls l() on it.
                if (activityChooserView.b().z.isShowing()) {
                    if (!activityChooserView.isShown()) {
                        activityChooserView.b().dismiss();
                        return;
                    } else {
                        activityChooserView.b().l();
                        return;
                    }
                }
                return;
            case 1:
                AppCompatSpinner appCompatSpinner = (AppCompatSpinner) this.instance;
                SpinnerPopup spinnerPopup = appCompatSpinner.f;
                // Shows the popup only if it is not already showing, then unregisters so later
                // layouts do not show it again. Nothing is removed when the observer is null.
                if (!spinnerPopup.isShowing()) {
                    spinnerPopup.show(appCompatSpinner.getTextDirection(), appCompatSpinner.getTextAlignment());
                }
                ViewTreeObserver viewTreeObserver = appCompatSpinner.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                    return;
                }
                return;
            case 2:
                SpinnerDropdown spinnerDropdown = (SpinnerDropdown) this.instance;
                View view = spinnerDropdown.anchorView;
                // The dropdown is laid out and shown again only while the anchor is attached and
                // has a visible area, which is written into visibleRect. Otherwise it is
                // dismissed.
                if (view.isAttachedToWindow() && view.getGlobalVisibleRect(spinnerDropdown.visibleRect)) {
                    spinnerDropdown.updateLayout();
                    spinnerDropdown.show();
                    return;
                } else {
                    spinnerDropdown.dismiss();
                    return;
                }
            case 3:
                CascadingMenu cascadingMenu = (CascadingMenu) this.instance;
                ArrayList arrayList = cascadingMenu.showingMenus;
                // The list is checked for emptiness before get(0). Nothing happens when the menu
                // is hidden or its first entry is modal.
                if (cascadingMenu.isShowing() && arrayList.size() > 0 && !((MenuPopupInfo) arrayList.get(0)).item.modal) {
                    View view2 = cascadingMenu.anchorView;
                    if (view2 == null || !view2.isShown()) {
                        cascadingMenu.dismiss();
                        return;
                    }
                    // Calls show() on every open entry, in list order.
                    for (MenuPopupInfo menuPopupInfo : (ArrayList<MenuPopupInfo>) arrayList) {
                        menuPopupInfo.item.show();
                    }
                    return;
                }
                return;
            case 5:
                NavigationView navigationView = (NavigationView) this.instance;
                int[] iArr = navigationView.k;
                navigationView.getLocationOnScreen(iArr);
                // z is true only when the view's top sits at screen y = 0.
                boolean z = iArr[1] == 0;
                NavigationMenuController menuController = navigationView.i;
                if (menuController.topInsetEnabled != z) {
                    menuController.topInsetEnabled = z;
                    // The top inset applies only with no header child and the inset enabled. For
                    // example, a topInset of 48 with no header gives 48 and any header gives 0.
                    int topPadding = menuController.headerLayout.getChildCount() > 0 || !menuController.topInsetEnabled ? 0 : menuController.topInset;
                    View menuView = menuController.menuView;
                    menuView.setPadding(0, topPadding, 0, menuView.getPaddingBottom());
                }
                navigationView.d = z && navigationView.n;
                // In layout direction 1 (RTL), q and p swap roles here and below.
                boolean z2 = navigationView.getLayoutDirection() == 1;
                int i = iArr[0];
                // f needs the view at the left edge (x is 0, or x + width is 0) together with the
                // side flag.
                navigationView.f = (i == 0 || navigationView.getWidth() + i == 0) && (z2 ? navigationView.q : navigationView.p);
                Activity findActivity = TransitUtils.findActivity(navigationView.getContext());
                // Without an activity, e and g keep their previous values.
                if (findActivity != null) {
                    Rect screenRect = MetadataHelper.getScreenRect(findActivity);
                    // z3 is true when the view's bottom lines up with the bottom of the screen
                    // rect.
                    boolean z3 = screenRect.height() - navigationView.getHeight() == iArr[1];
                    Window window = findActivity.getWindow();
                    // From API 35 the colour is taken as 0, whose alpha is 0, so z4 and therefore
                    // e are always false there.
                    boolean z4 = Color.alpha(Build.VERSION.SDK_INT >= 35 ? 0 : window.getNavigationBarColor()) != 0;
                    navigationView.e = z3 && z4 && navigationView.o;
                    // g needs the view at the right edge: x equals the screen width, or x + width
                    // equals it.
                    navigationView.g = (screenRect.width() == iArr[0] || screenRect.width() - navigationView.getWidth() == iArr[0]) && (z2 ? navigationView.p : navigationView.q);
                    return;
                }
                return;
            default:
                // Any other switching_field value is treated as a StandardPopupMenu.
                StandardPopupMenu standardPopupMenu = (StandardPopupMenu) this.instance;
                ListPopupWindow listPopupWindow = standardPopupMenu.popupWindow;
                // Does nothing while hidden or while listPopupWindow.y is set.
                if (standardPopupMenu.isShowing() && !listPopupWindow.y) {
                    View view4 = standardPopupMenu.anchorView;
                    if (view4 == null || !view4.isShown()) {
                        standardPopupMenu.dismiss();
                        return;
                    } else {
                        listPopupWindow.l();
                        return;
                    }
                }
                return;
        }
    }
}
