package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.other.OtherMenuActivity;

/**
 * A row of the other-menu screen: a tap runs the row's menu code through
 * OtherMenuActivity.openMenuAction. kind tells which list the row belongs to (0 the season icon,
 * 1 the premium list and 2 the section list of setMenuList, 3 the other-menu list); every list
 * runs its code the same way.
 */
public final class MenuRowClickListener implements View.OnClickListener {
    public final OtherMenuActivity activity;
    public final int menuCode;
    public final byte kind;

    public MenuRowClickListener(OtherMenuActivity activity, int menuCode, byte kind) {
        this.activity = activity;
        this.menuCode = menuCode;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.activity.openMenuAction(this.menuCode);
    }
}
