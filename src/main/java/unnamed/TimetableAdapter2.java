/*
 * Supplies timetable rows to a list, one DisplayRow per item, in either a full or a compact layout
 * chosen by compactMode. getView inflates a layout only when no recycled view is given, caches
 * that layout's child views in a RowHolder stored as the view's tag, and then fills the holder.
 * The content comes from the item and from the TrainTimetable state, which provides line-type
 * colours, line names and details, the delay row position, the search date and a link string. Each
 * row is shown as an hour header, a text label row or a train row.
 */
package unnamed;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.evvetro.ppsdk.geo.R;

public final class TimetableAdapter2 extends BaseAdapter {

    public BaseTabActivity activity;
    /**
     * Elements are cast to DisplayRow in getView.
     */
    public ArrayList items;
    /**
     * Selects the compact layout; a recycled row keeps whichever layout it was first inflated
     * with.
     */
    public boolean compactMode;
    /**
     * When true, no delay text is appended after the destination.
     */
    public boolean suppressDelay;
    public TrainTimetable state;

    /** Views of one timetable row, kept as the row's tag. */
    static final class RowHolder {
        LinearLayout titleLayout;
        LinearLayout rowLayout;
        TextView titleText;
        TextView timeText;
        TextView lineText;
        TextView destinationText;
        TextView remarkText;
        ImageView infoIcon;
        TextView realtimeText;
        TextView simpleTitleText;
        TextView simpleTimeText;
        ImageView chainIcon;
        TextView numberText;
        TextView extraText;
        ImageView badgeIcon;
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        View row;
        boolean compact = compactMode;
        // Only a fresh row is inflated and searched; findViewById gives null for an ID absent from
        // the chosen layout, so holder fields used only by the other layout stay null.
        if (convertView == null) {
            BaseTabActivity que = activity;
            if (!compact) {
                row = View.inflate(que, jp.co.draralor.nrkj.R.layout.layout_0c0274, null);
            } else {
                row = View.inflate(que, jp.co.draralor.nrkj.R.layout.layout_0c0275, null);
            }
            holder = new RowHolder();
            holder.titleLayout = (LinearLayout) row.findViewById(jp.co.draralor.nrkj.R.id.id_090ef7);
            holder.rowLayout = (LinearLayout) row.findViewById(jp.co.draralor.nrkj.R.id.id_090ef5);
            holder.titleText = (TextView) row.findViewById(jp.co.draralor.nrkj.R.id.id_090ef6);
            holder.timeText = (TextView) row.findViewById(jp.co.draralor.nrkj.R.id.id_090efa);
            holder.lineText = (TextView) row.findViewById(jp.co.draralor.nrkj.R.id.id_090efb);
            holder.destinationText = (TextView) row.findViewById(jp.co.draralor.nrkj.R.id.id_090efc);
            holder.remarkText = (TextView) row.findViewById(jp.co.draralor.nrkj.R.id.id_090ef4);
            holder.infoIcon = (ImageView) row.findViewById(jp.co.draralor.nrkj.R.id.id_090f20);
            holder.realtimeText = (TextView) row.findViewById(jp.co.draralor.nrkj.R.id.id_090f34);
            holder.simpleTitleText = (TextView) row.findViewById(jp.co.draralor.nrkj.R.id.id_090634);
            holder.simpleTimeText = (TextView) row.findViewById(jp.co.draralor.nrkj.R.id.id_0904bb);
            holder.chainIcon = (ImageView) row.findViewById(R.id.chain);
            holder.numberText = (TextView) row.findViewById(jp.co.draralor.nrkj.R.id.id_090ef8);
            holder.extraText = (TextView) row.findViewById(jp.co.draralor.nrkj.R.id.id_090ef9);
            holder.badgeIcon = (ImageView) row.findViewById(jp.co.draralor.nrkj.R.id.id_091024);

            // The tag lets a recycled row skip these lookups on later calls.
            row.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
            row = convertView;
        }
        int takenColor;

