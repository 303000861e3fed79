package unnamed;

import android.view.MenuItem;

import jp.co.draralor.nrkj.myData.MyPointActivityLegacy;

/**
 * The older my-points screen's menu (kind 1: the latest points): refreshes the screen's settings
 * with its kind as the reason.
 */
public final class MyPointMenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final MyPointActivityLegacy activity;
    public final byte kind;

    public MyPointMenuClickListener(MyPointActivityLegacy activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        activity.refreshSettings(kind);
        return true;
    }
}
