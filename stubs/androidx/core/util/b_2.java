// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): a URL check the decompiler put under this package name: true for a URL off the reward host, whose load errors the browser ignores.
package androidx.core.util;

import android.net.Uri;

public final class b_2 {
    private b_2() {
    }

    public static boolean b(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && !host.equals(ff.RemoteConfig.getInstance().get("rewardhost"));
    }
}
