/*
 * Cursor-backed list adapter that fills each row's text views from mapped columns as HTML and
 * shows or hides matching check boxes. Column indices are resolved once in the constructor and
 * reused on every bind. For each text view, bindView formats the value, optionally splitting
 * comma-separated parts and joining them with a string resource. It then restores the check state
 * from EditHistoryManage.selectionMap and picks a color. Unless a ViewBinder handles the view, it
 * appends the reading in small gray text for non-Japanese locales.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.EditHistoryManage;

public final class CheckableHtmlCursorAdapter extends SimpleCursorAdapter {
	public final int[] textViewIds;
	public final Cursor cursor;
	public final int[] checkBoxIds;
	public final boolean showCheckBoxes;
	public final boolean splitValues;
	public int[] columnIndices;

	/**
	 * @param context The context
	 * @param cursor The db record
	 * @param from The column names
	 * @param to The corresponding view ids
	 */
	public CheckableHtmlCursorAdapter(
			Context context,
			Cursor cursor,
			String[] from,
			int[] to,
			int[] checkBoxIds,
			boolean showCheckBoxes,
			boolean splitValues) {
		// Flag 2 is CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER; every row uses the same fixed
		// layout resource.
		super(context, R.layout.layout_0c023d, cursor, from, to, 2);
		this.textViewIds = to;
		this.cursor = cursor;
		this.checkBoxIds = checkBoxIds;
		this.showCheckBoxes = showCheckBoxes;
		this.splitValues = splitValues;

		int i;
		int count = from.length;
		if (columnIndices == null) {
			columnIndices = new int[count];
		}
		for (i = 0; i < count; i++) {
			// getColumnIndexOrThrow throws IllegalArgumentException for a name missing from the
			// cursor, so a bad mapping fails at construction rather than during binding.
			columnIndices[i] = cursor.getColumnIndexOrThrow(from[i]);
		}
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		// textViewIds, checkBoxIds and columnIndices are indexed in parallel, so checkBoxIds and
		// from need at least as many entries as to.
		for (int i = 0; i < textViewIds.length; i++) {
			TextView text = (TextView) view.findViewById(textViewIds[i]);

			if (!showCheckBoxes) {
				View checkBox = view.findViewById(checkBoxIds[i]);
				checkBox.setVisibility(View.GONE);
			}

			if (text != null) {
				// テキストのセット
				String station = cursor.getString(columnIndices[i]);
				// The reading always comes from the second mapped column, whatever i is.
				String yomi = cursor.getString(columnIndices[1]);
				if (splitValues) {
					// Example: "A,B" becomes format(A), then the separator resource, then
					// format(B); the reading is split and joined the same way.
					String[] values = station.split(",");
					String[] yomiValues = yomi.split(",");
					station = "";
					yomi = "";

					if (values.length > 0) {
						station = TextConverter.convert(MetadataHelper.formatStation(values[0], true));
					}
					if (yomiValues.length > 0) {
						yomi = TextConverter.convert(MetadataHelper.formatStation(yomiValues[0], true));
					}

					for (int j = 1; j < values.length; j++) {
						station += context.getString(R.string.text_130ea0)
								+ TextConverter.convert(MetadataHelper.formatStation(values[j], true));
					}
					for (int j = 1; j < yomiValues.length; j++) {
						yomi += context.getString(R.string.text_130ea0)
								+ TextConverter.convert(MetadataHelper.formatStation(yomiValues[j], true));
					}
				}
				// The lookup key is the joined formatted text when splitting, or the raw column
				// value otherwise; rows missing from the map keep the view's existing checked
				// state.
				if (EditHistoryManage.selectionMap.containsKey(station)) {
					CheckBox checkBox = (CheckBox) view.findViewById(checkBoxIds[i]);
					checkBox.setChecked(EditHistoryManage.selectionMap.get(station));
				}

				// Split rows use one fixed color; other rows derive their color from the raw value
				// before it is formatted below.
				int id = splitValues
						? AppSettings.getColor2(R.color.color_060435)
						: MetadataHelper.getStatusColorRes(station);
				if (!splitValues) {
					station = TextConverter.convert(MetadataHelper.formatStation(station, true));
					if (!TextUtils.isEmpty(yomi)) {
						yomi = TextConverter.convert(MetadataHelper.formatStation(yomi, true));
					}
				}
				ViewBinder binder = getViewBinder();
				// A ViewBinder returning true takes over the view entirely, so color, reading and
				// HTML text are all skipped.
				boolean bind = binder != null
						? binder.setViewValue(text, cursor, columnIndices[i])
						: false;

				if (!bind) {
					text.setTextColor(id);
					// Produces markup like value<br><small><font
					// color='gray'>reading</font></small>, which setViewText then parses.
					if (!TextUtils.isEmpty(yomi) && !LanguageUtils.isJapanese()) {
						station = ListUtils.concat(station, "<br><small><font color='gray'>", yomi, "</font></small>");
					}

					setViewText(text, station);
				}
			}
		}
	}

	@Override
	public final void setViewText(TextView v, String text) {
		// Flag 63 is Html.FROM_HTML_MODE_COMPACT, which separates block elements with single line
		// breaks; this overload needs API 24.
		v.setText(Html.fromHtml(text, 63), TextView.BufferType.SPANNABLE);
	}
}
