/*
 * Handles a click on a route-result date control by asking the owning fragment's activity to
 * search again. A positive base time searches that day from "0400". Otherwise it searches from one
 * minute after the fallback time. Either way the click is logged after the request.
 */
package unnamed;

import android.view.View;

import java.util.Calendar;
import java.util.Locale;

public final class DateClickListener implements View.OnClickListener {
    public final long fallbackMillis;
    public final Calendar calendar;
    public final long timeMillis;
    public final RouteResultFragment owner;

    public DateClickListener(RouteResultFragment routeResultFragment, long baseMillis, Calendar calendar, long timeMillis) {
        this.owner = routeResultFragment;
        // The constructor stores its baseMillis argument in timeMillis and its timeMillis argument
        // in fallbackMillis; onClick depends on this mapping.
        this.timeMillis = baseMillis;
        this.calendar = calendar;
        this.fallbackMillis = timeMillis;
    }

    @Override
    public final void onClick(View view) {
        long timeMillis = this.timeMillis;
        RouteResultFragment ctx = this.owner;
        Calendar calendar = this.calendar;
        if (timeMillis > 0) {
            calendar.setTimeInMillis(timeMillis);
            String dateString = String.format(Locale.US, "%04d%02d%02d", calendar.get(1), CommonUtils.getCalendarFieldOffset(calendar, 2, 1), calendar.get(5));
            ctx.activity.requestResearch(dateString, "0400", false, 0, true);
        } else {
            calendar.setTimeInMillis(this.fallbackMillis);
            // Adding one minute can roll the date: a fallback at 23:59 becomes 00:00 of the next
            // day, and both strings below show the new day.
            calendar.add(12, 1);
            String dateString2 = String.format(Locale.US, "%04d%02d%02d", calendar.get(1), CommonUtils.getCalendarFieldOffset(calendar, 2, 1), calendar.get(5));
            String timeString = String.format(Locale.US, "%02d%02d", calendar.get(11), calendar.get(12));
            ctx.activity.requestResearch(dateString2, timeString, false, 0, true);
        }
        MetadataHelper.logRouteSearchResult("resultListAfter");
    }
}
