package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.calendar.CalendarActivity;
import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity;

/**
 * switching picks the case. The meaning of integerParam1, x and y depends on that case.
 */
public final class DispatchClickListener implements View.OnClickListener {
    public final byte switching;
    public final Object outerRef;
    public final Object integerParam1;
    public final int x;
    public final int y;

    public DispatchClickListener(Object obj, Object integerParam1, int x, int y, byte b) {
        switching = b;
        outerRef = obj;
        this.integerParam1 = integerParam1;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void onClick(View v) {
        int x = this.x;
        int y = this.y;
        Object param1 = integerParam1;
        Object outerRef = this.outerRef;
        switch (switching) {
            case 0: {
                StationListAdapter thisRef = (StationListAdapter) outerRef;
                String obj = (String) param1;

                ArrayList<CharSequence> list = new ArrayList<>();
                list.add("現在地");
                list.add(obj);

                Context context = thisRef.context;
                Intent intent = new Intent(context, WMapWebviewActivity.class);
                intent.putExtra("STARTNAME", (String) list.get(0));
                LocationTracker tracker = thisRef.locationTracker;
                // Start coordinates come from the tracker with tileY as latitude and tileX as
                // longitude. The end uses x as latitude and y as longitude.
                intent.putExtra("STARTLAT", tracker.tileY);
                intent.putExtra("STARTLON", tracker.tileX);
                intent.putExtra("ENDNAME", (String) list.get(1));
                intent.putExtra("ENDLAT", x);
                intent.putExtra("ENDLON", y);

                intent.putExtra("MAPONLY", true);

                context.startActivity(intent);
                break;
            }
            default: {
                CalendarDayState state = (CalendarDayState) outerRef;
                Calendar calendar = (Calendar) param1;
                CalendarActivity activity = state.activity;

                int year = calendar.get(1);
                // Calendar.MONTH is zero-based and is passed on unchanged. The day index y is
                // zero-based, so the day is sent as y + 1.
                int month = calendar.get(2);
                boolean selectable = state.isSelectable;
                activity.getClass();

                // A day with a nonzero count shows its details unless selection is on and it is
                // already the shown day. Tapping an empty day or re-tapping the shown day returns
                // the date instead.
                if (CalendarActivity.dayCounts[x][y] != 0 && (!selectable || activity.dayCount != x || activity.startDay != y)) {
                    // Records the shown day, so the next tap on it closes with a result.
                    activity.dayCount = x;
                    activity.startDay = y;
                    if (activity.scrollView.getVisibility() == View.GONE) {
                        activity.scrollView.setVisibility(View.VISIBLE);
                    }
                    String str = StringBuilderUtils.cut(4, 0, CalendarActivity.dayTexts[x][y]);
                    // If the first cut still leaves a trailing "<br>", it is cut once more.
                    if (str.endsWith("<br>")) {
                        str = StringBuilderUtils.cut(4, 0, str);
                    }
                    activity.infoText.setText(Html.fromHtml(String.format(Locale.JAPAN, "<b>%d/%d %s %s%s</b><br><br>%s", Integer.parseInt(CalendarActivity.monthLabels[x]), y + 1
                            , activity.getString(2131953131, Integer.valueOf(CalendarActivity.dayCounts[x][y])), RouteFormatter.format(CalendarActivity.dayPoints[x][y])
                            , activity.getString(2131956330), str), 63));
                } else {
                    activity.scrollView.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.putExtra("year", year);
                    intent.putExtra("month", month);
                    intent.putExtra("day", y + 1);
                    // -1 is Activity.RESULT_OK.
                    activity.setResult(-1, intent);
                    activity.finish();
                }
                break;
            }
        }
    }
}
