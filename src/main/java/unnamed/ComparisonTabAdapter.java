package unnamed;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import jp.co.draralor.nrkj.routesearch.ComparisonListActivity;

/**
 * One tab's list of the comparison screen: the result's filtered routes in their sorted order,
 * each with its times, path, and duration, transfers and fare. The route that matches the line
 * and departure time the screen was opened for (LINE_NAME and TIME) has its time in the selected
 * colour.
 */
public final class ComparisonTabAdapter extends BaseAdapter {
    public final ComparisonListActivity activity;
    public final Route2[] routes;
    public final String lineName;
    public final int departureTime;

    public ComparisonTabAdapter(ComparisonListActivity activity, RouteSearchResult result, String lineName, int departureTime) {
        this.activity = activity;
        this.routes = result.filteredRoutes;
        this.lineName = lineName;
        this.departureTime = departureTime;
    }

    @Override
    public final int getCount() {
        return routes.length;
    }

    @Override
    public final Object getItem(int position) {
        return routes[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /** The route is the one the screen was opened for: same departure time and one of its lines. */
    public final boolean isOpenedRoute(Route2 route) {
        return route.departureTime == departureTime && lineName != null && !lineName.isEmpty()
                && Arrays.asList(route.lineNames.split(",")).contains(lineName);
    }

    /** A row: the times (bold), the path, then duration, transfers and fare, one line each. */
    public final View newRow(ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(8 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < 3; i++) {
            TextView text = new TextView(parent.getContext());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == 0 ? 16 : 14);
            if (i == 0) {
                text.setTypeface(Typeface.DEFAULT_BOLD);
            }
            row.addView(text);
        }
        return row;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) (convertView != null ? convertView : newRow(parent));
        Route2 route = routes[position];
        TextView time = (TextView) row.getChildAt(0);
        time.setText(route.timeText);
        time.setTextColor(isOpenedRoute(route) ? ThemeColors.getSelectedColor() : ThemeColors.getUnselectedColor());
        ((TextView) row.getChildAt(1)).setText(route.pathText);
        ((TextView) row.getChildAt(2)).setText(route.durationText + "  " + route.transferText + "  " + route.fareText);
        return row;
    }
}
