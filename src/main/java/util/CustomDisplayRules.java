package util;

import android.content.Context;

import unnamed.LanguageUtils;
import unnamed.TransitUtils;

/**
 * Which rows the custom screen (config.CustomActivity) offers, by the settings page's rules
 * (unnamed.SettingsFragment): the layout rows (toolbar, result items) in Japanese only, the app icon
 * always, the try view where the member features are.
 */
public final class CustomDisplayRules {

    public static boolean isCustomizeVisible() {
        return LanguageUtils.isJapanese();
    }

    public static boolean isIconVisible() {
        return true;
    }

    public static boolean isTryVisible(Context context) {
        return TransitUtils.isMemberFeatureEnabled();
    }
}
