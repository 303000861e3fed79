package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.nrkj.history.PerformClickView;

/**
 * Row of the timetable history list (layout tag_info). iconView carries the stored history entry
 * as its tag. The constructor only stores the item view; HistoryCursorAdapter sets the fields.
 */
public final class TagHolder extends RecyclerView.ViewHolder {
    public TextView dateView;
    public TextView titleView;
    public TextView summaryView;
    public ImageView iconView;
    public PerformClickView clickView;

    public TagHolder(View view) {
        super(view);
    }
}
