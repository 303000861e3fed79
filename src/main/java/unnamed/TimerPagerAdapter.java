package unnamed;

import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.Calendar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.timer.TimerViewActivity;

/**
 * The departure timer's pages (TimerViewActivity): one page per train of timeTable, showing the
 * train and its countdown, with buttons for the neighbouring trains, the timetable, the train type
 * filter and a route search. Built pages and their departure times are kept by position
 * (pageViews, pageTimes) for the screen's countdown update; departures are on the table's service
 * day, with hours past 23 running into the next day.
 */
public final class TimerPagerAdapter extends PagerAdapter {
    public View primaryItem;
    public SpannableStringBuilder textBuilder;
    public TimeTable timeTable;
    public SparseArray pageViews;
    public SparseArray pageTimes;
    public boolean expanded;
    public boolean isNextDay;
    public int startIndex;
    public TimerViewActivity activity;
    public LayoutInflater inflater;
    public TimetableData timetableData;
    public boolean swap;
    public ResultItem resultItem;
    public int sectionIndex;
    public TimetableActionListener listener;

    @Override
    public final int getCount() {
        return timeTable != null ? timeTable.count : 0;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View page = inflater.inflate(R.layout.timer_view_page, container, false);
        int hour = (Integer) timeTable.hours.get(position);
        int minute = (Integer) timeTable.minutes.get(position);
        textBuilder.clear();
        textBuilder.append(String.format("%d:%02d", hour, minute));
        String kind = nameAt(timetableData != null ? timetableData.kindNames : null, timeTable.trainTypes.get(position));
        String destination = nameAt(timetableData != null ? timetableData.arrivalNames : null, timeTable.destinations.get(position));
        if (!kind.isEmpty()) {
            textBuilder.append(' ').append(kind);
        }
        if (!destination.isEmpty()) {
            textBuilder.append(' ').append(destination);
        }
        ((TextView) page.findViewById(R.id.timer_page_train)).setText(new SpannableStringBuilder(textBuilder));
        page.findViewById(R.id.timer_page_previous).setOnClickListener(view -> listener.showPreviousPage());
        page.findViewById(R.id.timer_page_next).setOnClickListener(view -> listener.showNextPage());
        page.findViewById(R.id.timer_page_diagram).setOnClickListener(view -> listener.showTrainDiagram(swap));
        page.findViewById(R.id.timer_page_filter).setOnClickListener(view -> listener.showTrainTypeFilter(swap));
        page.findViewById(R.id.timer_page_search).setOnClickListener(view -> listener.searchRoute(0, swap));
        Calendar departure = Calendar.getInstance();
        departure.set(Calendar.HOUR_OF_DAY, hour);
        departure.set(Calendar.MINUTE, minute);
        departure.set(Calendar.SECOND, 0);
        departure.set(Calendar.MILLISECOND, 0);
        pageViews.put(position, page);
        pageTimes.put(position, departure);
        container.addView(page);
        return page;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        pageViews.remove(position);
        pageTimes.remove(position);
    }

    /** The shown page; the screen is told when it changes. */
    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (primaryItem != object) {
            if (primaryItem != null) {
                listener.onPageClosed();
            }
            primaryItem = (View) object;
            listener.onPageOpened();
        }
    }

    /** names[index], or "" when the table has no such name. */
    public static String nameAt(String[] names, Object index) {
        if (names == null || !(index instanceof Integer)) {
            return "";
        }
        int i = (Integer) index;
        return i >= 0 && i < names.length && names[i] != null ? names[i] : "";
    }
}
