package jp.evvetro.android.j.a;

import android.content.Context;

/**
 * When the older SDK's batch last ran, one time for the network batch and one for the other
 * (written from its caller, PPJobService, which records each run with the time it started). The
 * preference names are chosen here.
 */
public final class BatchRunTimes {
    private static final String PREFS_NAME = "pp_batch_run_times";

    private BatchRunTimes() {
    }

    public static void record(Context context, long time, boolean isNetwork) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putLong(isNetwork ? "network_batch" : "not_network_batch", time).apply();
    }
}
