/*
 * Immutable holder that ties a cascading popup window to a menu model and an int index.
 */
package unnamed;

public final class MenuPopupInfo {
    public final CascadingPopupWindow item;
    public final MenuModel info;
    public final int index;

    public MenuPopupInfo(CascadingPopupWindow popupWindow, MenuModel menuModel, int i) {
        this.item = popupWindow;
        this.info = menuModel;
        this.index = i;
    }
}
