package unnamed;

import android.content.Context;

/**
 * Reads the install referrer (the "install_referrer" text the store hands the app on its first
 * start). The Play install-referrer service is not part of this build, so this stand-in has no
 * referrer to give: getInstallReferrer answers null, and the first-start check completes with
 * nothing saved.
 */
public final class ReferrerHelper {
    public final Context context;

    public ReferrerHelper(Context context) {
        this.context = context;
    }

    /** The referrer text; null when the store gave none. */
    public final String getInstallReferrer() {
        return null;
    }
}
