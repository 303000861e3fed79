package jp.co.draralor.nrkj;

import android.content.Context;
import android.util.Xml;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import jp.co.draralor.nrkj.auth.AuthResult;
import jp.co.draralor.nrkj.auth.ReservationResult;

/**
 * The reservation server's last answer (request 104, kept by ServerRequest.submitReservation) and
 * what ReservationCodeActivity reads from it: parseReservation/getReservation give the
 * reservation code's state, parseAuth/getAuth whether the answer accepted the request. The answer
 * is the XML that TicketResponseParser reads for the same request ("ResultCode" OK for success);
 * the code's state is its "Reservation" element (UsedAt, ExpireDate, SupportCount, MailSentCount,
 * LimitTime), written from this one caller: the sources show no answer of this server.
 */
public final class ResponseStore {
    /** The last answer of the reservation server; null before one came or after a failed request. */
    public static String answer;
    private static ReservationResult reservation;
    private static AuthResult auth;

    private ResponseStore() {
    }

    /** The text of each element of the answer by its lower-cased name (the last one of a name). */
    private static Map<String, String> elements() {
        Map<String, String> values = new HashMap<>();
        try {
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(new StringReader(answer));
            String name = "";
            for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
                if (event == XmlPullParser.START_TAG) {
                    name = xpp.getName().toLowerCase();
                    values.put(name, "");
                } else if (event == XmlPullParser.TEXT) {
                    values.put(name, xpp.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    name = "";
                }
            }
        } catch (Exception e) {
            values.clear();
        }
        return values;
    }

    /** The text of a numeric element, "0" when it is missing or empty. */
    private static String number(Map<String, String> r, String name) {
        String value = r.get(name);
        return value == null || value.isEmpty() ? "0" : value;
    }

    /** Reads the reservation of the last answer; no answer gives no reservation. */
    public static void parseReservation() {
        reservation = null;
        if (answer == null) {
            return;
        }
        Map<String, String> r = elements();
        ReservationResult result = new ReservationResult();
        result.success = "ok".equalsIgnoreCase(r.get("resultcode")) && r.containsKey("reservation");
        if (result.success) {
            result.usedAt = Long.parseLong(number(r, "usedat"));
            result.expireDate = r.get("expiredate");
            result.supportCount = Integer.parseInt(number(r, "supportcount"));
            result.mailSentCount = Integer.parseInt(number(r, "mailsentcount"));
            result.limitTime = r.get("limittime");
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
            auth.success = "ok".equalsIgnoreCase(elements().get("resultcode"));
        }
    }

    public static AuthResult getAuth(Context context) {
        return auth;
    }
}
