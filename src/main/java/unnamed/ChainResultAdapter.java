/*
 * Builds list rows from the parallel lists in a TrainBoardInfo, with data.count rows. getView
 * reuses or inflates a board_item view and looks up its children into the adapter's fields. It
 * then binds by the row's type. Type 5 shows the express layout with its delay. Types 2, 7 and 8
 * show the normal layout with arrival and departure times, a colored line bar, a stop icon, the
 * station name, the platform and a status badge. Every list in data is read at the row's position,
 * so each must hold at least data.count entries.
 */
package unnamed;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.timetable.TrainDiagramChainResultActivity;

public final class ChainResultAdapter extends ArrayAdapter {
    /**
     * These view fields are overwritten on every getView call, so they point at the children of
     * the row bound most recently and carry no per-row state between calls.
     */
    public TextView arrivalTimeView;
    public TextView trainNumberView;
    public TextView destinationView;
    public View colorBar;
    public LinearLayout expressLayout;
    public LinearLayout normalLayout;
    public ImageView lineImage;
    public LinearLayout badgeLayout;
    public TextView statusView;
    public final TrainDiagramChainResultActivity activity;
    public final TrainDiagramChainResultActivity context;
    public TrainBoardInfo data;
    public TextView departureTimeView;

    public boolean delayTimeEnabled = true;

    public ChainResultAdapter(TrainDiagramChainResultActivity activity, TrainDiagramChainResultActivity context, TrainBoardInfo data) {
        // The resource id 0 is never used, because getView inflates board_item itself.
        super(context, 0);
        this.activity = activity;
        this.context = context;
        this.data = data;
        // The delaytime setting is read once here, so a later change to it reaches only adapters
        // built after the change.
        delayTimeEnabled = AppSettings.isCustomEnabled("delaytime");
    }

    /**
     * The inset of the line bar at the first and last stop, in pixels: 24 dp, the offset of a
     * stop's mark from the row edge at the largest font size. The code names this unit but no
     * file gives its value, so this is the plain stand-in.
     */
    public static int getMarginUnit() {
        // With density 2.0 this gives 48 px. The cast truncates, so density 1.33 gives 31.92,
        // which becomes 31.
        return (int) (24.0f * AppSettings.getDensity());
    }

    @Override
    public final int getCount() {
        // The row count comes from data.count rather than from ArrayAdapter's own item list.
        return data.count;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A reused row still carries the previous row's text, tags and visibility, and only what
        // the branches below set is replaced.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.board_item, null);
        }

        departureTimeView = convertView.findViewById(R.id.board_timetext);
        arrivalTimeView = convertView.findViewById(R.id.board_timetext2);
        trainNumberView = convertView.findViewById(R.id.board_distname);
        destinationView = convertView.findViewById(R.id.board_trainnumber);
        colorBar = convertView.findViewById(R.id.board_trainnumber_linecolor);
        expressLayout = convertView.findViewById(R.id.linear_express);
        normalLayout = convertView.findViewById(R.id.board_normal);
        lineImage = convertView.findViewById(R.id.line_image);
        badgeLayout = convertView.findViewById(R.id.boardLinearBadge);
        statusView = convertView.findViewById(R.id.boardTextStatus);

        // The bar is 8 dp wide and as tall as the row. At density 2.0 it is 16 px wide and
        // paddingTop is 4 px, so the side margins are 4 px and the end margin is 12 px.
        final FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams((int) (8.0f * AppSettings.getDensity()), FrameLayout.LayoutParams.MATCH_PARENT);
        params1.gravity = Gravity.CENTER;
        int paddingTop = (int) (2.0f * AppSettings.getDensity());
        // Position 1 gets the top end margin and position count − 1 gets the bottom one, while
        // position 0 takes the plain case. With count 2, position 1 is also the last row, but only
        // the top branch runs.
        if (position == 1) {
            params1.setMargins(paddingTop, paddingTop * 3, paddingTop, 0);
        } else if (position == data.count - 1) {
            params1.setMargins(paddingTop, 0, paddingTop, paddingTop * 3);
        } else {
            params1.setMargins(paddingTop, 0, paddingTop, 0);
        }
        colorBar.setLayoutParams(params1);

        // Type 5 rows are disabled, but every row still gets a click listener that holds its
        // position.
        boolean isSellExpress = (((Integer) data.types.get(position)).intValue() == 5);
        convertView.setEnabled(!isSellExpress);

        // Kept so that the single return at the end gives back the same view the branches bound.
        View finalConvertView = convertView;
        convertView.setOnClickListener(new ClickActionListener2(this, position, (byte) 12));

