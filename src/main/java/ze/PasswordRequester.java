package ze;

import android.content.Context;

import java.util.Calendar;

import jp.co.draralor.nrkj.PreferenceUtil;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import unnamed.SessionState;

/**
 * The login-information reissue request of the password request screen: whether another may be
 * sent today (the screen counts them per day), and the answer of the last one.
 */
public final class PasswordRequester {

    /** Requests a day; the screen refuses more (alert_requestPassword_overCapacity). */
    private static final int DAILY_LIMIT = 3;

    /** The request's result (0: sent); -9999 while none was answered. */
    public int result = -9999;

    /** The text the result dialog shows. */
    public String message = "";

    /** Whether fewer than the daily limit were sent today (the date as the screen stores it). */
    public static boolean isAvailable(Context context) {
        Calendar today = Calendar.getInstance();
        int day = today.get(Calendar.YEAR) * 10000 + today.get(Calendar.MONTH) * 100
                + today.get(Calendar.DAY_OF_MONTH);
        return PreferenceUtil.getInt(context, "last_requestpassword_date", 0) != day
                || PreferenceUtil.getInt(context, "requestpassword_count", 0) < DAILY_LIMIT;
    }

    /**
     * Takes the answer of the screen's request task (TicketTask action 21): 0 when the server sent
     * the mail, else the server's message (or the network error).
     */
    public void record(BaseTabActivity activity) {
        result = activity.httpTask == null || activity.httpTask.result == null ? -9999 : activity.httpTask.result;
        if (result == 0) {
            message = activity.getString(R.string.request_password_sent_h1u);
        } else {
            String text = SessionState.getAlertTextOrNull();
            message = text != null ? text : activity.getString(R.string.error_network);
        }
    }
}
