package unnamed;

import jp.co.draralor.nrkj.calendar.CalendarActivity;

/**
 * The memo calendar's day cells (DispatchClickListener kind 1): their calendar, and whether a
 * second tap on the shown day chooses it (the page's memoMode).
 */
public final class CalendarDayState {
    public final CalendarActivity activity;
    public final boolean isSelectable;

    public CalendarDayState(CalendarActivity activity, boolean isSelectable) {
        this.activity = activity;
        this.isSelectable = isSelectable;
    }
}
