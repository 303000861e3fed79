package jp.co.draralor.nrkj.common;

import jp.co.draralor.nrkj.R;
import unnamed.AppConfig;

/**
 * The season theme's flags for the tab bar: the N+ count badge shows its image while the current
 * theme is a season theme (AppConfig.getSeasonId() is not -1).
 */
public final class SeasonFlags {
    private SeasonFlags() {
    }

    public static boolean hasBadge() {
        return AppConfig.getSeasonId() != -1;
    }

    /** The badge image. */
    public static int badgeIcon() {
        return R.drawable.nplus_count_badge;
    }
}
