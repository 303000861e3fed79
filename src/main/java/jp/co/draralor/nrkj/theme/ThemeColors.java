package jp.co.draralor.nrkj.theme;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Colours of the screens' bars and tabs in the current colour theme (unnamed.ThemeColors): bars, titles
 * and the selected tab take the theme's main colour; backgrounds and unselected tabs the background colour.
 */
public final class ThemeColors {

    public static int getThemeColor(Context context) {
        return unnamed.ThemeColors.getThemeColor();
    }

    public static int getToolbarColor(Context context) {
        return unnamed.ThemeColors.getToolbarColor();
    }

    public static int getHeaderColor(Context context) {
        return unnamed.ThemeColors.getHeaderColor();
    }

    public static int getHeaderBackgroundColor(Context context) {
        return unnamed.ThemeColors.getHeaderColor();
    }

    public static int getTitleBackgroundColor(Context context) {
        return unnamed.ThemeColors.getHeaderColor();
    }

    public static int getTitleBarColor(Context context) {
        return unnamed.ThemeColors.getHeaderColor();
    }

    public static int getTitleColor(Context context) {
        return unnamed.ThemeColors.getHeaderColor();
    }

    public static int getListTitleColor(Context context) {
        return unnamed.ThemeColors.getHeaderColor();
    }

    public static int getSectionColor(Context context) {
        return unnamed.ThemeColors.getHeaderColor();
    }

    /** The bar under the tabs and the line between tab and content. */
    public static int getTabBarColor(Context context) {
        return unnamed.ThemeColors.getThemeColor();
    }

    public static int getTabAdjustColor(Context context) {
        return unnamed.ThemeColors.getThemeColor();
    }

    public static int getTabDividerColor(Context context) {
        return unnamed.ThemeColors.getThemeColor();
    }

    public static int getBackgroundColor(Context context) {
        return unnamed.ThemeColors.getBackgroundColor();
    }

    public static int getSubBackgroundColor(Context context) {
        return unnamed.ThemeColors.getBottomColor();
    }

    public static int getSortMenuColor(Context context) {
        return unnamed.ThemeColors.getBottomColor();
    }

    public static int getLabelBackgroundColor(Context context) {
        return unnamed.ThemeColors.getBottomColor();
    }

    public static int getTabLayoutBackgroundColor(Context context) {
        return unnamed.ThemeColors.getTabBackgroundColor();
    }

    public static Drawable getSelectedTabBackground(Context context) {
        return new ColorDrawable(unnamed.ThemeColors.getThemeColor());
    }

    public static Drawable getUnselectedTabBackground(Context context) {
        return new ColorDrawable(unnamed.ThemeColors.getTabBackgroundColor());
    }

    public static int getSelectedTabTextColor(Context context) {
        return unnamed.ThemeColors.getBackgroundColor();
    }

    public static int getUnselectedTabTextColor(Context context) {
        return unnamed.ThemeColors.getThemeColor();
    }

    /** Input-field icon: 0 departure, 1 arrival. */
    public static Drawable getInputIcon(int kind, Context context) {
        return unnamed.ThemeColors.getPointIcon(kind);
    }

    public static int toolbarColor(Context context) {
        return unnamed.ThemeColors.getToolbarColor();
    }

    public static int getSubHeaderColor(Context context) {
        return unnamed.ThemeColors.getSubHeaderColor();
    }

    public static Drawable selectedTabBackground(Context context) {
        return getSelectedTabBackground(context);
    }

    public static Drawable unselectedTabBackground(Context context) {
        return getUnselectedTabBackground(context);
    }

    public static int selectedTabTextColor(Context context) {
        return getSelectedTabTextColor(context);
    }

    public static int unselectedTabTextColor(Context context) {
        return getUnselectedTabTextColor(context);
    }

    /** Buttons: the theme's main colour with white text; pressed, a darker shade. */
    public static Drawable getButtonBackground(Context context) {
        return getButtonBackground(context, false);
    }

    public static Drawable getButtonBackground(Context context, boolean pressed) {
        int color = unnamed.ThemeColors.getThemeColor();
        return new ColorDrawable(pressed ? android.graphics.Color.rgb(android.graphics.Color.red(color) * 4 / 5,
                android.graphics.Color.green(color) * 4 / 5, android.graphics.Color.blue(color) * 4 / 5) : color);
    }

    public static int getButtonTextColor(Context context) {
        return unnamed.ThemeColors.getButtonTextColor();
    }

    /** A downloaded (skin) theme is in use. */
    public static boolean isThemeSet(Context context) {
        return unnamed.ThemeColors.themeId != -1;
    }

    /** Names of the season themes, for theme numbers from 1000 on. */
    public static final String[] themeNames = unnamed.ThemeColors.themeNames;

    // The input screens' panels: sub panels and edit fields the background colour, headers the
    // theme's main colour, footers the bottom colour.

    public static int getSubBackground(Context context) {
        return unnamed.ThemeColors.getBackgroundColor();
    }

    public static int getSubBgColor(Context context) {
        return unnamed.ThemeColors.getBackgroundColor();
    }

    public static int getAddressSelectBackground(Context context) {
        return unnamed.ThemeColors.getBackgroundColor();
    }

