package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

/**
 * Reads the saved timers (TimerContract, rows keyed by their "timer" name).
 */
public final class TimerStore {
    public final Context context;

    public TimerStore(Context context) {
        this.context = context;
    }

    /** The number of saved timers; 0 when the provider gives no cursor. */
    public static int count(ContentResolver resolver) {
        Cursor cursor = PrefsHelper.queryTimers(resolver, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * The position of the timer named name among the saved timers, or fallback when none has
     * that name.
     */
    public final int findIndex(int fallback, String name) {
        Cursor cursor = PrefsHelper.queryTimers(context.getContentResolver(), null);
        if (cursor == null) {
            return fallback;
        }
        try {
            int column = cursor.getColumnIndex("timer");
            while (column >= 0 && cursor.moveToNext()) {
                if (cursor.getString(column) != null && cursor.getString(column).equals(name)) {
                    return cursor.getPosition();
                }
            }
            return fallback;
        } finally {
            cursor.close();
        }
    }
}
