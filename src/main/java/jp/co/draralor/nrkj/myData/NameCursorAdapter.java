package jp.co.draralor.nrkj.myData;

import android.content.Context;
import android.database.Cursor;

import unnamed.SortableRowCursorAdapter;

/**
 * The saved names (MyTimetableContract "name") of a drag-sortable list: each mapped column is
 * shown as it is stored.
 */
public final class NameCursorAdapter extends SortableRowCursorAdapter {

    public NameCursorAdapter(Context context, Cursor cursor, String[] from, int[] to, boolean editing) {
        super(context, cursor, from, to, editing);
    }
}
