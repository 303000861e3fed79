package api;

/**
 * Which theme screen the app's theme entries open. Every one in the app (the "More" hub, the
 * settings page, banners and links) opens the theme popup from the theme API (ThemeApiActivity).
 */
public final class ApiFlags {
    public static boolean themeApiEnabled = true;
}
