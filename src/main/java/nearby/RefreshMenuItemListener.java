package nearby;

import android.view.MenuItem;

import jp.co.draralor.nrkj.common.InputNearbyStationsActivityLegacy;

/**
 * The shared options menu's refresh item on the nearby tab: searches the current position again.
 */
public final class RefreshMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final InputNearbyStationsActivityLegacy screen;

    public RefreshMenuItemListener(InputNearbyStationsActivityLegacy screen) {
        this.screen = screen;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        screen.startLocationSearch();
        return true;
    }
}
