package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.theme.ThemeApiActivity;

/**
 * The two panels of the theme screen and its action button, by tag: 0 the left panel, 1 the right
 * (kisekae) panel switch the shown side (ThemeApiActivity.fromCustom) and redraw it through
 * applyColors, which loads that side's list; 2 the action button (hidden on both sides) closes
 * the screen.
 */
public final class ThemeSectionClickListener implements View.OnClickListener {
    public final ThemeApiActivity activity;
    public final byte tag;

    public ThemeSectionClickListener(ThemeApiActivity activity, byte tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        if (this.tag == 2) {
            this.activity.finish();
            return;
        }
        this.activity.fromCustom = this.tag == 1;
        this.activity.applyColors();
    }
}
