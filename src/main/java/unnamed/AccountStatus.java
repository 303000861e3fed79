package unnamed;

import java.util.Calendar;

/**
 * The account's paid period as stored on the device (AppState.getValidUntil).
 */
public final class AccountStatus {

    /**
     * Whether the stored paid period has not ended yet: its end is now or later. Without a stored
     * end the period counts as ended.
     */
    public static boolean isNotExpired() {
        Calendar end = AppState.getValidUntil();
        return end != null && !end.before(Calendar.getInstance());
    }
}
