package nearby;

import android.view.View;

import jp.co.draralor.nrkj.common.InputNearbyStationsActivityLegacy;

/**
 * The clicks of the nearby tab (InputNearbyStationsActivityLegacy). Kind 0 (refresh) always searches
 * again; kinds 1, 2 and 3 (stations, bus stops, spots) set searchMode to 0, 1 or 2 and search only
 * when the mode changes.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final InputNearbyStationsActivityLegacy screen;
    public final int kind;

    public ButtonClickListener(InputNearbyStationsActivityLegacy screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            screen.startLocationSearch();
            return;
        }
        int mode = kind - 1;
        if (screen.searchMode != mode) {
            screen.searchMode = mode;
            screen.startLocationSearch();
        }
    }
}
