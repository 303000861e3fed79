package unnamed;

import java.util.ArrayList;

/**
 * The line banners from remote config; null when the last remote value could not be parsed.
 */
public final class LineBannerData {
    public static ArrayList<LineBanner> lineBanners;
}
