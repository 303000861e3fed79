/*
 * Holds the result of a route search, a current route plus lists of earlier and later alternatives
 * parsed from a JSON response, and builds the styled text shown for them. parseResponse fills
 * current from srch_info and the before and after arrays from results through parseResults, then
 * sizes count and the visited flags. getResult maps a type code, 0 for before, 1 for current and 2
 * for after, plus an index to one entry, which buildText, buildDisplay and getCalendar then read.
 * buildDisplay can rewrite current's actual times from its delay before buildSummary formats times
 * and duration, while buildLineText formats line names and destinations.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.co.draralor.nrkj.routesearch.plussearch.FromToLineActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RouteSearchResult3 {
    /**
     * Stays -1 until parseResponse reads org_path_no.
     */
    public int orgPathNo;
    public int count;
    public int beforeCount;
    public int afterCount;
    /**
     * Null when the response has no earlier alternatives; after follows the same rule.
     */
    public RouteEntry3[] before;
    public RouteEntry3[] after;
    public RouteEntry3 current;
    public boolean[] visited;

    public RouteSearchResult3() {
        count = 0;
        beforeCount = 0;
        afterCount = 0;
        orgPathNo = -1;
    }

    /**
     * Starts from the first line name, Japanese transLineNames or otherwise transLineAltNames, and
     * appends one StrOrVia segment per further line. Only Japanese text without keepFullName is
     * split by MetadataHelper.splitParenthetical; the first part replaces the name, and when the
     * second part and startingStation are both non-empty a bracketed note naming the starting
     * station and that second part is appended.
     */
    public static SpannableStringBuilder buildLineText(Context context, RouteEntry3 routeEntry3, boolean keepFullName) {
        String str = LanguageUtils.isJapanese() ? routeEntry3.transLineNames[0] : routeEntry3.transLineAltNames[0];
        String[] splitParenthetical = (!LanguageUtils.isJapanese() || keepFullName) ? null : MetadataHelper.splitParenthetical(str);
        if (splitParenthetical != null) {
            str = splitParenthetical[0];
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        if (splitParenthetical != null && !TextUtils.isEmpty(splitParenthetical[1]) && !TextUtils.isEmpty(routeEntry3.startingStation)) {
            spannableStringBuilder.append((CharSequence) "【").append((CharSequence) routeEntry3.startingStation).append((CharSequence) "発 - ").append((CharSequence) splitParenthetical[1]).append((CharSequence) "行】");
        }
        // For Japanese text with a known real destination, the span from the last '(' written so
        // far to the end is struck through and the destination, joined with a space by
        // ListUtils.concat, is appended in a separate color; 33 is
        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text appended later does not take on the style.
        if (LanguageUtils.isJapanese() && routeEntry3.actualDestinations != null && routeEntry3.actualDestinations.length > 0 && !TextUtils.isEmpty(routeEntry3.actualDestinations[0])) {
            int lastIndexOf = spannableStringBuilder.toString().lastIndexOf("(");
            if (lastIndexOf != -1) {
                spannableStringBuilder.setSpan(new StrikethroughSpan(), lastIndexOf, spannableStringBuilder.length(), 33);
            }
            spannableStringBuilder.append(ListUtils.concat(" ", routeEntry3.actualDestinations[0]), new ForegroundColorSpan(AppSettings.getColor2(R.color._246_190_0)), 33);
        }
        // Destination i goes with line i; lines past the end of the destination array, or with an
        // empty destination, get no strike-through and no added destination.
        for (int i = 1; i < routeEntry3.transLineNames.length; i++) {
            spannableStringBuilder.append((CharSequence) (context.getString(R.string.StrOrVia) + (LanguageUtils.isJapanese() ? routeEntry3.transLineNames[i] : routeEntry3.transLineAltNames[i])));
            if (LanguageUtils.isJapanese() && routeEntry3.actualDestinations != null && routeEntry3.actualDestinations.length > i && !TextUtils.isEmpty(routeEntry3.actualDestinations[i])) {
                int lastIndexOf2 = spannableStringBuilder.toString().lastIndexOf("(");
                if (lastIndexOf2 != -1) {
                    spannableStringBuilder.setSpan(new StrikethroughSpan(), lastIndexOf2, spannableStringBuilder.length(), 33);
                }
                spannableStringBuilder.append(ListUtils.concat(" ", routeEntry3.actualDestinations[i]), new ForegroundColorSpan(AppSettings.getColor2(R.color._246_190_0)), 33);
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Empty unless the delaytime custom setting is on. A positive i is divided by 60 and shown
     * with the minute unit at 0.8 size, e.g. 150 gives ' 2' and 30 gives ' 0'; 0 shows the
     * Justtime text in another color; a negative i gives empty text.
     */
    public static SpannableStringBuilder delayText(int i) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (AppSettings.isCustomEnabled("delaytime")) {
            if (i > 0) {
                spannableStringBuilder.append((CharSequence) String.format(Locale.getDefault(), " %d%s", Integer.valueOf(i / 60), AppSettings.getStringRes(R.string.TimeMinute)));
                spannableStringBuilder.setSpan(new ForegroundColorSpan(AppSettings.getColor2(R.color._237_0_0)), 0, spannableStringBuilder.length(), 33);
                spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), 0, spannableStringBuilder.length(), 33);
            } else if (i == 0) {
                spannableStringBuilder.append((CharSequence) AppSettings.getStringRes(R.string.Justtime));
                spannableStringBuilder.setSpan(new ForegroundColorSpan(AppSettings.getColor2(R.color._58_152_98)), 0, spannableStringBuilder.length(), 33);
                spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), 0, spannableStringBuilder.length(), 33);
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Builds departure, arrival and duration text for one entry. Dates are yyyymmdd and times hhmm
     * integers, each becoming -1 if it does not parse; actual times are formatted separately
     * through MetadataHelper.formatTimeCode.
     */
    public static SpannableStringBuilder buildSummary(Context context, RouteEntry3 routeEntry3) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // unparsable values fall back to -1
        int fromDate = -1;
        try {
            fromDate = Integer.parseInt(routeEntry3.fromDate);
        } catch (Exception e) {
        }
        int fromTime = -1;
        try {
            fromTime = Integer.parseInt(routeEntry3.fromTime);
        } catch (Exception e) {
        }
        String str = MetadataHelper.formatTimeCode(routeEntry3.fromActualTime);
        String str2 = MetadataHelper.formatTimeCode(routeEntry3.toActualTime);
        int toDate = -1;
        try {
            toDate = Integer.parseInt(routeEntry3.toDate);
        } catch (Exception e) {
        }
        int toTime = -1;
        try {
            toTime = Integer.parseInt(routeEntry3.toTime);
        } catch (Exception e) {
        }
        String dateText = RouteFormatter.formatDate(fromDate).concat(" ");
        // The arrival date is added only when the raw date strings differ, so a same-day trip
        // shows its date once.
        String str4 = routeEntry3.fromDate.equals(routeEntry3.toDate) ? "" : RouteFormatter.formatDate(toDate).concat(" ");
        Calendar calendar = AppHelper.toCalendar(fromDate, fromTime, true);
        Calendar calendar2 = AppHelper.toCalendar(toDate, toTime, true);
        int diffMinutes = AppHelper.diffMinutes(calendar2, calendar);
        String duration = RouteFormatter.formatDuration(diffMinutes);
        String concatThree = ProtoFieldHelper.concatThree(context.getString(R.string.TimeWithBeginParenthesis), duration, context.getString(R.string.TimeWithEndParenthesis));
        // More than one line adds a second parenthesized through-ride note after the duration.
        if (routeEntry3.transLineNames.length > 1) {
            concatThree = concatThree + context.getString(R.string.TimeWithBeginParenthesis) + AppSettings.getStringRes(R.string.ThroughRideTime) + context.getString(R.string.TimeWithEndParenthesis);
        }
        // A negative minute difference between the two calendars drops the arrival and duration,
        // leaving only the departure followed by ' - '.
        if (diffMinutes >= 0) {
            String str3 = RouteFormatter.formatTime(0, fromTime, "-1");
            spannableStringBuilder.append(new StringBuilder(dateText).append(str3).toString());
            // An actual time is shown highlighted after the scheduled one only when its string
            // differs; parseResponse starts current with equal strings, so for current this
            // happens only after buildDisplay has applied a delay.
            if (!routeEntry3.fromActualTime.equals(routeEntry3.fromTime)) {
                spannableStringBuilder.append((CharSequence) " ").append((CharSequence) str, new ForegroundColorSpan(AppSettings.getColor2(R.color._246_190_0)), 33);
            }
            spannableStringBuilder.append((CharSequence) (" - " + str4 + RouteFormatter.formatTime(0, toTime, "-1")));
            if (!routeEntry3.toActualTime.equals(routeEntry3.toTime)) {
                spannableStringBuilder.append((CharSequence) " ").append((CharSequence) str2, new ForegroundColorSpan(AppSettings.getColor2(R.color._246_190_0)), 33);
            }
            spannableStringBuilder.append((CharSequence) concatThree);
        } else {
            String clockText = RouteFormatter.formatTime(0, fromTime, "-1");
            spannableStringBuilder.append(new StringBuilder(dateText).append(clockText).append(" - ").toString());
        }
        return spannableStringBuilder;
    }

    /**
     * Turns each JSON element into a new entry at the same index of routeEntry3Arr, which must be
     * at least as long as jSONArray. Each element and its fr_date, to_date and trans_line must be
     * present, because they are used without null checks; other fields fall back to the optInt and
     * optString defaults.
     */
    public static void parseResults(JSONArray jSONArray, RouteEntry3[] routeEntry3Arr) {
        for (int i = 0; i < jSONArray.length(); i++) {
            routeEntry3Arr[i] = new RouteEntry3();
            JSONObject optJSONObject = jSONArray.optJSONObject(i);
            routeEntry3Arr[i].fromDate = optJSONObject.optJSONObject("fr_date").optString("date");
            routeEntry3Arr[i].fromTime = optJSONObject.optJSONObject("fr_date").optString("time");
            routeEntry3Arr[i].fromActualTime = optJSONObject.optJSONObject("fr_date").optString("actual_time");
            routeEntry3Arr[i].toDate = optJSONObject.optJSONObject("to_date").optString("date");
            routeEntry3Arr[i].toTime = optJSONObject.optJSONObject("to_date").optString("time");
            routeEntry3Arr[i].toActualTime = optJSONObject.optJSONObject("to_date").optString("actual_time");
            routeEntry3Arr[i].lineId = optJSONObject.optInt("line_id");
            routeEntry3Arr[i].type = optJSONObject.optInt("type");
            routeEntry3Arr[i].vehicleNum = optJSONObject.optInt("vehicle_num");
            routeEntry3Arr[i].odptDelay = optJSONObject.optInt("odpt_delay");
            routeEntry3Arr[i].odptDcDate = optJSONObject.optString("odpt_dcdate");
            // all_line_number items are joined with commas, and an absent or empty array gives an
            // empty string. A comma is added only when the text so far is non-empty, so leading
            // empty items vanish, e.g. ["", "B"] gives "B", while ["A", "", "B"] gives "A,,B".
            JSONArray optJSONArray = optJSONObject.optJSONArray("all_line_number");
            StringBuilder sb = new StringBuilder();
            if (optJSONArray != null && optJSONArray.length() > 0) {
                for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                    if (!TextUtils.isEmpty(sb.toString())) {
                        sb.append(",");
                    }
                    sb.append(optJSONArray.optString(i2));
                }
            }
            routeEntry3Arr[i].allLineNumbers = sb.toString();
            JSONArray optJSONArray2 = optJSONObject.optJSONArray("trans_line");
            routeEntry3Arr[i].transLineNames = new String[optJSONArray2.length()];
            routeEntry3Arr[i].transLineAltNames = new String[optJSONArray2.length()];
            for (int i3 = 0; i3 < optJSONArray2.length(); i3++) {
                routeEntry3Arr[i].transLineNames[i3] = LanguageUtils.getSecondStringAt(optJSONArray2, i3);
                routeEntry3Arr[i].transLineAltNames[i3] = LanguageUtils.getFirstValidStringAt(optJSONArray2, i3);
            }
            routeEntry3Arr[i].serviceNote = optJSONObject.optString("service_note");
            routeEntry3Arr[i].startingStation = optJSONObject.optString("starting_station");
            JSONArray optJSONArray3 = optJSONObject.optJSONArray("actual_destination");
            // An absent or empty actual_destination leaves actualDestinations null, which
            // buildLineText checks before indexing.
            if (optJSONArray3 == null || optJSONArray3.length() <= 0) {
                routeEntry3Arr[i].actualDestinations = null;
            } else {
                routeEntry3Arr[i].actualDestinations = new String[optJSONArray3.length()];
                for (int i4 = 0; i4 < optJSONArray3.length(); i4++) {
                    routeEntry3Arr[i].actualDestinations[i4] = LanguageUtils.getFirstValidStringAt(optJSONArray3, i4);
                }
            }
            // Splits the yyyymmdd date and hhmm time with integer division into a Calendar,
            // lowering the month by one because Calendar months start at 0, e.g. time 930 gives
            // 9:30; a parse failure leaves fromCalendar and fromMillis unset.
            try {
                int parseInt = Integer.parseInt(routeEntry3Arr[i].fromDate);
                int parseInt2 = Integer.parseInt(routeEntry3Arr[i].fromTime);
                int i5 = parseInt / 10000;
                int i6 = (parseInt - (i5 * 10000)) / 100;
                int i7 = parseInt2 / 100;
                routeEntry3Arr[i].fromCalendar = Calendar.getInstance();
                routeEntry3Arr[i].fromCalendar.set(i5, i6 - 1, (parseInt - (i5 * 10000)) - (i6 * 100), i7, parseInt2 - (i7 * 100), 0);
                routeEntry3Arr[i].fromMillis = routeEntry3Arr[i].fromCalendar.getTimeInMillis();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the departure or, with isDeparture false, the arrival of the selected entry as a
     * Calendar. Only year through minute are set, so seconds and milliseconds stay those of the
     * current time; with no matching entry those fields are all set from zeros, the month becoming
     * -1.
     */
    public Calendar getCalendar(int type, int station, boolean isDeparture) {
        Calendar instance = Calendar.getInstance();
        RouteEntry3 entry = getResult(type, station);
        int year = 0;
        int month = 0;
        int day = 0;
        int hour = 0;
        int minute = 0;
        if (entry != null) {
            // unparsable values fall back to -1
            int date = -1;
            try {
                date = Integer.parseInt(isDeparture ? entry.fromDate : entry.toDate);
            } catch (Exception e) {
            }
            int time = -1;
            try {
                time = Integer.parseInt(isDeparture ? entry.fromTime : entry.toTime);
            } catch (Exception e) {
            }
            // e.g. time 1745 gives hour 17 and minute 45, and a date ending in 0315 gives month 3,
            // passed below as index 2, and day 15.
            year = date / 10000;
            month = (date / 100) % 100;
            day = date % 100;
            hour = time / 100;
            minute = time % 100;
        }
        instance.set(year, month - 1, day, hour, minute);
        return instance;
    }

    /**
     * Types 0 and 2 index before and after by station, while type 1 ignores station. Unknown types
     * and unallocated arrays give null; a station outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public RouteEntry3 getResult(int type, int station) {
        switch (type) {
            case 0:
                if (this.before != null) {
                    return this.before[station];
                }
                return null;
            case 1:
                if (this.current != null) {
                    return this.current;
                }
                return null;
            case 2:
                if (this.after != null) {
                    return this.after[station];
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * An unmatched type or index yields empty text rather than null; isTransportation is passed on
     * as keepFullName.
     */
    public SpannableStringBuilder buildText(Context context, int type, int station, boolean isTransportation) {
        RouteEntry3 results = getResult(type, station);
        if (results != null) {
            return buildLineText(context, results, isTransportation);
        }
        return new SpannableStringBuilder();
    }

    /**
     * For type 1 with a positive odptDelay, current's actual times are recomputed by adding that
     * many seconds to the scheduled hhmm times before the summary is built. Each call starts again
     * from the scheduled times, so repeated calls do not add the delay twice; parse errors are
     * logged and leave the actual times as they were.
     */
    public SpannableStringBuilder buildDisplay(FromToLineActivity fromToLineActivity, int type, int station) {
        RouteEntry3 entry = getResult(type, station);
        if (entry == null) {
            return new SpannableStringBuilder();
        }
        if (type == 1 && entry.odptDelay > 0) {
            try {
                // e.g. fromTime 0950 with odptDelay 600 gives 1000; only hour and minute are kept,
                // so 2355 plus 600 becomes 0005 with no change of date.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmm", Locale.getDefault());
                Date parse = simpleDateFormat.parse(this.current.fromTime);
                Date parse2 = simpleDateFormat.parse(this.current.toTime);
                Calendar instance = Calendar.getInstance();
                if (parse != null) {
                    instance.setTime(parse);
                    instance.add(Calendar.SECOND, this.current.odptDelay);
                    this.current.fromActualTime = String.format(Locale.getDefault(), "%02d%02d", Integer.valueOf(instance.get(Calendar.HOUR_OF_DAY)), Integer.valueOf(instance.get(Calendar.MINUTE)));
                }
                if (parse2 != null) {
                    instance.setTime(parse2);
                    instance.add(Calendar.SECOND, this.current.odptDelay);
                    this.current.toActualTime = String.format(Locale.getDefault(), "%02d%02d", Integer.valueOf(instance.get(Calendar.HOUR_OF_DAY)), Integer.valueOf(instance.get(Calendar.MINUTE)));
                }
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        }
        return buildSummary(fromToLineActivity, entry);
    }

    /**
     * Must run before the other instance methods read entries. srch_info, results with its before
     * and after arrays, fr_date, to_date and trans_line are used without null checks, so each must
     * be present in the response.
     */
    public void parseResponse(JSONObject jSONObject) {
        JSONObject optJSONObject = jSONObject.optJSONObject("srch_info");
        JSONObject optJSONObject2 = jSONObject.optJSONObject("results");
        this.orgPathNo = optJSONObject.optInt("org_path_no");
        int length = optJSONObject2.optJSONArray("before").length();
        int length2 = optJSONObject2.optJSONArray("after").length();
        this.current = new RouteEntry3();
        optJSONObject.optString("from");
        optJSONObject.optString("to");
        this.current.fromDate = optJSONObject.optJSONObject("fr_date").optString("date");
        this.current.fromTime = optJSONObject.optJSONObject("fr_date").optString("time");
        // Actual times start as the scheduled times and are replaced only by buildDisplay when
        // there is a delay.
        this.current.fromActualTime = this.current.fromTime;
        this.current.toDate = optJSONObject.optJSONObject("to_date").optString("date");
        this.current.toTime = optJSONObject.optJSONObject("to_date").optString("time");
        this.current.toActualTime = this.current.toTime;
        try {
            int i = Integer.parseInt(this.current.fromDate);
            int i2 = Integer.parseInt(this.current.fromTime);
            int i3 = i / 10000;
            int i4 = (i - (i3 * 10000)) / 100;
            int i5 = i2 / 100;
            this.current.fromCalendar = Calendar.getInstance();
            this.current.fromCalendar.set(i3, i4 - 1, (i - (i3 * 10000)) - (i4 * 100), i5, i2 - (i5 * 100), 0);
            this.current.fromMillis = this.current.fromCalendar.getTimeInMillis();
        } catch (Exception e) {
        }
        JSONArray optJSONArray = optJSONObject.optJSONArray("trans_line");
        this.current.transLineNames = new String[optJSONArray.length()];
        this.current.transLineAltNames = new String[optJSONArray.length()];
        for (int i6 = 0; i6 < optJSONArray.length(); i6++) {
            this.current.transLineNames[i6] = LanguageUtils.getSecondStringAt(optJSONArray, i6);
            this.current.transLineAltNames[i6] = LanguageUtils.getFirstValidStringAt(optJSONArray, i6);
        }
        // current's destinations take LanguageUtils.getSecondStringAt of each element; an absent
        // or empty array leaves them null.
        JSONArray optJSONArray2 = optJSONObject.optJSONArray("actual_destination");
        if (optJSONArray2 == null || optJSONArray2.length() <= 0) {
            this.current.actualDestinations = null;
        } else {
            this.current.actualDestinations = new String[optJSONArray2.length()];
            for (int i7 = 0; i7 < optJSONArray2.length(); i7++) {
                this.current.actualDestinations[i7] = LanguageUtils.getSecondStringAt(optJSONArray2, i7);
            }
        }
        // An empty list does not assign before or after, so on a new object getResult returns null
        // for that type.
        if (length > 0) {
            this.before = new RouteEntry3[length];
            parseResults(optJSONObject2.optJSONArray("before"), this.before);
        }
        if (length2 > 0) {
            this.after = new RouteEntry3[length2];
            parseResults(optJSONObject2.optJSONArray("after"), this.after);
        }
        this.beforeCount = length;
        this.afterCount = length2;
        // The extra one is current, e.g. 2 earlier and 3 later alternatives give count 6 and six
        // visited flags.
        this.count = length + 0 + length2 + 1;
        this.visited = new boolean[this.count];
        for (int i8 = 0; i8 < this.count; i8++) {
            this.visited[i8] = false;
        }
    }
}
