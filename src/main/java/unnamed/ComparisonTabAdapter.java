package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Arrays;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.ComparisonListActivity;

/**
 * One tab's list of the comparison screen: the result's filtered routes in their sorted order,
 * each with its times, path, and duration, transfers and fare. The route that matches the line
 * and departure time the screen was opened for (LINE_NAME and TIME) has its time in the selected
 * colour.
 */
public final class ComparisonTabAdapter extends BaseAdapter {
    public final ComparisonListActivity activity;
    public final LayoutInflater inflater;
    public final Route2[] routes;
    public final String lineName;
    public final int departureTime;

    public ComparisonTabAdapter(ComparisonListActivity activity, RouteSearchResult result, String lineName, int departureTime) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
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

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.comparison_route_item, parent, false);
        }
        Route2 route = routes[position];
        TextView time = view.findViewById(R.id.comparison_route_time);
        time.setText(route.timeText);
        time.setTextColor(isOpenedRoute(route) ? ThemeColors.getSelectedColor() : ThemeColors.getUnselectedColor());
        ((TextView) view.findViewById(R.id.comparison_route_path)).setText(route.pathText);
        ((TextView) view.findViewById(R.id.comparison_route_summary)).setText(route.durationText + "  " + route.transferText + "  " + route.fareText);
        return view;
    }
}
