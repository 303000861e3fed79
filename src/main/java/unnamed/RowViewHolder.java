/*
 * The constructor only passes the row view to the superclass, so the three view fields stay null
 * until other code assigns them.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * RecyclerView の 1 行分のビューを保持するViewHolder。
 */
public final class RowViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public TextView textView;
    public LinearLayout container;
    public FrameLayout stationNumberFrame;

    public RowViewHolder(View itemView) {
        super(itemView);
    }
}