    public static int getEditTextBackground(Context context) {
        return unnamed.ThemeColors.getBackgroundColor();
    }

    public static int getEditBgColor(Context context) {
        return unnamed.ThemeColors.getBackgroundColor();
    }

    public static int getMainBackgroundColor(Context context) {
        return unnamed.ThemeColors.getBackgroundColor();
    }

    public static int getFooterBackgroundColor(Context context) {
        return unnamed.ThemeColors.getBottomColor();
    }

    public static int getFooterBgColor(Context context) {
        return unnamed.ThemeColors.getBottomColor();
    }

    public static int getTabTextColor(Context context) {
        return unnamed.AppConfig.getTabTextColor();
    }

    /** Left, centre and right tabs of a segmented row: they switch colours when checked. */
    public static Drawable getLeftTabBackground(Context context) {
        return unnamed.AppConfig.getTabBackgroundLeft();
    }

    public static Drawable getCenterTabBackground(Context context) {
        return unnamed.AppConfig.getTabBackgroundCenter();
    }

    public static Drawable getRightTabBackground(Context context) {
        return unnamed.AppConfig.getTabBackgroundRight();
    }

    /** The input screens' two buttons: direct input and selection from a list. */
    public static Drawable getDirectButtonBackground(Context context) {
        return unnamed.AppConfig.getButtonBackground(false);
    }

    public static Drawable getDirectBackground(Context context) {
        return unnamed.AppConfig.getButtonBackground(false);
    }

    public static Drawable getSelectionButtonBackground(Context context) {
        return unnamed.AppConfig.getButtonBackground(false);
    }

    public static Drawable getSelectionBackground(Context context) {
        return unnamed.AppConfig.getButtonBackground(false);
    }

    /** Icon at the start of a search field: 0 departure, 1 arrival. */
    public static Drawable getClearIcon(int kind, Context context) {
        return getInputIcon(kind, context);
    }

    /** A collabo character's theme: listed in one of the collabo characters' id lists. */
    public static boolean isCollabo(int themeNumber) {
        for (java.util.ArrayList<java.util.ArrayList<Integer>> lists : new java.util.ArrayList[]{CollaboCharacterIds.mix,
                CollaboCharacterIds.cn, CollaboCharacterIds.mm, CollaboCharacterIds.gdtm, CollaboCharacterIds.kitty,
                CollaboCharacterIds.pom, CollaboCharacterIds.kero, CollaboCharacterIds.tabo, CollaboCharacterIds.pcc,
                CollaboCharacterIds.sam, CollaboCharacterIds.kikirara, CollaboCharacterIds.xo, CollaboCharacterIds.cogi,
                CollaboCharacterIds.kirimi, CollaboCharacterIds.hapidanbui, CollaboCharacterIds.takagi2,
                CollaboCharacterIds.gvsk, CollaboCharacterIds.monst, CollaboCharacterIds.sbr, CollaboCharacterIds.ppgirls,
                CollaboCharacterIds.advtime, CollaboCharacterIds.rascal, CollaboCharacterIds.shingeki,
                CollaboCharacterIds.miku, CollaboCharacterIds.gundam, CollaboCharacterIds.doraemon}) {
            for (java.util.ArrayList<Integer> row : lists) {
                if (row.contains(themeNumber)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Icon beside a themed button's label. No theme in the code names an image for it, so the
     * button shows its label alone: null.
     */
    public static Drawable getButtonIcon(Context context, boolean pressed) {
        return null;
    }

    /*
     * The campaign groups of the old theme grid (each with its membership guide page, LpMode 48-59):
     * no file lists their theme numbers, so no theme belongs to one and a locked theme's guide is the
     * collabo (47) or the general (33) page (ThemeBaseTabActivity.sendThemeEvent).
     */
    public static boolean isGroupOne(int themeNumber) {
        return false;
    }

    public static boolean isGroupTwo(int themeNumber) {
        return false;
    }

    public static boolean isGroupThree(int themeNumber) {
        return false;
    }

    public static boolean isGroupFour(int themeNumber) {
        return false;
    }

    public static boolean isGroupFive(int themeNumber) {
        return false;
    }

    public static boolean isGroupSix(int themeNumber) {
        return false;
    }

    public static boolean isGroupSeven(int themeNumber) {
        return false;
    }

    /** A grid theme stays locked for a user without the paid plan (the "+" mark of its cell). */
    public static boolean isLocked(int themeNumber, com.google.firebase.remoteconfig.FirebaseRemoteConfig prefs) {
        return !unnamed.TransitUtils.checkValidStatus();
    }

    /** Every original theme's dialog offers its "apply" button. */
    public static boolean hasSecondButton(int themeNumber) {
        return true;
    }

    /** Voice belongs to the theme API's items (ThemeLinkItem.voice); no grid theme has one. */
    public static boolean hasVoice(int themeNumber) {
        return false;
    }

    /** No file names a grid theme whose images are fetched: every one is applied at once. */
    public static boolean hasImages(int themeNumber) {
        return false;
    }

    /** The grid's picture of a theme: a swatch of the current theme colour (no theme art in the app). */
    public static Drawable themeImage(int themeNumber, Context context) {
        return new ColorDrawable(getThemeColor(context));
    }
}
