package unnamed;

import java.util.Calendar;

/**
 * One train of a line search result (RouteSearchResult3): departure and arrival dates and times
 * (scheduled and actual, "HHmm"), line, type, number of cars, live delay (odpt), line numbers,
 * service note, starting station and destinations.
 */
public final class RouteEntry3 {
    public String fromDate;
    public String fromTime;
    public String fromActualTime;
    public String toDate;
    public String toTime;
    public String toActualTime;
    public int lineId;
    public int type;
    public int vehicleNum;
    public int odptDelay;
    public String odptDcDate;
    public String allLineNumbers;
    public String serviceNote;
    public String startingStation;
    public String[] transLineNames;
    public String[] transLineAltNames;
    public String[] actualDestinations;
    public Calendar fromCalendar;
    public long fromMillis;
}
