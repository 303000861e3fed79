package jp.evvetro.android.logger.h.a;

import android.content.Context;

/**
 * Times of the logger's job runs, kept in its own preferences (written from its caller,
 * PPLoggerJobService, which records when each of its tasks ran under the task's tag). The
 * preference name is chosen here.
 */
public final class a_2 {
    private static final String PREFS_NAME = "pp_logger_job_time";

    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    public final void saveRunTime(String tagName, long time) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(tagName, time).apply();
    }
}
