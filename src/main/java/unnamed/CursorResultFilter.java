/*
 * Filter for an ObservableAdapter that ignores the constraint text. Filtering returns whatever
 * cursor the adapter currently holds, and publishing installs a different result cursor into the
 * adapter. Installing moves the content and data-set observers to the new cursor, reads its _id
 * column and closes the replaced cursor.
 */
package unnamed;

import android.database.Cursor;
import android.widget.Filter;

public final class CursorResultFilter extends Filter {
    public ObservableAdapter adapter;

    @Override
    public final CharSequence convertResultToString(Object result) {
        ObservableAdapter adapter = this.adapter;
        Cursor cursor = (Cursor) result;
        // A negative labelColumnIndex means no label column. The cursor's toString is then used,
        // or "" for a null result.
        if (adapter.labelColumnIndex > -1) {
            return cursor.getString(adapter.labelColumnIndex);
        } else {
            return cursor == null ? "" : cursor.toString();
        }
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence filter) {
        // The constraint is ignored, so every call yields the adapter's current cursor and its row
        // count, or 0 and null when there is none.
        Cursor cursor = this.adapter.cursor;
        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }

        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        ObservableAdapter adapter = this.adapter;
        Cursor oldCursor = adapter.cursor;
        // Null results, or the cursor already installed, leave the adapter untouched.
        if (results.values != null && results.values != oldCursor) {
            Cursor newCursor = (Cursor) results.values;
            adapter.updateCursor(newCursor, adapter.pendingCursor);
            // updateCursor may already have installed newCursor. In that case oldCursor is set to
            // null, so nothing is re-registered or closed.
            if (newCursor != adapter.cursor) {
                oldCursor = adapter.cursor;
                if (oldCursor != null) {
                    if (adapter.contentObserver != null) {
                        oldCursor.unregisterContentObserver(adapter.contentObserver);
                    }

                    if (adapter.dataSetObserver != null) {
                        oldCursor.unregisterDataSetObserver(adapter.dataSetObserver);
                    }
                }

                adapter.cursor = newCursor;
                if (adapter.contentObserver != null) {
                    newCursor.registerContentObserver(adapter.contentObserver);
                }

                if (adapter.dataSetObserver != null) {
                    newCursor.registerDataSetObserver(adapter.dataSetObserver);
                }

                // getColumnIndexOrThrow throws IllegalArgumentException if the new cursor has no
                // _id column.
                adapter.idColumnIndex = newCursor.getColumnIndexOrThrow("_id");
                adapter.dataValid = true;
                adapter.notifyDataSetChanged();
            } else {
                oldCursor = null;
            }

            // The replaced cursor is closed only after the new one is fully installed.
            if (oldCursor != null) {
                oldCursor.close();
            }
        }
    }
}
