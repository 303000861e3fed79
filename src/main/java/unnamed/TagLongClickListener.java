/*
 * Long-press handler that passes the row icon's tag, as a string, to the history adapter.
 */
package unnamed;

import android.view.View;

public final class TagLongClickListener implements View.OnLongClickListener {
    public final HistoryCursorAdapter callback;
    public final HistoryViewHolder target;

    public TagLongClickListener(HistoryCursorAdapter historyCursorAdapter, HistoryViewHolder historyViewHolder) {
        this.callback = historyCursorAdapter;
        this.target = historyViewHolder;
    }

    public final boolean onLongClick(View view) {
        // String.valueOf turns a null tag into the text "null", so the callback never receives
        // null.
        String tag = String.valueOf(this.target.icon.getTag());
        this.callback.onItemLongPressed(tag);
        // Returning true marks the long press as consumed.
        return true;
    }
}
