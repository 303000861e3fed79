package jp.co.draralor.nrkj;

import android.content.Context;

import org.json.JSONObject;

import jp.co.draralor.nrkj.auth.AuthResult;
import jp.co.draralor.nrkj.auth.ReservationResult;
import unnamed.MetadataHelper;

/**
 * The reservation server's last answer (request 104, kept by ServerRequest.submitReservation) and
 * what ReservationCodeActivity reads from it: parseReservation/getReservation give the
 * reservation code's state, parseAuth/getAuth whether the answer accepted the request. Written
 * from that one caller: the answer is the JSON of the app's other requests ("response_info"
 * status 0 for success) with the code's state under "reservation" (used_at, expire_date,
 * support_count, mail_sent_count, limit_time); the sources show no answer of this server.
 */
public final class ResponseStore {
    /** The last answer of the reservation server; null before one came or after a failed request. */
    public static JSONObject answer;
    private static ReservationResult reservation;
    private static AuthResult auth;

    private ResponseStore() {
    }

    /** Reads the reservation of the last answer; no answer gives no reservation. */
    public static void parseReservation() {
        reservation = null;
        if (answer == null) {
            return;
        }
        JSONObject r = answer.optJSONObject("reservation");
        ReservationResult result = new ReservationResult();
        result.success = MetadataHelper.getResponseStatus(answer) == 0 && r != null;
        if (r != null) {
            result.usedAt = r.optLong("used_at");
            result.expireDate = r.has("expire_date") ? r.optString("expire_date") : null;
            result.supportCount = r.optInt("support_count");
            result.mailSentCount = r.optInt("mail_sent_count");
            result.limitTime = r.optString("limit_time");
        }
        reservation = result;
    }

    public static ReservationResult getReservation() {
        return reservation;
    }

    /** Reads whether the last answer accepted the request; no answer gives no result. */
    public static void parseAuth() {
        auth = null;
        if (answer != null) {
            auth = new AuthResult();
            auth.success = MetadataHelper.getResponseStatus(answer) == 0;
        }
    }

    public static AuthResult getAuth(Context context) {
        return auth;
    }
}
