/*
 * Forwards every PopupWindow dismissal to the owning MenuPopupHelper by calling its c() method.
 */
package unnamed;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final MenuPopupHelper owner;

    public PopupDismissListener(MenuPopupHelper menuPopupHelper) {
        this.owner = menuPopupHelper;
    }

    @Override
    public void onDismiss() {
        owner.c();
    }

}