        int itemType = ((Integer) data.types.get(position)).intValue();
        // Types other than 2, 5, 7 and 8 skip all binding. They return with only the bar margins,
        // the enabled state and the click listener set.
        if (itemType == 2 || itemType == 5 || itemType == 7 || itemType == 8) {
            if (((Integer) data.types.get(position)).intValue() == 5) {
                // For type 5, the express layout takes the theme color, and the text and logo come
                // from data.lines. The row then returns early with the normal layout hidden.
                expressLayout.setBackgroundColor(ThemeColors.getThemeColor());
                ((TextView) convertView.findViewById(R.id.board_sellexpresscontent)).setText(String.format(Locale.JAPAN, "%s%s",
                        data.lines.get(position), ((Integer) data.types.get(position)).intValue() == 2 ? "直通" : ""));
                String lindId = (String) data.lines.get(position);
                ImageView imageview = (ImageView) convertView.findViewById(R.id.board_sellexpresslogo);
                String item = "";
                AppUtils2.loadStationImageWithFallback(lindId, "", false, item, imageview, false);
                int delay2 = (Integer) data.delays.get(position);

                TextView delay_text = (TextView) convertView.findViewById(R.id.sell_delay);
                if (LanguageUtils.isJapanese() && delayTimeEnabled) {
                    SpannableString spannable2;
                    // The delay is divided by 60 with truncation, so 150 shows as 2 followed by
                    // delay_min. A value of 0 shows delay_nodelay in the no_delay color, and a
                    // negative value hides the text. None of this runs unless the language is
                    // Japanese and delay time is enabled.
                    if (delay2 > 0) {
                        spannable2 = new SpannableString((delay2 / 60) + AppSettings.getStringRes(R.string.delay_min));
                        spannable2.setSpan(new ForegroundColorSpan(AppSettings.getColor2(R.color.delay)), 0, spannable2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        delay_text.setText(spannable2);
                        delay_text.setVisibility(View.VISIBLE);
                    } else if (delay2 == 0) {
                        spannable2 = new SpannableString(AppSettings.getStringRes(R.string.delay_nodelay));
                        spannable2.setSpan(new ForegroundColorSpan(AppSettings.getColor2(R.color.no_delay)), 0, spannable2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        delay_text.setText(spannable2);
                        delay_text.setVisibility(View.VISIBLE);
                    } else {
                        delay_text.setVisibility(View.GONE);
                    }
                }
                expressLayout.setVisibility(View.VISIBLE);
                normalLayout.setVisibility(View.GONE);
                return convertView;
            }
            if (((Integer) data.types.get(position)).intValue() == 2
                    || ((Integer) data.types.get(position)).intValue() == 7
                    || ((Integer) data.types.get(position)).intValue() == 8) {
                // Types 7 and 8 with a non-empty departureNumbering take the icon from lines plus
                // departureNumbering. Otherwise types 2 and 8 with an arrivalNumbering take it from
                // toLines plus arrivalNumbering. Anything else gets the boarddock drawable.
                if (!(((Integer) data.types.get(position)).intValue() == 7
                        || ((Integer) data.types.get(position)).intValue() == 8)
                        || TextUtils.isEmpty((CharSequence) data.departureNumbering.get(position))) {
                    if ((((Integer) data.types.get(position)).intValue() == 2
                            || ((Integer) data.types.get(position)).intValue() == 8)
                            && !TextUtils.isEmpty((CharSequence) data.arrivalNumbering.get(position))) {
                        // The tag is the URL-encoded key built from the same line and numbering
                        // passed to loadStationIcon, for example line "A" and numbering "05" give
                        // the encoding of "A@05".
                        lineImage.setTag(MediaUtils.urlEncode(((String) data.toLines.get(position)) + "@" + ((String) data.arrivalNumbering.get(position))));
                        AppUtils2.loadStationIcon((String) data.toLines.get(position), (String) data.arrivalNumbering.get(position), lineImage, false, true);
                    } else {
                        // With no usable numbering, the tag becomes the app_noaccess string and
                        // the fixed boarddock drawable is shown.
                        lineImage.setTag(AppSettings.getStringRes(R.string.app_noaccess));
                        lineImage.setImageDrawable(AppSettings.getDrawable(R.drawable.boarddock));
                    }
                } else {
                    lineImage.setTag(MediaUtils.urlEncode(((String) data.lines.get(position)) + "@" + ((String) data.departureNumbering.get(position))));
                    AppUtils2.loadStationIcon((String) data.lines.get(position), (String) data.departureNumbering.get(position), lineImage, false, true);
                }
                View view = this.colorBar;
                Locale locale = Locale.JAPAN;
                String str = "#%s";
                TrainBoardInfo info = this.data;
                // Type 7 takes its bar color from colors, and types 2 and 8 take it from toColors.
                // "#" is prefixed before Color.parseColor, so the entry must be bare hex digits
                // such as "FF0000". parseColor throws IllegalArgumentException on text it cannot
                // parse.
                List list = info.colors;
                if (((Integer) info.types.get(position)).intValue() != 7) {
                    list = info.toColors;
                }
                view.setBackgroundColor(Color.parseColor(String.format(locale, str, list.get(position))));
                // For the first and last rows this replaces the params set above with zero side
                // margins. The end margin is one full margin unit when the font size
                // setting is 4, and half a unit otherwise.
                if (position == 1) {
                    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams((int) (8.0f * AppSettings.getDensity()), FrameLayout.LayoutParams.MATCH_PARENT);
                    // At density 2.0 the unit is 48 px, so this top margin is 48 px at font size 4
                    // and 24 px otherwise. The bottom margin for the last row below follows the
                    // same rule.
                    layoutParams2.setMargins(0, AppSettings.getFontSize() == 4 ? getMarginUnit() : getMarginUnit() / 2, 0, 0);
                    layoutParams2.gravity = Gravity.CENTER;
                    this.colorBar.setLayoutParams(layoutParams2);
                } else if (position == this.data.count - 1) {
                    FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams((int) (8.0f * AppSettings.getDensity()), FrameLayout.LayoutParams.MATCH_PARENT);
                    layoutParams3.setMargins(0, 0, 0, AppSettings.getFontSize() == 4 ? getMarginUnit() : getMarginUnit() / 2);
                    layoutParams3.gravity = Gravity.CENTER;
                    this.colorBar.setLayoutParams(layoutParams3);
                }
                // This stays "--:--" when the departure type is neither 0 nor 1. It is only shown
                // by the departure block for types 7 and 8.
                String finalDisplayText = "--:--";
                if (((Integer) data.types.get(position)).intValue() == 2
                        || ((Integer) data.types.get(position)).intValue() == 8) {
                    String delayTimetext = "";
                    if (delayTimeEnabled) {
                        // Times are HHMM strings of at least four characters. "0932" gives hour
                        // "09", passed through wrapHourString, and minute "32". An actual arrival
                        // time that is present and differs from the scheduled one becomes a second
                        // line.
                        if (!TextUtils.isEmpty((CharSequence) data.actualArrivalTimes.get(position)) && !((String) data.arrivalTimes.get(position)).equals(data.actualArrivalTimes.get(position))) {
                            delayTimetext = CommonUtils.concat3(MetadataHelper.wrapHourString(((String) data.actualArrivalTimes.get(position)).substring(0, 2)), ":", ((String) data.actualArrivalTimes.get(position)).substring(2, 4));
                        }
                    }
                    String timeText = "--:--";
                    // Arrival types 0 and 1 format the scheduled time, with type 1 adding a
                    // trailing △ as in "09:32△". Any other arrival type leaves "--:--".
                    if (((Integer) data.arrivalTypes.get(position)).intValue() == 0
                            || ((Integer) data.arrivalTypes.get(position)).intValue() == 1) {
                        final String formattedHour = MetadataHelper.wrapHourString(((String) data.arrivalTimes.get(position)).substring(0, 2));
                        final String formattedMinute = ((String) data.arrivalTimes.get(position)).substring(2, 4);
                        timeText = StringUtils.concat(formattedHour, ":", formattedMinute, ((Integer) data.arrivalTypes.get(position)).intValue() == 1 ? "△" : "");
                        // For a row flagged in lastStopFlags, the time is placed into the
                        // station_terminal_1 format.
                        if (((Boolean) data.lastStopFlags.get(position)).booleanValue()) {
                            timeText = AppSettings.getFormattedString(R.string.station_terminal_1, timeText);
                        }
                    }
                    SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(timeText);
                    if (delayTimeEnabled && !TextUtils.isEmpty(delayTimetext)) {
                        spannableBuilder.append("\n").append(delayTimetext);
                        // The span starts at timeText.length(), so the newline and the actual time
                        // take delay_change_text. For "09:32" it covers everything from index 5 to
                        // the end, and the scheduled time keeps the view's color.
                        spannableBuilder.setSpan(new ForegroundColorSpan(AppSettings.getColor2(R.color.delay_change_text)), timeText.length(), spannableBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    arrivalTimeView.setText(spannableBuilder);
                    // A row flagged in secondFlags shows its arrival in yellow_screen, and other
                    // rows show it in black.
                    arrivalTimeView.setTextColor(AppSettings.getColor2(((Boolean) this.data.secondFlags.get(position)).booleanValue() ? R.color.yellow_screen : R.color.black));
                    arrivalTimeView.setVisibility(View.VISIBLE);
                } else {
                    arrivalTimeView.setVisibility(View.GONE);
                }
                if (((Integer) data.types.get(position)).intValue() == 7
                        || ((Integer) data.types.get(position)).intValue() == 8) {
                    String delayTimetext = "";
                    if (delayTimeEnabled) {
                        if (!TextUtils.isEmpty((CharSequence) data.actualDepartureTimes.get(position))) {
                            if (!((String) data.departureTimes.get(position)).equals(data.actualDepartureTimes.get(position))) {
                                delayTimetext = CommonUtils.concat3(MetadataHelper.wrapHourString(((String) data.actualDepartureTimes.get(position)).substring(0, 2)),
                                        ":", ((String) data.actualDepartureTimes.get(position)).substring(2, 4));
                            }
                        }
                    }
                    // Departure types 0 and 1 format the time the same way as arrivals, with type
                    // 1 adding △.
                    if (((Integer) data.departureTypes.get(position)).intValue() == 0
                            || ((Integer) data.departureTypes.get(position)).intValue() == 1) {
                        final String formattedHour = MetadataHelper.wrapHourString(((String) data.departureTimes.get(position)).substring(0, 2));
                        final String formattedMinute = ((String) data.departureTimes.get(position)).substring(2, 4);
                        finalDisplayText = StringUtils.concat(formattedHour, ":", formattedMinute, ((Integer) data.departureTypes.get(position)).intValue() == 1 ? "△" : "");
                        // station_terminal_2 wraps the time when the row is flagged in
                        // lastStopFlags or is position 1.
                        if (((Boolean) data.lastStopFlags.get(position)).booleanValue() || position == 1) {
                            finalDisplayText = AppSettings.getFormattedString(R.string.station_terminal_2, finalDisplayText);
                        }
                    }
                    SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(finalDisplayText);
                    if (delayTimeEnabled && !TextUtils.isEmpty(delayTimetext)) {
                        final int delayColor = AppSettings.getColor2(R.color.delay_change_text);
                        // Here append attaches the span to the actual time only, not to the
                        // newline.
                        spannableBuilder.append("\n").append(delayTimetext, new ForegroundColorSpan(delayColor), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    departureTimeView.setText(spannableBuilder);

                    TextView textView = departureTimeView;
                    int minLines;
                    // This reads the arrival visibility set just above, so the arrival block must
                    // run first. With no arrival line, the departure view keeps room for two
                    // lines.
                    if (arrivalTimeView.getVisibility() == View.GONE) {
                        minLines = 2;
                    } else {
                        minLines = 1;
                    }
                    textView.setMinLines(minLines);
                    // A row flagged in firstFlags shows its departure in yellow_screen, and other
                    // rows show it in black.
                    departureTimeView.setTextColor(AppSettings.getColor2((((Boolean) data.firstFlags.get(position)).booleanValue() ? R.color.yellow_screen : R.color.black)));
                    departureTimeView.setVisibility(View.VISIBLE);
                } else {
                    departureTimeView.setVisibility(View.GONE);
                }
                // The badge shows only on highlighted rows when operationStatus is 0 or more.
                // Status 0 shows display_settings_newer_time, and any positive status shows
                // cancel. operationStatus is one value for the whole list, so every highlighted
                // row shows the same badge.
                if (((Boolean) data.highlights.get(position)).booleanValue() && data.operationStatus >= 0) {
                    badgeLayout.setVisibility(View.VISIBLE);
                    final int status = data.operationStatus;
                    final TextView textView = statusView;
                    if (status == 0) {
                        textView.setText(R.string.display_settings_newer_time);
                    } else {
                        textView.setText(R.string.cancel);
                    }
                } else {
                    badgeLayout.setVisibility(View.GONE);
                }
                // trainNumberView gets the formatted station name, and destinationView gets the
                // platform text below.
                trainNumberView.setText(MetadataHelper.formatStationName((String) data.normalizedStations.get(position), true));
                TextView textView = destinationView;
                String allString = (String) data.platforms.get(position);
                final String result = MetadataHelper.nullToEmpty(allString);
                // When nullToEmpty's result is exactly "番線", the view gets an empty string.
                // Otherwise it gets that result unchanged.
                if (!result.equals("番線"))
                    allString = MetadataHelper.nullToEmpty(allString);
                else
                    allString= "";

                textView.setText(allString);
                // This is the reverse of the type 5 branch: the normal layout is shown and the
                // express layout is hidden.
                expressLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
            }
        }
        return finalConvertView;
    }
}
