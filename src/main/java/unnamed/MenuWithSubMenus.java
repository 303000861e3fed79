/*
 * A MenuBuilder whose submenus are backed by menu items: each call adds an item and attaches a new
 * ItemSubMenu to it.
 */
package unnamed;

import android.content.Context;
import android.view.SubMenu;

public final class MenuWithSubMenus extends MenuBuilder {
    @Override
    public final SubMenu addSubMenu(int i, int i2, int i3, CharSequence charSequence) {
        Handler2 handler2 = addInternal(i, i2, i3, charSequence);
        SubMenuBuilder subMenuBuilder = new ItemSubMenu(this.context, this, handler2, (byte) 1);
        handler2.subMenu = subMenuBuilder;
        // The header copies the item's title as it is at creation, so later title changes are not
        // reflected.
        subMenuBuilder.setHeaderTitle(handler2.title);
        return subMenuBuilder;
    }

    public MenuWithSubMenus(Context context) {
        super(context);
    }
}