        if (!compact) {
            DisplayRow item = (DisplayRow) items.get(position);
            // Only the row at delayRowStart, and only when it has no label, gets the first colour;
            // every other row gets the second, which also resets recycled rows.
            if (state.delayRowStart == position && TextUtils.isEmpty(item.label)) {
                holder.titleLayout.setBackgroundColor(AppSettings.getColor2(jp.co.draralor.nrkj.R.color.color_06044d));
            } else {
                holder.titleLayout.setBackgroundColor(AppSettings.getColor2(jp.co.draralor.nrkj.R.color.color_060425));
            }
            // Headers take precedence: a header item that also has a label still shows as an hour
            // header.
            if (item.isHeader) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.rowLayout.setVisibility(View.GONE);
                // Example: hour 7 shows as 7:00, with no zero padding.
                holder.titleText.setText(item.hour + ":00");
                holder.titleText.setBackgroundColor(ThemeColors.getHeaderColor());
                holder.titleText.setTextColor(AppSettings.getColor2(jp.co.draralor.nrkj.R.color.color_06043d));
            } else if (!TextUtils.isEmpty(item.label)) {
                holder.titleText.setText(item.label);
                holder.infoIcon.setVisibility(View.GONE);

                holder.titleText.setBackgroundColor(AppSettings.getColor2(jp.co.draralor.nrkj.R.color.color_060425));
                holder.titleText.setTextColor(AppSettings.getColor2(jp.co.draralor.nrkj.R.color.color_060418));

                holder.titleText.setVisibility(View.VISIBLE);
                holder.rowLayout.setVisibility(View.GONE);
            } else {
                holder.titleText.setVisibility(View.GONE);
                holder.rowLayout.setVisibility(View.VISIBLE);

                // The colour is entry 1 of the colour list chosen by kindIndex, with "#" prefixed
                // so parseColor takes it as hex, e.g. "FF0000" becomes "#FF0000".
                takenColor = Color.parseColor("#" + (String) ((ArrayList) state.lineTypeColors.get(item.kindIndex)).get(1));
                // Example: hour 9, minute 5 and dayOffset 0 give 09:05; dayOffset 1 appends a
                // string resource after the minutes.
                String s = String.format(Locale.getDefault(), "%02d:%02d%s", item.hour, item.minute,
                        item.dayOffset == 1 ? AppSettings.getStringRes(jp.co.draralor.nrkj.R.string.text_131141) : "");

                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(s, new ForegroundColorSpan(takenColor), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // the scheduled time is added only when it differs from the shown time
                if (item.scheduledHour != -1 && item.scheduledMinute != -1
                        && !(item.hour == item.scheduledHour && item.minute == item.scheduledMinute)) {
                    // Example: a shown time of 09:07 with a scheduled time of 09:05 adds a new
                    // line holding the scheduled time in parentheses; -1 in either scheduled field
                    // means there is no scheduled time.
                    ssb.append(CommonUtils.concat("\n(", MetadataHelper.formatTime(item.scheduledHour, item.scheduledMinute), ")"),
                            new ForegroundColorSpan(AppSettings.getColor2(jp.co.draralor.nrkj.R.color.color_060419)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The span starts at s.length(), so the 0.8 size covers only the appended
                    // scheduled part.
                    ssb.setSpan(new RelativeSizeSpan(0.8f), s.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.timeText.setText(ssb);

                // The same line-type colour is looked up again for the time, line and destination
                // texts.
                holder.timeText.setTextColor(Color.parseColor("#" + (String) ((ArrayList) state.lineTypeColors.get(item.kindIndex)).get(1)));
                holder.lineText.setTextColor(Color.parseColor("#" + (String) ((ArrayList) state.lineTypeColors.get(item.kindIndex)).get(1)));
                holder.destinationText.setTextColor(Color.parseColor("#" + (String) ((ArrayList) state.lineTypeColors.get(item.kindIndex)).get(1)));
                if (LanguageUtils.isJapanese()) {
                    // The line name at fromIndex is cleaned by trimStationLabel before it is
                    // split.
                    String[] sp = MetadataHelper.splitParenthetical(MetadataHelper.trimStationLabel((String) state.lineNames.get(item.fromIndex), true));
                    String depstaname;
                    // The departure time is added to the first part of the line name only when
                    // splitParenthetical yields parts and no hint is set. Otherwise the cleaned line name
                    // is used alone.
                    if (sp != null && !state.hasHint) {
                        depstaname = sp[0] + "\u3010" + MetadataHelper.formatTimeCode(item.departureTime) + "\u767a\u3011";
                    } else {
                        depstaname = MetadataHelper.trimStationLabel((String) state.lineNames.get(item.fromIndex), true);
                    }
                    SpannableStringBuilder ssb2;
                    ssb2 = new SpannableStringBuilder(item.destination);
                    if (AppSettings.isEnabled("delaytime")) {
                        // When an actual destination is known, the planned one is struck through
                        // and the actual one follows in another colour.
                        if (!TextUtils.isEmpty(item.actualDestination)) {
                            ssb2.setSpan(new StrikethroughSpan(), 0, ssb2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ssb2.append(ListUtils.concat(" ", item.actualDestination),
                                    new ForegroundColorSpan(AppSettings.getColor2(jp.co.draralor.nrkj.R.color.color_060419)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // Example: delaySeconds 150 appends " 2" plus a unit string, since it is
                        // divided by 60 as an integer; 30 gives " 0". A value of exactly 1 or
                        // below 0 adds nothing, and 0 appends a different string resource.
                        if (!suppressDelay && item.delaySeconds > 1) {
                            String delay_str = String.format(Locale.getDefault(), " %d%s", (item.delaySeconds) / 60, AppSettings.getStringRes(jp.co.draralor.nrkj.R.string.text_13038b));
                            ssb2.append(delay_str,
                                    new ForegroundColorSpan(AppSettings.getColor2(jp.co.draralor.nrkj.R.color.color_060454)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Offsets are taken from the end, so the 0.8 size covers only the
                            // appended delay text.
                            ssb2.setSpan(new RelativeSizeSpan(0.8f), ssb2.length() - delay_str.length(), ssb2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else if (!suppressDelay && item.delaySeconds == 0) {
                            String delay_str = ListUtils.concat(" ", AppSettings.getStringRes(jp.co.draralor.nrkj.R.string.text_130980));
                            ssb2.append(delay_str,
                                    new ForegroundColorSpan(AppSettings.getColor2(jp.co.draralor.nrkj.R.color.color_060455)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ssb2.setSpan(new RelativeSizeSpan(0.8f), ssb2.length() - delay_str.length(), ssb2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    holder.lineText.setText(depstaname);
                    holder.destinationText.setText(ssb2);
                } else {
                    // In other languages both texts are built as HTML, with the line details or
                    // destinationSub on a second, smaller line; the joined values are parsed as
                    // HTML too.
                    holder.lineText.setText(Html.fromHtml(MetadataHelper.trimStationLabel((String) state.lineNames.get(item.fromIndex), true) +
                            "<br><small>" + MetadataHelper.trimStationLabel((String) state.lineDetails.get(item.fromIndex), true) + "</small>", Html.FROM_HTML_MODE_COMPACT));
                    holder.destinationText.setText(Html.fromHtml(item.destination + "<br><small>" + item.destinationSub + "</small>",
                            Html.FROM_HTML_MODE_COMPACT));
                }

                // The remark is hidden only when it is empty and not of type 1; type 1 gets a
                // string-resource prefix and a space, even with an empty remark.
                if (TextUtils.isEmpty(item.remark) && item.remarkType != 1) {
                    holder.remarkText.setVisibility(View.GONE);
                } else {
                    holder.remarkText.setText(item.remark);
                    holder.remarkText.setText(String.format(Locale.getDefault(), "%s%s",
                            item.remarkType == 1 ? AppSettings.getStringRes(jp.co.draralor.nrkj.R.string.text_1310df) + " " : "", item.remark));
                    holder.remarkText.setVisibility(View.VISIBLE);
                }
                int realtime = item.realtimeCount;
                if (realtime > 0) {
                    // A count above one uses one string resource and exactly one uses another,
                    // each formatted with the count.
                    holder.realtimeText.setText(realtime > 1 ? AppSettings.formatString(jp.co.draralor.nrkj.R.string.text_131230, realtime)
                            : AppSettings.formatString(jp.co.draralor.nrkj.R.string.text_13122f, realtime));
                    holder.realtimeText.setVisibility(View.VISIBLE);
                } else {
                    holder.realtimeText.setVisibility(View.GONE);
                }

                // The train number shows only when the line_number setting is on and the number is
                // non-empty.
                if (AppSettings.isEnabled("line_number")) {
                    if (!TextUtils.isEmpty(item.trainNumber)) {
                        holder.numberText.setText(item.trainNumber);
                        holder.numberText.setVisibility(View.VISIBLE);
                    } else {
                        holder.numberText.setVisibility(View.GONE);
                    }
                } else {
                    holder.numberText.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(item.extraInfo)) {
                    SpannableStringBuilder ssb2;
                    // A resource label gets background and text colour spans over its own length,
                    // then the extra info is appended as plain text after a space.
                    ssb2 = new SpannableStringBuilder(AppSettings.getStringRes(jp.co.draralor.nrkj.R.string.text_1302c6));
                    ssb2.setSpan(new BackgroundColorSpan(AppSettings.getColor2(jp.co.draralor.nrkj.R.color.color_060419)), 0, ssb2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb2.setSpan(new ForegroundColorSpan(AppSettings.getColor2(jp.co.draralor.nrkj.R.color.color_06043d)), 0, ssb2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb2.append(" " + item.extraInfo);
                    holder.extraText.setText(ssb2);
                    holder.extraText.setVisibility(View.VISIBLE);
                } else {
                    holder.extraText.setVisibility(View.GONE);
                }

                // The info icon needs a non-empty link string in state and a line name that
                // TimetableData.isExcludedKind accepts.
                if (TextUtils.isEmpty(state.kintetsuLink)) {
                    holder.infoIcon.setVisibility(View.GONE);
                } else {
                    String sl_appname = (String) state.lineNames.get(item.fromIndex);
                    // The name is cut at its first "(", so for example "A(B)" becomes "A".
                    if (sl_appname.contains("(")) sl_appname = sl_appname.substring(0, sl_appname.indexOf("("));
                    if (TimetableData.isExcludedKind(sl_appname)) {
                        String oy_date = state.searchDate;
                        int yt_date_yyyymmdd = -1;
                        try {
                            // searchDate is read as a yyyymmdd number: the year is the number
                            // divided by 10000 and the day is the remainder mod 100; if parsing
                            // fails it stays -1, giving year 0 and day -1.
                            yt_date_yyyymmdd = Integer.parseInt(oy_date);
                        } catch (Exception ignored) {
                        }
                        int yt_date_yyyy = yt_date_yyyymmdd / 10000;
                        int yt_date_mm = StringUtils.extractDigits(yt_date_yyyymmdd, 10000, 100, 1);
                        int yt_date_dd = yt_date_yyyymmdd % 100;
                        int this_hh = item.hour;
                        int this_mm = item.minute;
                        // hours 0 to 3 never get the icon; later ones only while still in the future
                        if (this_hh < 0 || this_hh >= 4) {
                            Calendar cal_this_dd = Calendar.getInstance();
                            // The current time is read before the calendar is moved to the row's
                            // date and time; fields not passed to set keep their current values.
                            long this_date_in_sec = cal_this_dd.getTimeInMillis();
                            cal_this_dd.set(yt_date_yyyy, yt_date_mm, yt_date_dd, this_hh, this_mm);
                            long yt_date_in_sec = cal_this_dd.getTimeInMillis();
                            // The icon shows only while the row's time is still later than now,
                            // and its click listener receives this item.
                            if (this_date_in_sec < yt_date_in_sec) {
                                holder.infoIcon.setVisibility(View.VISIBLE);
                                holder.infoIcon.setOnClickListener(new ClickActionListener(this, item, (byte) 3));
                            } else {
                                holder.infoIcon.setVisibility(View.GONE);
                            }
                        } else {
                            holder.infoIcon.setVisibility(View.GONE);
                        }
                    } else {
                        holder.infoIcon.setVisibility(View.GONE);
                    }
                }

                // The badge needs a non-empty remote string and a line name that contains it; the
                // remote string is fetched twice.
                if (TextUtils.isEmpty(MetadataHelper.getRemoteString("snowmiku2024_rosen")) ||
                        !((String) state.lineNames.get(item.fromIndex)).contains(MetadataHelper.getRemoteString("snowmiku2024_rosen"))) {
                    holder.badgeIcon.setVisibility(View.GONE);

                } else {
                    holder.badgeIcon.setContentDescription(activity.getString(jp.co.draralor.nrkj.R.string.text_13020a));
                    holder.badgeIcon.setVisibility(View.VISIBLE);
                    holder.badgeIcon.setOnClickListener(new ClickDispatcher2((byte) 1, this));
                }
            }
            // This runs for every full-layout row, headers and label rows included.
            holder.chainIcon.setVisibility(LanguageUtils.isJapanese() ? View.VISIBLE : View.GONE);
        } else {
            // Only the row at delayRowStart has its title background set here; a header overwrites
            // it below, and other rows keep the background they had.
            if (state.delayRowStart == position) {
                holder.simpleTitleText.setBackgroundColor(AppSettings.getColor2(jp.co.draralor.nrkj.R.color.color_06041f));
            }
            if (((DisplayRow) items.get(position)).isHeader) {
                holder.simpleTitleText.setText(String.format(Locale.getDefault(), "%d:00", ((DisplayRow) items.get(position)).hour));
                holder.simpleTimeText.setVisibility(View.GONE);
                holder.simpleTitleText.setVisibility(View.VISIBLE);
                holder.simpleTitleText.setBackgroundColor(ThemeColors.getHeaderColor());
                holder.simpleTitleText.setTextColor(AppSettings.getColor2(jp.co.draralor.nrkj.R.color.color_06043d));
            } else if (!TextUtils.isEmpty(((DisplayRow) items.get(position)).label)) {
                holder.simpleTimeText.setText(((DisplayRow) items.get(position)).label);
                holder.simpleTitleText.setVisibility(View.GONE);
                holder.simpleTimeText.setVisibility(View.VISIBLE);
            } else {
                holder.simpleTitleText.setVisibility(View.GONE);
                // Plain train rows in the compact layout show an empty time text.
                holder.simpleTimeText.setText(null);
                holder.simpleTimeText.setVisibility(View.VISIBLE);
            }
        }
        return row;
    }
}
