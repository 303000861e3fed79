/*
 * Lists one day's timetable as hour headers and departure rows for a BaseAdapter-backed list. The
 * rows come from TimetableData.buildDisplayRows. The constructor chooses a layout and finds the
 * selected row by departure time, or by arrival time in the multi-weave cases. It may then narrow
 * the list to the row matching a second departure time plus its nearest neighbours. getView binds
 * each row through a cached ViewHolder. It shows scheduled times, and actual times too when delay
 * hints are on, along with remarks, kind and status text, and an alarm icon for future departures
 * today. It also shows trip counts, line numbers and travel duration. The delay-hint flag is
 * static, so the last adapter constructed sets it for every instance.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.evvetro.ppsdk.geo.R;

public final class ScheduleAdapter extends BaseAdapter {

    public final Context context;
    /**
     * Supplies kind names and colours, line names, routeCode, linkedCode and nowRowEnd for each
     * bind.
     */
    public TimetableData schedule;
    public final LayoutInflater inflater;
    /**
     * DisplayRow entries mixing hour headers and departures; replaced by a list of up to three
     * rows when the constructor narrows it.
     */
    public ArrayList items;
    /**
     * Parsed as an int on every bind for the status text, with -1 used when it is not numeric.
     */
    public final String stationCode;
    /**
     * True for any display style other than 0; compact rows show only delay messages.
     */
    public final boolean isCompact;
    /**
     * The selected-row highlight and the alarm icon appear only when day equals today.
     */
    public final int day;
    public final int today;
    /**
     * Packed date used for alarm times: key / 10000 is the year field and key % 100 the
     * day-of-month field, while StringUtils.digitsBetween supplies the month field.
     */
    public final int departureDateKey;
    /**
     * Stays 0 for display styles other than 0 and 1, since the switch sets nothing for them.
     */
    public int layoutRes;
    /**
     * Index of the highlighted row in items, or -1 when no row matched.
     */
    public int selectedPosition;
    public static boolean useDelayHints;

    /**
     * departure, departure2 and arrival are hour·100 + minute ints; for example 930 means 9:30.
     */
    public ScheduleAdapter(Context context, TimetableData doc, String code, int displayStyle, int day, int departure, int departure2,
                    boolean isLooping, int today, int departureDateKey, boolean isInMultiWeave, boolean isOutMultiWeave, int arrival) {
        this.context = context;
        this.schedule = doc;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = new ArrayList();
        boolean[] arrivalEnabled = this.schedule.arrivalEnabled;
        this.stationCode = code;
        this.today = today;
        this.departureDateKey = departureDateKey;
        this.isCompact = displayStyle != 0;
        this.day = day;
        // Any other style leaves layoutRes at 0.
        switch (displayStyle) {
            case 0:
                this.layoutRes = jp.co.draralor.nrkj.R.layout.layout_0c0281;
                break;
            case 1:
                this.layoutRes = jp.co.draralor.nrkj.R.layout.layout_0c0282;
                break;
        }
        // Delay hints need a non-looping view of today and the "delaytime" custom setting on;
        // being static, this also affects adapters that already exist.
        useDelayHints = !isLooping && day == today && AppSettings.isCustomEnabled("delaytime");
        this.items = TimetableData.buildDisplayRows(doc, this.day);
        int foundIndex;
        // In either multi-weave case the selection matches on arrival time instead of departure
        // time, among non-header rows only.
        if (isInMultiWeave || isOutMultiWeave) {
            foundIndex = indexOfAltTime(arrival, false);
            this.selectedPosition = foundIndex;
        } else {
            foundIndex = indexOfTime(departure, false);
            this.selectedPosition = foundIndex;
        }
        // The row matching departure2 becomes the centre of the narrowed list.
        int closeIndex = indexOfTime(departure2, false);
        // A true result from TransitUtils.checkValidStatus keeps the full day's list.
        if (TransitUtils.checkValidStatus()) return;
        // If either lookup failed, the full list is kept and selectedPosition keeps the first
        // lookup's result.
        if (foundIndex <= -1 || closeIndex <= -1 || foundIndex <= -1 || closeIndex <= -1) return;
        DisplayRow selectedEntry = (DisplayRow) this.items.get(closeIndex);
        // keep only the nearest other departure before and after the selected one
        DisplayRow prevEntry = null;
        // Walks back to the first departure whose time differs from the selected row.
        // In-multi-weave mode takes the row just before instead, even a header or one with the
        // same time. Example: with the centre at 5 and row 4 at the same time, row 4 is skipped
        // unless in-multi-weave.
        for (int scan = closeIndex - 1; scan >= 0; --scan) {
            DisplayRow candidate = (DisplayRow) this.items.get(scan);
            if (!candidate.isHeader && (selectedEntry.hour != candidate.hour || selectedEntry.minute != candidate.minute)) {
                prevEntry = candidate;
                break;
            }
            if (isInMultiWeave) {
                prevEntry = candidate;
                break;
            }
        }
        DisplayRow nextEntry = null;
        int total = this.items.size();
        // Same search forward, where out-multi-weave mode takes the very next row.
        for (int scan = closeIndex + 1; scan < total; ++scan) {
            DisplayRow candidate = (DisplayRow) this.items.get(scan);
            if (!candidate.isHeader && (selectedEntry.hour != candidate.hour || selectedEntry.minute != candidate.minute)) {
                nextEntry = candidate;
                break;
            }
            if (isOutMultiWeave) {
                nextEntry = candidate;
                break;
            }
        }
        // The new list holds at most three rows, in the order previous, selected, next.
        this.items.clear();
        this.items = new ArrayList();
        if (prevEntry != null) {
            this.items.add(prevEntry);
        }
        if (selectedEntry != null) {
            this.items.add(selectedEntry);
        }
        if (nextEntry != null) {
            this.items.add(nextEntry);
        }
        // The selection is looked up again inside the narrowed list with headers allowed, and
        // stays -1 if the matching row was not kept.
        if (isInMultiWeave || isOutMultiWeave) {
            this.selectedPosition = indexOfAltTime(arrival, true);
        } else {
            this.selectedPosition = indexOfTime(departure, true);
        }
    }

    /**
     * Splits the time into hour and minute and returns the first row matching both, or -1. Header
     * rows match only when allowHeader is true. Example: 1305 searches for 13:05.
     */
    public final int indexOfTime(int time, boolean allowHeader) {
        int hour = time / 100;
        int minute = time % 100;
        for (int counter = 0; counter < this.items.size(); counter++) {
            DisplayRow row = (DisplayRow) this.items.get(counter);
            if (hour == row.hour && minute == row.minute && (allowHeader || !row.isHeader)) {
                return counter;
            }
        }
        return -1;
    }

    /**
     * Same search as indexOfTime, but against each row's arrival hour and minute.
     */
    public final int indexOfAltTime(int altTime, boolean includeHeader) {
        int targetHour = altTime / 100;
        int targetMinute = altTime % 100;
        for (int i = 0; i < this.items.size(); i++) {
            DisplayRow row = (DisplayRow) this.items.get(i);
            if (targetHour == row.artimeHour && targetMinute == row.artimeMinute && (includeHeader || !row.isHeader)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int itemPosition) {
        return this.items.get(itemPosition);
    }

    @Override
    public final long getItemId(int itemPosition) {
        // The position doubles as the id, so ids are not stable once the list is narrowed.
        return itemPosition;
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    public final View getView(int itemPosition, View convertView, ViewGroup parent) {
        int layoutRes = this.layoutRes;
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, and every child view is looked up once and stored as the
            // tag for later reuse.
            convertView = this.inflater.inflate(layoutRes, null);
            holder = new ViewHolder();
            holder.timeView = (TextView) convertView.findViewById(jp.co.draralor.nrkj.R.id.id_0904bb);
            holder.remarkView = (TextView) convertView.findViewById(jp.co.draralor.nrkj.R.id.id_090c1f);
            holder.delayView = (TextView) convertView.findViewById(jp.co.draralor.nrkj.R.id.id_0904ba);
            holder.kindView = (TextView) convertView.findViewById(jp.co.draralor.nrkj.R.id.id_090f7c);
            holder.stationView = (TextView) convertView.findViewById(jp.co.draralor.nrkj.R.id.id_0906c5);
            holder.delayLayout = (LinearLayout) convertView.findViewById(jp.co.draralor.nrkj.R.id.id_090e60);
            holder.delayText = (TextView) convertView.findViewById(jp.co.draralor.nrkj.R.id.id_090e61);
            holder.rowLayout = (LinearLayout) convertView.findViewById(jp.co.draralor.nrkj.R.id.id_0905e7);
            holder.headerView = (TextView) convertView.findViewById(jp.co.draralor.nrkj.R.id.id_090634);
            holder.selectedIcon = (ImageView) convertView.findViewById(jp.co.draralor.nrkj.R.id.id_090e44);
            holder.alarmIcon = (ImageView) convertView.findViewById(jp.co.draralor.nrkj.R.id.id_090f20);
            holder.chainIcon = (ImageView) convertView.findViewById(R.id.chain);
            holder.countView = (TextView) convertView.findViewById(jp.co.draralor.nrkj.R.id.id_090fee);
            holder.lineNumberView = (TextView) convertView.findViewById(jp.co.draralor.nrkj.R.id.id_09021e);
            holder.snowIcon = (ImageView) convertView.findViewById(jp.co.draralor.nrkj.R.id.id_091024);
            holder.delayMinuteView = (TextView) convertView.findViewById(jp.co.draralor.nrkj.R.id.id_090f21);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int selected = this.selectedPosition;
        int currentDay = this.day;
        int todayDay = this.today;
        // The selected row is highlighted with an icon only when showing today; the nowRowEnd row
        // gets the same background but no icon.
        if (itemPosition == selected && currentDay == todayDay) {
            holder.rowLayout.setBackgroundColor(AppSettings.getColor2(jp.co.draralor.nrkj.R.color.color_06044d));
            if (holder.selectedIcon != null) {
                holder.selectedIcon.setImageResource(jp.co.draralor.nrkj.R.drawable.image_080169);
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }
        } else if (itemPosition == this.schedule.nowRowEnd) {
            holder.rowLayout.setBackgroundColor(AppSettings.getColor2(jp.co.draralor.nrkj.R.color.color_06044d));
            holder.selectedIcon.setImageBitmap(null);
            holder.selectedIcon.setVisibility(View.GONE);
        } else {
            // -1 is the colour int 0xFFFFFFFF, opaque white. It must be set again because a
            // recycled view keeps the last row's background and icon.
            holder.rowLayout.setBackgroundColor(-1);
            if (holder.selectedIcon != null) {
                holder.selectedIcon.setImageBitmap(null);
                holder.selectedIcon.setVisibility(View.GONE);
            }
        }
        holder.headerView.setBackgroundColor(ThemeColors.getHeaderColor());
        // The chain icon is handled only in the style-0 layout, where it is shown just for
        // Japanese.
        if (layoutRes == jp.co.draralor.nrkj.R.layout.layout_0c0281) {
            if (LanguageUtils.isJapanese()) {
                holder.chainIcon.setVisibility(View.VISIBLE);
            } else {
                holder.chainIcon.setVisibility(View.GONE);
            }
        }
        DisplayRow rowData = (DisplayRow) this.items.get(itemPosition);
        // Header rows hide the departure and delay parts and show only the hour; %2s pads a
        // one-character hour string with a leading space.
        if (rowData.isHeader) {
            holder.rowLayout.setVisibility(View.GONE);
            holder.headerView.setVisibility(View.VISIBLE);
            holder.delayLayout.setVisibility(View.GONE);
            holder.headerView.setText(String.format(Locale.getDefault(), "%2s:00", MetadataHelper.wrapHourString(Integer.toString(rowData.hour))));
            return convertView;
        }
        holder.rowLayout.setVisibility(View.VISIBLE);
        holder.headerView.setVisibility(View.GONE);
        holder.delayLayout.setVisibility(View.GONE);
        // The compact layout shows only a row's delay message; otherwise the time text is cleared
        // and nothing else is bound.
        if (this.isCompact) {
            if (this.isCompact) {
                if (!TextUtils.isEmpty(rowData.delayText)) {
                    holder.rowLayout.setVisibility(View.GONE);
                    holder.delayLayout.setVisibility(View.VISIBLE);
                    holder.delayText.setText(rowData.delayText);
                    return convertView;
                }
                holder.timeView.setText(null);
                return convertView;
            }
        } else {
            // A row with a delay message shows only that message and hides the alarm icon.
            if (!TextUtils.isEmpty(rowData.delayText)) {
                holder.rowLayout.setVisibility(View.GONE);
                holder.delayLayout.setVisibility(View.VISIBLE);
                holder.delayText.setText(rowData.delayText);
                holder.alarmIcon.setVisibility(View.GONE);
                return convertView;
            }
            Locale.getDefault();
            Locale locale2 = Locale.JAPAN;
            // Departure is rendered as zero-padded HH:MM after wrapHour, with a suffix string when
            // flagA is 1; the arrival uses flagB the same way.
            String departureText = String.format(locale2, "%02d:%02d%s", MetadataHelper.wrapHour(rowData.hour), rowData.minute,
                    rowData.flagA == 1 ? this.context.getString(jp.co.draralor.nrkj.R.string.text_131141) : "");
            // 63 marks an unknown hour or minute
            int arrHour = rowData.artimeHour;
            String rowText = CommonUtils.concat3(departureText, " - ",
                    arrHour == 63 && rowData.artimeMinute == 63 ? this.context.getString(jp.co.draralor.nrkj.R.string.text_130966)
                    : String.format(locale2, "%02d:%02d%s", MetadataHelper.wrapHour(arrHour), rowData.artimeMinute,
                    rowData.flagB == 1 ? this.context.getString(jp.co.draralor.nrkj.R.string.text_131141) : ""));
            SpannableStringBuilder timeBuilder = new SpannableStringBuilder(rowText);
            if (useDelayHints) {
                int altHour = rowData.actualHour;
                // The actual-times line is added only when some actual time differs from the
                // scheduled one. Any unknown hour or minute is replaced by the placeholder string.
                if (rowData.hour != altHour || rowData.minute != rowData.actualMinute || rowData.artimeHour != rowData.artimeActualHour || rowData.artimeMinute != rowData.artimeActualMinute) {
                    int altMinute;
                    String altDeparture;
                    if (altHour != 63 && (altMinute = rowData.actualMinute) != 63) {
                        altDeparture = MetadataHelper.formatTime(altHour, altMinute);
                    } else {
                        altDeparture = AppSettings.getStringRes(jp.co.draralor.nrkj.R.string.text_130966);
                    }
                    int altArrHour = rowData.artimeActualHour;
                    int altArrMinute;
                    String altArrival;
                    if (altArrHour != 63 && (altArrMinute = rowData.artimeActualMinute) != 63) {
                        altArrival = MetadataHelper.formatTime(altArrHour, altArrMinute);
                    } else {
                        altArrival = AppSettings.getStringRes(jp.co.draralor.nrkj.R.string.text_130966);
                    }
                    timeBuilder.append("\n").append(CommonUtils.concat3(altDeparture, " - ", altArrival), new ForegroundColorSpan(AppSettings.getColor2(jp.co.draralor.nrkj.R.color.color_060419)), 33);
                }
            }
            holder.timeView.setText(timeBuilder);
            if (!TextUtils.isEmpty(rowData.remark)) {
                // The remark is prefixed by a label string coloured with both background and
                // foreground spans.
                SpannableStringBuilder remarkBuilder = new SpannableStringBuilder(AppSettings.getStringRes(jp.co.draralor.nrkj.R.string.text_1302c6));
                remarkBuilder.setSpan(new BackgroundColorSpan(AppSettings.getColor2(jp.co.draralor.nrkj.R.color.color_060419)), 0, remarkBuilder.length(), 33);
                remarkBuilder.setSpan(new ForegroundColorSpan(AppSettings.getColor2(jp.co.draralor.nrkj.R.color.color_06043d)), 0, remarkBuilder.length(), 33);
                remarkBuilder.append(" " + rowData.remark);
                holder.remarkView.setText(remarkBuilder);
                holder.remarkView.setVisibility(View.VISIBLE);
            } else {
                holder.remarkView.setVisibility(View.GONE);
            }
            TextView delayMinuteText = holder.delayView;
            String routeCode = this.schedule.routeCode;
            String noDelay = this.context.getString(jp.co.draralor.nrkj.R.string.text_130114);
            // The delay label is shown only when delay is positive and the schedule's routeCode
            // differs from a fixed string resource; the same test decides the view's visibility.
            delayMinuteText.setText(rowData.delay > 0 && !noDelay.equals(routeCode) ? this.context.getString(jp.co.draralor.nrkj.R.string.text_130068) : "");
            String routeCode2 = this.schedule.routeCode;
            String noDelay2 = this.context.getString(jp.co.draralor.nrkj.R.string.text_130114);
            boolean noDelayText = TextUtils.isEmpty(rowData.delay > 0 && !noDelay2.equals(routeCode2) ? this.context.getString(jp.co.draralor.nrkj.R.string.text_130068) : "");
            if (noDelayText) {
                holder.delayView.setVisibility(View.GONE);
            } else {
                holder.delayView.setVisibility(View.VISIBLE);
            }
            TextView tripKindView = holder.kindView;
            TimetableData kindSchedule = this.schedule;
            String kindName = "";
            // An out-of-range kindIndex throws ArrayIndexOutOfBoundsException, a subclass of the
            // caught type, and leaves the kind name empty for the colour lookup.
            try {
                kindName = kindSchedule.kindNames[rowData.kindIndex];
            } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                // no kind for this row
            }
            tripKindView.setTextColor(kindSchedule.getKindColor(kindName));
            boolean japanese = LanguageUtils.isJapanese();
            String code = this.stationCode;
            if (japanese) {
                // Japanese rows show one line of route text, struck through with extraNote
                // appended in colour when delay hints are on and a note exists.
                SpannableStringBuilder stationBuilder = new SpannableStringBuilder(TrafficInfoRepository.buildRouteText(rowData, this.schedule, this.context, true));
                if (!TextUtils.isEmpty(rowData.extraNote) && useDelayHints) {
                    stationBuilder.setSpan(new StrikethroughSpan(), 0, stationBuilder.length(), 33);
                    stationBuilder.append(ListUtils.concat(" ", rowData.extraNote), new ForegroundColorSpan(AppSettings.getColor2(jp.co.draralor.nrkj.R.color.color_060419)), 33);
                }
                holder.stationView.setText(stationBuilder);
                TextView statusView = holder.kindView;
                TimetableData statusSchedule = this.schedule;
                int n13 = -1;
                try {
                    n13 = Integer.parseInt(code);
                } catch (Exception e) {
                    // station code is not numeric
                }
                statusView.setText(Html.fromHtml(TrafficInfoRepository.buildStatusText(rowData, statusSchedule, n13, this.context, useDelayHints), 63));
            } else {
                // Other languages show two HTML lines, the second in small text, for both the
                // route text and the status text.
                holder.stationView.setText(Html.fromHtml(TrafficInfoRepository.buildRouteText(rowData, this.schedule, this.context, true) + "<br><small>"
                        + TrafficInfoRepository.buildRouteText(rowData, this.schedule, this.context, false) + "</small>", 63));
                TextView statusView = holder.kindView;
                StringBuilder statusBuilder = new StringBuilder();
                TimetableData statusSchedule = this.schedule;
                int n14 = -1;
                try {
                    n14 = Integer.parseInt(code);
                } catch (Exception e) {
                    // station code is not numeric
                }
                StringBuilder statusBuilder2 = statusBuilder.append(TrafficInfoRepository.buildStatusText(rowData, statusSchedule, n14, this.context, true)).append("<br><small>");
                TimetableData statusSchedule2 = this.schedule;
                int n12 = -1;
                try {
                    n12 = Integer.parseInt(code);
                } catch (Exception e) {
                    // station code is not numeric
                }
                statusView.setText(Html.fromHtml(statusBuilder2.append(TrafficInfoRepository.buildStatusText(rowData, statusSchedule2, n12, this.context, useDelayHints)).append("</small>").toString(), 63));
            }
            // The alarm icon needs a non-empty linkedCode and a status text that passes
            // isExcludedKind. The row must also be for today, with an hour under 24, and its time
            // on departureDateKey's date must still be in the future.
            if (TextUtils.isEmpty(this.schedule.linkedCode)) {
                holder.alarmIcon.setVisibility(View.GONE);
            } else {
                TimetableData alarmSchedule = this.schedule;
                int n15 = -1;
                try {
                    n15 = Integer.parseInt(code);
                } catch (Exception e) {
                    // station code is not numeric
                }
                if (TimetableData.isExcludedKind(TrafficInfoRepository.buildStatusText(rowData, alarmSchedule, n15, this.context, false)) && currentDay == todayDay) {
                    int hour = rowData.hour;
                    int minute = rowData.minute;
                    if (hour < 24) {
                        Calendar calendar = Calendar.getInstance();
                        long now = calendar.getTimeInMillis();
                        int dateKey = this.departureDateKey;
                        calendar.set(dateKey / 10000, StringUtils.digitsBetween(dateKey, 10000, 100, 1), dateKey % 100, hour, minute);
                        if (now < calendar.getTimeInMillis()) {
                            int alarmHour = rowData.hour;
                            int alarmMinute = rowData.minute;
                            holder.alarmIcon.setVisibility(View.VISIBLE);
                            // The click listener receives this row's departure hour and minute.
                            holder.alarmIcon.setOnClickListener(new DayClickListener(this, alarmHour, alarmMinute, (byte) 2));
                        } else {
                            holder.alarmIcon.setVisibility(View.GONE);
                        }
                    } else {
                        holder.alarmIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.alarmIcon.setVisibility(View.GONE);
                }
            }
            int tripCount = rowData.tripCount;
            TextView countView = holder.countView;
            if (tripCount > 0) {
                // Uses one string for a count above 1 and another for exactly 1.
                countView.setText(tripCount > 1 ? AppSettings.getFormattedString(jp.co.draralor.nrkj.R.string.text_131230, Integer.valueOf(tripCount)) : AppSettings.getFormattedString(jp.co.draralor.nrkj.R.string.text_13122f, Integer.valueOf(tripCount)));
                holder.countView.setVisibility(View.VISIBLE);
            } else {
                countView.setVisibility(View.GONE);
            }
            // The line number appears only with the "line_number" custom setting on and a
            // non-empty value.
            if (AppSettings.isCustomEnabled("line_number") && !TextUtils.isEmpty(rowData.lineNumber)) {
                holder.lineNumberView.setText(rowData.lineNumber);
                holder.lineNumberView.setVisibility(View.VISIBLE);
            } else {
                holder.lineNumberView.setVisibility(View.GONE);
            }
            // The icon appears when a remote-config string is non-empty and the row's line name
            // contains it.
            if (!TextUtils.isEmpty(MetadataHelper.getRemoteString("snowmiku2024_rosen"))
                    && this.schedule.lineNames[rowData.lineIndex].contains(MetadataHelper.getRemoteString("snowmiku2024_rosen"))) {
                ImageLoader.setLabel(holder.snowIcon, jp.co.draralor.nrkj.R.string.text_13020a);
                holder.snowIcon.setVisibility(View.VISIBLE);
                holder.snowIcon.setOnClickListener(new ClickDispatcher2((byte) 4, this));
            } else {
                holder.snowIcon.setVisibility(View.GONE);
            }
            // Duration needs known scheduled and actual arrival parts and a departure earlier in
            // hour·100 + minute terms. Example: 9:50 to 10:15 gives 950 < 1015 and (10 − 9)·60 +
            // (15 − 50) = 25 minutes. Arrivals whose value is lower get no duration.
            int endHour = rowData.artimeHour;
            if (endHour != 63) {
                int endMinute = rowData.artimeMinute;
                if (endMinute != 63 && rowData.artimeActualHour != 63 && rowData.artimeActualMinute != 63) {
                    int hour = rowData.hour;
                    int minute = rowData.minute;
                    if (hour * 100 + minute < endHour * 100 + endMinute) {
                        holder.delayMinuteView.setText(RouteFormatter.formatDuration((endHour - hour) * 60 + (endMinute - minute)));
                        return convertView;
                    }
                }
            }
            // Cleared so a recycled view does not keep an earlier row's duration.
            holder.delayMinuteView.setText("");
        }
        return convertView;
    }

    /**
     * The row's views, looked up once in getView and kept as the row view's tag.
     */
    static final class ViewHolder {
        TextView timeView;
        TextView remarkView;
        TextView delayView;
        /**
         * Shows both the kind colour and the status text.
         */
        TextView kindView;
        TextView stationView;
        LinearLayout delayLayout;
        TextView delayText;
        LinearLayout rowLayout;
        TextView headerView;
        ImageView selectedIcon;
        ImageView alarmIcon;
        ImageView chainIcon;
        TextView countView;
        TextView lineNumberView;
        ImageView snowIcon;
        /**
         * Holds the departure-to-arrival duration text, or is empty.
         */
        TextView delayMinuteView;
    }
}
