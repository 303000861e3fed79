package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

import jp.co.draralor.nrkj.R;

/**
 * The timetable history rows (TimetableHistoryContract "timetable_history") of a drag-sortable
 * list. Each stored entry is parsed the way HistoryCursorAdapter reads it for its tag rows: the
 * date, the line and "from + connector + to" (with the via name in brackets) go to the three
 * mapped views (date, line, station).
 */
public final class TimetableHistoryListAdapter extends SortableRowCursorAdapter {
    public final int[] viewIds;

    public TimetableHistoryListAdapter(Context context, Cursor cursor, String[] from, int[] to, boolean editing) {
        super(context, cursor, from, to, editing);
        this.viewIds = to;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        String historyEntry = cursor.getString(cursor.getColumnIndexOrThrow(tagColumn));
        String dateText;
        String title;
        String summary;
        try {
            // Diagram entries are parsed from the string's bytes in the platform default charset.
            // Other entries are either JSON or re-encoded as Shift_JIS bytes.
            if (historyEntry.startsWith("TRAINDIAGRAM_TYPE2")) {
                TrainTimetable trainTimetable = new TrainTimetable();
                trainTimetable.parseResponse(new BufferedInputStream(new ByteArrayInputStream(historyEntry.getBytes())), true);
                dateText = trainTimetable.formatDate();
                title = trainTimetable.stationName;
                summary = (trainTimetable.endStationName != null ? trainTimetable.endStationName : "")
                        + "（" + (trainTimetable.dirNames != null ? trainTimetable.dirNames[0] : "") + "）";
            } else {
                TimetableData timetableData = new TimetableData();
                String appversion = cursor.getColumnIndex("appversion") != -1 ? cursor.getString(cursor.getColumnIndexOrThrow("appversion")) : "";
                String cgiversion = cursor.getColumnIndex("cgiversion") != -1 ? cursor.getString(cursor.getColumnIndexOrThrow("cgiversion")) : "";
                boolean parsed = MetadataHelper.isJsonResponse(historyEntry)
                        ? timetableData.parseJson(historyEntry, true, appversion, context, true)
                        : timetableData.parseStream(new BufferedInputStream(new ByteArrayInputStream(historyEntry.getBytes("SJIS"))), true, appversion, cgiversion, context);
                // An entry that doesn't parse keeps the raw text SimpleCursorAdapter bound.
                if (!parsed || timetableData.serviceCode != 2222) {
                    return;
                }
                dateText = timetableData.formatDate();
                title = MetadataHelper.formatStationName(timetableData.routeName, true);
                summary = MetadataHelper.formatStationName(timetableData.originName, true)
                        + context.getString(R.string.text_connectpoint)
                        + MetadataHelper.formatStationName(timetableData.destName, true);
                String note = timetableData.viaName;
                if (note != null && note.length() > 0) {
                    summary = summary + "(" + note + ")";
                }
            }
        } catch (UnsupportedEncodingException e) {
            AppHelper.logException(e);
            return;
        }
        String[] texts = {dateText, MetadataHelper.replaceFullWidthTilde(title), summary};
        for (int i = 0; i < viewIds.length && i < texts.length; i++) {
            TextView textView = (TextView) view.findViewById(viewIds[i]);
            if (textView != null) {
                textView.setText(texts[i]);
            }
        }
    }
}
