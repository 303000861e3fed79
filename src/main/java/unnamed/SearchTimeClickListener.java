/*
 * Click handler that repeats a route search one minute before a stored time. It loads the time
 * into the supplied Calendar, moves it back one minute, and formats the date as eight digits and
 * the time as HHmm. It passes both to the parent activity's requestResearch and then logs the
 * event.
 */
package unnamed;

import android.view.View;

import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

public final class SearchTimeClickListener implements View.OnClickListener
{
	public final Calendar calendar;

	public final long timeMillis;

	public final RouteResultFragment parent;

	public SearchTimeClickListener(RouteResultFragment parent, long timeMillis, Calendar calendar)
	{
		this.parent = parent;
		this.timeMillis = timeMillis;
		this.calendar = calendar;
	}

	@Override
	public final void onClick(View view)
	{
		// When timeMillis is 0 the click does nothing.
		if (this.timeMillis != 0L)
		{
			Calendar localCalendar = this.calendar;
			// The Calendar passed in is changed in place, so anyone else holding it sees the new
			// time.
			localCalendar.setTimeInMillis(this.timeMillis);
			// Calendar.add carries into the other fields, so 00:00 becomes 23:59 on the previous
			// day.
			localCalendar.add(Calendar.MINUTE, -1);

			RouteSearchResultActivity localEsleRouteSearchResultActivity = this.parent.activity;
			localEsleRouteSearchResultActivity.requestResearch(String.format(Locale.getDefault(), "%04d%02d%02d", new Object[] { Integer.valueOf(localCalendar.get(1)), CommonUtils.getCalendarFieldOffset(localCalendar, Calendar.MONTH, 1), Integer.valueOf(localCalendar.get(5)) }), String.format(Locale.getDefault(), "%02d%02d", new Object[] { Integer.valueOf(localCalendar.get(11)), Integer.valueOf(localCalendar.get(12)) }), false, 1, true);
			MetadataHelper.logRouteSearchResult("resultListBefore");
		}
	}
	
}
