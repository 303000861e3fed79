package unnamed;

import android.app.Activity;

/**
 * The activity that opened the account deletion screen (set by the other menu before it starts
 * DeleteAccountActivity).
 */
public final class JidActivityHolder {
    public static Activity activity;
}
