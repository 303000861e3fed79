// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): dp to pixels.
package util;

import android.content.res.Resources;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int toPixels(Resources resources, int dp) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }
}
