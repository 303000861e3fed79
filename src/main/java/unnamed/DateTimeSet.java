package unnamed;

import java.util.Calendar;

/**
 * A departure and an arrival moment of a route as the search sends them: dates as yyyyMMdd and
 * times as HHmm digits (hours past 23 run into the next day, as in 2559).
 */
public final class DateTimeSet {
    public String departDate;
    public String departTime;
    public String arriveDate;
    public String arriveTime;

    /** The arrival (arrive true) or the departure as a Calendar, to the minute. */
    public final Calendar getDateTime(boolean arrive) {
        int date = Integer.parseInt(arrive ? this.arriveDate : this.departDate);
        int time = Integer.parseInt(arrive ? this.arriveTime : this.departTime);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(date / 10000, date / 100 % 100 - 1, date % 100, time / 100, time % 100);
        return calendar;
    }
}
