package unnamed;

/**
 * The route search screen's bottom banner: for each banner state (RouteSearchActivity.pendingState,
 * the index) whether tapping it opens a landing page, and that page's number for
 * TransitUtils.startLpActivity. States marked false are handled by RouteSearchActionListener
 * itself (theme, font, Wi-Fi and the other fixed banners).
 */
public final class BannerLinks {
    public static final boolean[] enabled = {
            false, false, false, false, false, true, false, false, false, false, false,
            false, true, true, true, false, true, true, false, true, false, false, false, false, true, false, true,
            true, false, true, true, true, true, false, false, false, false, false, false, false, false, false, false,
            true, true, true, true, true, true, false, false
    };

    public static final int[] targetIds = {
            0, 0, 0, 0, 0, 30, 0, 0, 0, 0, 0, 0, 17, 14, 28, 0, 36, 35, 0, 44, 0, 0, 0, 0, 19,
            25, 23, 26, 38, 37, 39, 40, 32, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
}
