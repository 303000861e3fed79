package jp.co.draralor.nrkj.theme;

import android.content.Intent;
import android.view.View;

/**
 * Buttons of the theme grid (ThemeSelectGridActivity), by kind: 0 a category button, which opens the
 * collaboration themes showing that category (ThemeCollaboActivity's CATEGORY_ extras); the tabs:
 * 1 openCollaboTheme, 2 showOriginTab, 3 selectOriginTab, 4 showCollaboTab.
 */
final class ThemeGridClickListener implements View.OnClickListener {
    final ThemeSelectGridActivity activity;
    final int kind;
    final String category;

    ThemeGridClickListener(ThemeSelectGridActivity activity, String category) {
        this.activity = activity;
        this.kind = 0;
        this.category = category;
    }

    ThemeGridClickListener(ThemeSelectGridActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
        this.category = null;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Intent intent = new Intent(activity.getApplicationContext(), ThemeCollaboActivity.class);
                intent.putExtra(category, true);
                activity.startActivity(intent);
                return;
            case 1:
                ThemeSelectGridActivity.openCollaboTheme(activity);
                return;
            case 2:
                ThemeSelectGridActivity.showOriginTab(activity);
                return;
            case 3:
                ThemeSelectGridActivity.selectOriginTab(activity);
                return;
            default:
                ThemeSelectGridActivity.showCollaboTab(activity);
                return;
        }
    }
}
