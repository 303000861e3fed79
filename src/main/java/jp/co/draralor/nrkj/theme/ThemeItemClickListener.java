package jp.co.draralor.nrkj.theme;

import android.view.View;

/**
 * A theme cell of the grid's original themes (ThemeSelectGridActivity, the cell's tag is the theme
 * id): opens the theme's dialog; the stored theme is the id plus 1000.
 */
final class ThemeItemClickListener implements View.OnClickListener {
    final ThemeSelectGridActivity activity;
    final int theme;

    ThemeItemClickListener(ThemeSelectGridActivity activity, int theme) {
        this.activity = activity;
        this.theme = theme;
    }

    @Override
    public final void onClick(View view) {
        activity.showThemeDialog(activity, theme, theme + 1000, ThemeColors.themeNames[theme], false);
    }
}
