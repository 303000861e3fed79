/*
 * Holds a row's layout and its title and detail text views. The two constructors take the same
 * three views in different argument orders and fill the same fields.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class RowViews2 {
    public final LinearLayout rowLayout;
    public final TextView titleView;
    public final TextView detailView;

    public RowViews2(LinearLayout linearLayout, TextView textView, TextView textView2) {
        this.rowLayout = linearLayout;
        this.titleView = textView;
        this.detailView = textView2;
    }

    public RowViews2(TextView textView, LinearLayout linearLayout, TextView textView2) {
        this.titleView = textView;
        this.rowLayout = linearLayout;
        this.detailView = textView2;
    }
}
