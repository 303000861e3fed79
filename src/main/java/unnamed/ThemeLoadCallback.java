package unnamed;

import jp.co.draralor.nrkj.theme.ThemeApiActivity;

import kotlin.jvm.functions.Function1;

/**
 * The end of the theme list load that ThemeApiActivity started (Repository.fetchThemes hands over
 * true when every step finished): kind 0, the theme list opened from the menu, shows the theme
 * fragments when the load finished; kind 1, and a failed load, go on as the screen does without the
 * list (ThemeApiActivity.showThemeFragments(false): the pending message, or the screen closes).
 */
public final class ThemeLoadCallback implements Function1<Object, Object> {
    public final ThemeApiActivity activity;
    public final byte kind;

    public ThemeLoadCallback(ThemeApiActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object done) {
        this.activity.showThemeFragments(this.kind == 0 && Boolean.TRUE.equals(done));
        return null;
    }
}
