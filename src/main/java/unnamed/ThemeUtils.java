package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * Theme attribute colours for the tinted drawables, with the attribute first: they call
 * androidx.appcompat.widget.ThemeUtils, whose state sets are not public, so the sets are here.
 */
public final class ThemeUtils {
    public static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};
    public static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public static final int[] EMPTY_STATE_SET = new int[0];

    public static int getThemeAttrColor(int attr, Context context) {
        return androidx.appcompat.widget.ThemeUtils.getThemeAttrColor(context, attr);
    }

    public static int getDisabledThemeAttrColor(int attr, Context context) {
        return androidx.appcompat.widget.ThemeUtils.getDisabledThemeAttrColor(context, attr);
    }

    public static ColorStateList getThemeAttrColorStateList(int attr, Context context) {
        return androidx.appcompat.widget.ThemeUtils.getThemeAttrColorStateList(context, attr);
    }
}
