/*
 * Holds the icon, click view, title and detail views of one history row for a RecyclerView; the
 * constructor stores only the row view and leaves all four fields null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.nrkj.history.PerformClickView;

public final class HistoryViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public PerformClickView clickView;
    public TextView titleView;
    public TextView detailView;

    public HistoryViewHolder(View view) {
        super(view);
    }
}
