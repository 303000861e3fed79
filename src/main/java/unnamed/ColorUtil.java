package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Window;
import androidx.core.content.ContextCompat;
import jp.co.draralor.nrkj.StartApplication;

/**
 * Colours and tab icons of the current skin theme (AppConfig), falling back to the colour theme.
 */
public final class ColorUtil {

    public static AppConfig current() {
        return AppConfig.getInstance();
    }

    /**
     * The selected downloaded theme: PF_NOMAL_THEME holds 1000 + its number; 1000 and 1001 are
     * the built-in looks, which give -1.
     */
    public static int themeId() {
        int saved = AppSettings.getInt(1001, "PF_NOMAL_THEME");
        return saved > 1001 ? saved - 1000 : -1;
    }

    /** A colour resource of the app, read through the application context. */
    public static int getColor(int resId) {
        return ContextCompat.getColor(StartApplication.getAppContext(), resId);
    }

    public static int tabColor() {
        String color = current().baseColor;
        return TextUtils.isEmpty(color) ? ThemeColors.getHeaderColor() : Color.parseColor(color);
    }

    public static int navigationBarColor(Window window) {
        return window.getNavigationBarColor();
    }

    /** Tab icon from the skin theme's images; null when the theme has none. */
    public static Drawable tabIcon(int index) {
        AppConfig config = current();
        String[] names = {config.iconName1, config.iconName2, config.iconName3, config.iconName4, config.iconName5};
        return index < names.length && !TextUtils.isEmpty(names[index]) ? AppHelper.getThemeDrawable(names[index]) : null;
    }
}
