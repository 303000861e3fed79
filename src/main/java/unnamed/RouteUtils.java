package unnamed;

import java.util.Calendar;

/**
 * Checks on a route leg's date (yyyyMMdd) and time (hhmm) for the route result screen.
 */
public final class RouteUtils {

    private RouteUtils() {
    }

    /**
     * The leg can still be booked: it departs now or later. Guessed (no file holds this
     * method): the booking links (Kintetsu, LCC, highway bus) are offered for legs that have
     * not left yet.
     */
    public static boolean isBookingAvailable(int date, int time) {
        Calendar now = Calendar.getInstance();
        long current = (now.get(Calendar.YEAR) * 10000L + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DATE)) * 10000L
                + now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);
        return date * 10000L + time >= current;
    }
}
