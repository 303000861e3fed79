/*
 * Binds rows of a history Cursor into a RecyclerView in one of two layouts, chosen once by the
 * viewType byte given to the constructor. A value of 0 gives history_item rows read from a
 * comma-separated record in column 1. Any other value gives tag_info rows parsed from the
 * "timetable_history" column as a train diagram or a timetable. onCreateViewHolder and
 * onBindViewHolder both switch on that byte, so the holder cast in bind always matches the class
 * built in create. primaryText and secondaryText are scratch fields overwritten on each bind, and
 * showActions decides whether the click area and icon of each row are shown.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import jp.co.draralor.nrkj.history.PerformClickView;

public class HistoryCursorAdapter extends RecyclerView.Adapter {
    public static int loadedCount = 0;
    public static int selectedCount = 0;
    public final Context context;
    public final Cursor cursor;
    public String primaryText;
    public String secondaryText;
    /**
     * Read on every bind, so a change shows only on rows bound after it.
     */
    public boolean showActions;
    /**
     * Fixed per adapter: 0 selects the history layout and every other value the tag layout, in
     * create, bind and count alike.
     */
    public final byte viewType;

    public HistoryCursorAdapter(Cursor cursor, Context context, boolean showActions, byte viewType) {
        super();

        this.viewType = viewType;

        this.context = context;
        this.cursor = cursor;
        this.showActions = showActions;
    }

    @Override
    public final int getItemCount() {
        // Both branches give the cursor's row count, and a null cursor gives an empty list.
        switch (this.viewType) {
            case 0:
                return cursor != null ? cursor.getCount() : 0;
            default:
                if (cursor != null) {
                    return cursor.getCount();
                }

                return 0;
        }
    }

    /**
     * Does nothing in this class, like onItemSelected and onHistoryAction.
     */
    public void onItemLongPressed(String str) {
    }

    public void onItemSelected(String str) {
    }

    @Override
    public final void onBindViewHolder(
            RecyclerView.ViewHolder holder,
            int position
    ) {
        switch (this.viewType) {
            case 0:
                {
                    // The cast holds because onCreateViewHolder builds a HistoryViewHolder for the
                    // same viewType.
                    HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;

                    // Text is filled only when the cursor is not before its first row; otherwise
                    // the holder keeps its earlier text and only visibility and listeners are
                    // updated.
                    cursor.moveToPosition(position);
                    String detail = null;
                    if (cursor.getPosition() > -1) {
                        // Column 1 holds one comma-separated record; field 5, when present, is an
                        // extra detail shown in round brackets.
                        String[] parts = cursor.getString(1).split(",");
                        if (parts.length > 5) {
                            detail = parts[5];
                        }

                        // A train-diagram record shows field 2 as the title, with fields 1 and 3
                        // joined around full-width brackets below it.
                        if (parts[0].equals("TRAINDIAGRAM_TYPE2")) {
                            this.primaryText = parts[2];
                            Locale locale = Locale.JAPAN;

                            this.secondaryText = StringUtils.joinWithBrackets(
                                    parts[1],
                                    "（",
                                    parts[3],
                                    "）"
                            );
                        } else if (parts.length > 3) {
                            // With at least four fields, field 2 is the title and fields 1 and 3
                            // are formatted station names joined by the text_connectpoint string,
                            // so "x,A,L,B" gives title "L" and "A" + connector + "B".
                            String fromStation = MetadataHelper.formatStationName(parts[1], true);
                            String toStation = MetadataHelper.formatStationName(parts[3], true);

                            this.primaryText = parts[2];

                            if (detail == null) {
                                this.secondaryText = new StringBuilder(
                                        fromStation
                                ).append(
                                        context.getString(R.string.text_connectpoint)
                                ).append(toStation)
                                        .toString();
                            } else {
                                // With a detail, the builder already ends in "(" and
                                // joinWithSuffix receives the detail and ")" to close it.
                                this.secondaryText = StringUtils.joinWithSuffix(
                                        detail,
                                        ")",
                                        new StringBuilder(fromStation)
                                                .append(context.getString(R.string.text_connectpoint))
                                                .append(toStation)
                                                .append("(")
                                );
                            }
                        } else {
                            // Records with three or fewer fields show empty title and detail.
                            this.primaryText = "";
                            this.secondaryText = "";
                        }

                        // Keeps the whole raw record on the icon as its tag, not just the
                        // displayed text.
                        historyViewHolder.icon.setTag(cursor.getString(1));

                        historyViewHolder.titleView.setText(MetadataHelper.replaceFullWidthTilde(this.primaryText));

                        historyViewHolder.detailView.setText(this.secondaryText);
                    }

                    if (!showActions) {
                        historyViewHolder.clickView.setVisibility(View.GONE);
                        historyViewHolder.icon.setVisibility(View.GONE);
                    } else {
                        historyViewHolder.clickView.setVisibility(View.VISIBLE);
                        historyViewHolder.icon.setVisibility(View.VISIBLE);
                    }

                    // Listeners are set on every bind because holders are recycled; each set call
                    // replaces the listener left from the holder's previous row.
                    historyViewHolder.clickView.setOnTouchListener(new TouchActionListener((byte) 6, historyViewHolder));

                    historyViewHolder.itemView.setOnClickListener(new ViewClickDispatcher(this, historyViewHolder, (byte) 18));

                    historyViewHolder.itemView.setOnLongClickListener(new TagLongClickListener(this, historyViewHolder));
                }

                break;
            default:
                {
                    // The cast matches the TagHolder that onCreateViewHolder builds for every
                    // non-zero viewType.
                    TagHolder tagHolder = (TagHolder) holder;

                    // Looked up before moving the cursor; a cursor without this column throws
                    // IllegalArgumentException here.
                    int historyColumn = cursor.getColumnIndexOrThrow("timetable_history");

                    cursor.moveToPosition(position);

                    if (cursor.getPosition() > -1) {
                        String historyEntry = cursor.getString(historyColumn);

                        try {
                            String title;
                            String summary;
                            String dateText;
                            // Train-diagram entries are parsed from the string's bytes in the
                            // platform default charset, and the parsed station name becomes the
                            // title.
                            if (historyEntry.startsWith("TRAINDIAGRAM_TYPE2")) {
                                TrainTimetable trainTimetable = new TrainTimetable();

                                trainTimetable.parseResponse(
                                        new BufferedInputStream(new ByteArrayInputStream(historyEntry.getBytes())),
                                        true
                                );

                                String diagramTitle = trainTimetable.stationName;
                                String diagramDate = trainTimetable.formatDate();

                                Locale locale = Locale.JAPAN;

                                // The line name, then the first direction name. A null direction
                                // array gives empty text.
                                String label = trainTimetable.endStationName != null ? trainTimetable.endStationName : "";
                                StringBuilder sb =
                                        new StringBuilder()
                                                .append(label)
                                                .append("（")
                                                .append(trainTimetable.dirNames != null ? trainTimetable.dirNames[0] : "")
                                                .append("）");

                                dateText = diagramDate;
                                title = diagramTitle;
                                summary = sb.toString();
                            } else {
                                // Other entries are timetables. The optional appversion and
                                // cgiversion columns fall back to "" and reach the parser through
                                // the scratch fields.
                                TimetableData timetableData = new TimetableData();
                                if (cursor.getColumnIndex("appversion") != -1) {
                                    this.primaryText = cursor.getString(cursor.getColumnIndexOrThrow("appversion"));
                                } else {
                                    this.primaryText = "";
                                }
                                if (cursor.getColumnIndex("cgiversion") != -1) {
                                    this.secondaryText = cursor.getString(cursor.getColumnIndexOrThrow("cgiversion"));
                                } else {
                                    this.secondaryText = "";
                                }

                                // JSON text goes to parseJson as a string; anything else is
                                // re-encoded to Shift_JIS bytes for parseStream, and an
                                // unsupported charset lands in the catch below.
                                boolean parsed = MetadataHelper.isJsonResponse(historyEntry)
                                        ? timetableData.parseJson(
                                        historyEntry,
                                        true,
                                        this.primaryText,
                                        this.context,
                                        true
                                )
                                        : timetableData.parseStream(new BufferedInputStream(new ByteArrayInputStream(historyEntry.getBytes("SJIS"))), true, this.primaryText, this.secondaryText, this.context);

                                // An entry that fails to parse or has another service code is
                                // shown with empty text.
                                if (!parsed || timetableData.serviceCode != 2222) {
                                    title = "";
                                    dateText = "";
                                    summary = "";
                                } else {
                                // Route, origin and destination names all go through
                                // formatStationName before display.
                                String lineName = MetadataHelper.formatStationName(timetableData.routeName, true);
                                String fromStation = MetadataHelper.formatStationName(timetableData.originName, true);
                                String toStation = MetadataHelper.formatStationName(
                                        timetableData.destName,
                                        true
                                );
                                String timetableDate = timetableData.formatDate();
                                String note = timetableData.viaName;
                                // A null or empty via name gives "from + connector + to".
                                // Otherwise the via name is appended in round brackets, so "A",
                                // "B" and "N" give "A…B(N)".
                                if (note == null || note.length() <= 0) {
                                    dateText = timetableDate;
                                    title = lineName;
                                    summary = new StringBuilder(
                                            fromStation
                                    ).append(
                                            context.getString(R.string.text_connectpoint)
                                    ).append(toStation).toString();
                                } else {
                                    StringBuilder sb2 =
                                            new StringBuilder(fromStation)
                                                    .append(context.getString(R.string.text_connectpoint))
                                                    .append(toStation)
                                                    .append("(");

                                    String currentNote = timetableData.viaName;

                                    title = lineName;
                                    dateText = timetableDate;

                                    summary = sb2.append(currentNote).append(")").toString();

                                }
                                }


                            }


                            // Views are set only after the branches above have assigned title,
                            // date and summary; the title's full-width tildes are replaced for
                            // display.
                            tagHolder.titleView.setText(MetadataHelper.replaceFullWidthTilde(title));
                            tagHolder.dateView.setText(dateText);
                            tagHolder.summaryView.setText(summary);
                            tagHolder.iconView.setTag(historyEntry);
                        } catch (UnsupportedEncodingException e) {
                            // On this error the row's views keep the text they held before this
                            // bind.
                            AppHelper.logException(e);
                        }

                    }

                    // Same showActions rule as the history layout.
                    if (!showActions) {
                        tagHolder.clickView.setVisibility(View.GONE);
                        tagHolder.iconView.setVisibility(View.GONE);
                    } else {
                        tagHolder.clickView.setVisibility(View.VISIBLE);
                        tagHolder.iconView.setVisibility(View.VISIBLE);
                    }


                    tagHolder.clickView.setOnTouchListener(new TouchActionListener((byte) 8, tagHolder));

                    // The click listener captures the position of this bind together with the
                    // adapter and holder.
                    tagHolder.itemView.setOnClickListener(new ClickDispatcher3((byte) 7, position, this, tagHolder));
                }

                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Switches on the viewType field, not the int argument, so every row of one adapter uses
        // the same layout.
        switch (viewType) {
            case 0:
                // Inflated with attachToRoot false because RecyclerView attaches item views
                // itself.
                View historyView =
                        LayoutInflater.from(viewGroup.getContext()).inflate(
                                R.layout.history_item,
                                viewGroup,
                                false
                        );
                HistoryViewHolder historyViewHolder = new HistoryViewHolder(historyView);
                // Child views are looked up once here so binding only reads holder fields.
                historyViewHolder.clickView = (PerformClickView) historyView.findViewById(R.id.root_item);
                historyViewHolder.titleView = (TextView) historyView.findViewById(R.id.line_header);
                historyViewHolder.detailView = (TextView) historyView.findViewById(R.id.line_header2);
                historyViewHolder.icon = (ImageView) historyView.findViewById(R.id.history_go);

                return historyViewHolder;
            default:
                // Tag rows reuse the root_item, line_header2 and history_go ids of the history
                // layout and add a date header.
                View tagView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tag_info, viewGroup, false);
                TagHolder tagHolder = new TagHolder(tagView);
                tagHolder.dateView = (TextView) tagView.findViewById(R.id.date_header);
                tagHolder.titleView = (TextView) tagView.findViewById(R.id.id_0906c1);
                tagHolder.summaryView = (TextView) tagView.findViewById(R.id.line_header2);
                tagHolder.iconView = (ImageView) tagView.findViewById(R.id.history_go);
                tagHolder.clickView = (PerformClickView) tagView.findViewById(R.id.root_item);

                return tagHolder;
        }
    }

    public void onHistoryAction(
            int i,
            String str,
            String str2,
            String str3
    ) {
    }
}
