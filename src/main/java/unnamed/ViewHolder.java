/*
 * Keeps a row's container, title and subtitle views taken from a RowViews2; only the container is
 * null-checked, so a null rowLayout fails here.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class ViewHolder {
    public final LinearLayout container;
    public final TextView title;
    public final TextView subtitle;

    public ViewHolder(RowViews2 rowViews) {
        LinearLayout linearLayout = rowViews.rowLayout;
        linearLayout.getClass();
        this.container = linearLayout;
        this.title = rowViews.titleView;
        this.subtitle = rowViews.detailView;
    }
}
