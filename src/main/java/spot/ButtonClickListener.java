package spot;

import android.view.View;

import jp.co.draralor.nrkj.common.InputSpotActivityLegacy;

/**
 * Click dispatcher of the spot palette (InputSpotActivityLegacy): kind 0 the direct input button,
 * 1 the search button, 2 the genre selection button.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final InputSpotActivityLegacy activity;
    public final int kind;

    public ButtonClickListener(InputSpotActivityLegacy activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final InputSpotActivityLegacy a = this.activity;
        switch (kind) {
            // Direct input: the search field shows and the genre list hides.
            case 0:
                a.currentTab = 0;
                a.directLayout.setVisibility(View.VISIBLE);
                a.selectionLayout.setVisibility(View.GONE);
                return;
            case 1:
                a.submitSearch();
                return;
            // Genre selection: the genre list shows and is requested.
            default:
                a.currentTab = 1;
                a.directLayout.setVisibility(View.GONE);
                a.selectionLayout.setVisibility(View.VISIBLE);
                a.loadGenres();
        }
    }
}
