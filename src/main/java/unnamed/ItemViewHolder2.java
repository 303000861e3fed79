/*
 * Plain holder for a row's layout and its four text views; it has no logic.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemViewHolder2 {

    public LinearLayout container;
    public TextView titleView;
    public TextView subtitleView;

    public TextView valueView;
    public TextView detailView;

}
