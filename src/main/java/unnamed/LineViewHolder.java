package unnamed;

import android.widget.TextView;

/**
 * Views of a line row of RouteLineAdapter's line list, kept as the row's tag: the delay text and
 * the detail text.
 */
public final class LineViewHolder {
    public TextView delayView;
    public TextView detailView;
}
