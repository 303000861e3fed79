package unnamed;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * OK of the my-timetable title dialog (TimetableCursorAdapter). A title the user changed is kept
 * as the record's sixth field, the detail HistoryCursorAdapter shows with the row; the record is
 * rewritten in MyTimetableContract and the lists are reloaded. An empty or unchanged title leaves
 * the record as it was.
 */
public final class TitleEditClickListener implements DialogInterface.OnClickListener {
    public final TimetableCursorAdapter adapter;
    public final EditText editText;
    public final String title;
    public final String record;
    public final byte kind;

    public TitleEditClickListener(TimetableCursorAdapter adapter, EditText editText, String title, String record, byte kind) {
        this.adapter = adapter;
        this.editText = editText;
        this.title = title;
        this.record = record;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String newTitle = this.editText.getText().toString().replace(",", "\uff0c");
        if (TextUtils.isEmpty(newTitle) || newTitle.equals(this.title)) {
            return;
        }
        String[] parts = this.record.split(",", -1);
        String[] fields = new String[Math.max(parts.length, 6)];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = i < parts.length ? parts[i] : "";
        }
        fields[5] = newTitle;
        ContentValues values = new ContentValues();
        values.put("name", TextUtils.join(",", fields));
        this.adapter.activity.getContentResolver().update(MyTimetableContract.CONTENT_URI, values, "name = ?", new String[]{this.record});
        this.adapter.activity.reloadCursors();
    }
}
