package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.DragDropSortListView;

/**
 * Cursor adapter of a drag-sortable list (DragDropSortListView.setSortAdapter). Rows use
 * sortable_row_rb; in edit mode each row shows its delete button and drag handle. The delete
 * button's tag is the row's first mapped column, which the activity's deleteItem(View) matches
 * against the table.
 */
public abstract class SortableRowCursorAdapter extends SimpleCursorAdapter implements SelectableListAdapter {
    /** View id of the rows' drag handle, handed to the drag-and-drop list. */
    public final int handleId = R.id.sortable_row_handle;
    public final String tagColumn;
    public boolean editing;

    public SortableRowCursorAdapter(Context context, Cursor cursor, String[] from, int[] to, boolean editing) {
        // Flag 2 is CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER: the rows reload when the table
        // changes (a delete, or the rewrite after a drop).
        super(context, R.layout.sortable_row_rb, cursor, from, to, 2);
        this.tagColumn = from[0];
        this.editing = editing;
    }

    public final void setEditing(boolean editing) {
        this.editing = editing;
    }

    @Override
    public final int getHandleId() {
        return handleId;
    }

    public final int getItemCount() {
        return getCount();
    }

    /**
     * The drop listener rewrites the table in the new order; the cursor's content observer then
     * reloads the rows, so nothing is moved here.
     */
    @Override
    public final void moveItem(DragDropSortListView list, int source, int dest) {
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        View deleteButton = view.findViewById(R.id.sortable_row_delete);
        deleteButton.setTag(cursor.getString(cursor.getColumnIndexOrThrow(tagColumn)));
        deleteButton.setVisibility(editing ? View.VISIBLE : View.GONE);
        view.findViewById(handleId).setVisibility(editing ? View.VISIBLE : View.GONE);
    }
}
