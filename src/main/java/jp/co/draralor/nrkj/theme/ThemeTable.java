package jp.co.draralor.nrkj.theme;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;

/**
 * The login stamp card of the theme login dialog (ThemeLoginDialogActivity), one row a campaign: the
 * setting that counts its stamps, the theme it gives, its banner and its stamp (empty, got). The
 * dialog's colours name one campaign (gdtm); no file gives another, so it is the current one.
 */
public final class ThemeTable {
    public static final String[] stampCountKeys = {"THEME_LOGIN_STAMP_COUNT_GDTM"};
    public static final String[] themeNames = {StartApplication.getAppContext().getString(R.string.theme_login_theme_h4t)};
    public static final int[] bannerImages = {R.drawable.theme_login_banner_h4t};
    public static final int[][] stampImages = {{R.drawable.theme_stamp_off_h4t, R.drawable.theme_stamp_on_h4t}};

    public static int currentIndex() {
        return 0;
    }
}
