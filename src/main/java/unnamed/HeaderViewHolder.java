package unnamed;

import android.widget.TextView;

/**
 * Views of a heading row of RouteLineAdapter's line list, kept as the row's tag.
 */
public final class HeaderViewHolder {
    public TextView titleView;
}
