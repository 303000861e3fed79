package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of the route row in RouteFragment2's layout: its title, the row itself and its detail
 * text.
 */
public final class RouteRowBinding {

    public final TextView titleView;
    public final LinearLayout root;
    public final TextView detailView;

    public RouteRowBinding(TextView titleView, LinearLayout root, TextView detailView) {
        this.titleView = titleView;
        this.root = root;
        this.detailView = detailView;
    }
}
