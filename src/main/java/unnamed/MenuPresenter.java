/*
 * Contract for an object that fills and drives a MenuBuilder: it is initialized for a menu, given
 * a callback, reacts to submenu selection and menu closing, and saves and restores its state as a
 * Parcelable.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;

public interface MenuPresenter {
    boolean d(Handler2 item);

    boolean j(Handler2 item);

    boolean flagActionItems();

    int getId();

    void initForMenu(Context context, MenuBuilder menu);

    void onCloseMenu(MenuBuilder menu, boolean closeAll);

    void onRestoreInstanceState(Parcelable state);

    Parcelable onSaveInstanceState();

    boolean onSubMenuSelected(SubMenuModel subMenu);

    void setCallback(PanelListener callback);

    void h(boolean flag);
}
