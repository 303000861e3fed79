// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): a date helper the decompiler put under this package name; it gives the cache date for a time (that same instant).
package com.android.billingclient.api;

import java.util.Date;

public final class l0_2 {
    private l0_2() {
    }

    public static Date b(Date date) {
        return new Date(date.getTime());
    }
}
