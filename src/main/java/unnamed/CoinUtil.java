package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colours of the "monst" collection screens, taken from the skin theme (AppConfig) by number:
 * 0 base, 1 icon, 2 tab text, 3 selected text, 4 background colour. A colour the theme does not
 * give falls back to the colour theme's header colour (0 to 3) or a light grey (4, the tint of
 * collection items not yet obtained).
 */
public final class CoinUtil {
    private CoinUtil() {
    }

    public static int getColor(int index) {
        AppConfig config = AppConfig.getInstance();
        String[] colors = {config.baseColor, config.iconColor, config.tabTextColor, config.selectedTextColor,
                config.backgroundColor};
        if (index >= 0 && index < colors.length && !TextUtils.isEmpty(colors[index])) {
            try {
                return Color.parseColor(colors[index]);
            } catch (IllegalArgumentException e) {
                AppHelper.logException(e);
            }
        }
        return index == 4 ? Color.LTGRAY : ThemeColors.getHeaderColor();
    }
}
