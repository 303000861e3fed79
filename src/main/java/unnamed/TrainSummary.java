/*
 * Turns a timetable search response into display rows stored across parallel lists, together with
 * search details and rail info. parseJson must run before any other use, since it creates every
 * list, and findFirstIndexAtHour then scans those lists to find where a given hour begins. Calling
 * parseJson again discards the previous rows.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One summary holds parallel lists with one entry per display row, and the same index is used
 * across all of them. Header rows are inserted before each new departure hour. `count` starts at
 * the number of parsed results and grows by one per header row.
 */
public final class TrainSummary {
    /**
     * Number of rows in each list, header rows included; findFirstIndexAtHour loops up to it.
     */
    public int count;

    public ArrayList<String> departureTypes;

    public ArrayList<String> arrivalTypes;

    public ArrayList<Integer> arrivalHours;

    public ArrayList<Integer> arrivalMinutes;

    public ArrayList<String> lineNames;

    public ArrayList<String> lineTypeNames;

    public ArrayList<String> lineFlags;

    public ArrayList<String> routeIndexes;

    public ArrayList<Integer> durations;

    /**
     * First rgb string of a result's color, or 000000 when color or rgb is missing.
     */
    public ArrayList<String> colors;

    public ArrayList<Integer> vehicleCounts;

    /**
     * odpt_delay of each result row; header rows hold -3, and a value of -2 also sets
     * hasSuspension.
     */
    public ArrayList<Integer> delays;

    /**
     * Formatted from the first non-empty odpt_dcdate among the results; later dates are ignored.
     */
    public String delayDate;

    public SearchState railInfo;

    public String searchFrom;

    public String searchTo;

    public String searchDate;

    /**
     * Hours below 4 are stored with 24 added, on header and result rows alike, so 01 becomes 25;
     * arrival hours follow the same rule.
     */
    public ArrayList<Integer> departureHours;

    public ArrayList<Integer> departureMinutes;

    /**
     * TRUE marks a header row, whose other entries are placeholders.
     */
    public ArrayList<Boolean> headerFlags;

    public ArrayList<String> lineIds;

    public ArrayList<Integer> firstDepartures;

    public ArrayList<String> platforms;

    public ArrayList<String> lineTypeColors;
    public boolean hasSuspension = false;

    /**
     * Returns the first header row whose hour is at least the given hour, in the stored scale
     * where early hours run past 24. Example: headers at 22, 23 and 25 with hour 24 give the index
     * of the 25 header. Returns 0 when no header qualifies or there are no rows.
     */
    public final int findFirstIndexAtHour(int hour) {
        int fallback = 0;
        for (int index = 0; index < this.count; index++) {
            if (this.headerFlags.get(index).booleanValue() && (this.departureHours.get(index).intValue() == hour || this.departureHours.get(index).intValue() > hour)) {
                return index;
            }
        }
        return fallback;
    }

    /**
     * All lists and fields are reset first, so each call replaces earlier content. If a later step
     * throws, the summary keeps only the rows added before it.
     */
    public final void parseJson(JSONObject json) {
        int departureMinute;
        this.count = 0;
        this.searchFrom = "";
        this.searchTo = "";
        this.searchDate = "";
        this.headerFlags = new ArrayList<>();
        this.lineIds = new ArrayList<>();
        this.departureTypes = new ArrayList<>();
        this.departureHours = new ArrayList<>();
        this.departureMinutes = new ArrayList<>();
        this.arrivalTypes = new ArrayList<>();
        this.arrivalHours = new ArrayList<>();
        this.arrivalMinutes = new ArrayList<>();
        this.lineNames = new ArrayList<>();
        this.lineTypeNames = new ArrayList<>();
        this.lineFlags = new ArrayList<>();
        this.routeIndexes = new ArrayList<>();
        this.durations = new ArrayList<>();
        this.colors = new ArrayList<>();
        this.vehicleCounts = new ArrayList<>();
        this.delays = new ArrayList<>();
        this.delayDate = "";
        this.hasSuspension = false;
        this.firstDepartures = new ArrayList<>();
        this.railInfo = new SearchState();
        this.platforms = new ArrayList<>();
        this.lineTypeColors = new ArrayList<>();
        JSONObject dateJson = json.optJSONObject("srch_date");
        // from and to are read from the top-level object, and only when srch_date is present.
        if (dateJson != null) {
            this.searchFrom = json.optString("from");
            this.searchTo = json.optString("to");
            this.searchDate = dateJson.optString("date");
            dateJson.optString("time");
        }
        // railInfo is replaced by the parser's result for rail_infos.
        this.railInfo = RailInfoParser.parseStringLists(json.optJSONObject("rail_infos"));
        JSONArray results = json.optJSONArray("results");
        if (results != null) {
            // Each parsed result adds one to this count, as does each header row.
            this.count = 0;
            int currentHour = -1;
            for (int index = 0; index < results.length(); index++) {
                JSONObject result = results.optJSONObject(index);
                JSONObject departure = result.optJSONObject("sttime");
                JSONObject arrival = result.optJSONObject("artime");
                // A result missing either time object adds no row and no header.
                if (departure != null && arrival != null) {
                    int departureType = departure.optInt("type");
                    String departureTime = departure.optString("time");
                    // Times are read as HHMM, so 0530 gives hour 5 and minute 30. A time shorter
                    // than four characters, a non-numeric hour or a bad arrival minute throws;
                    // only the departure minute falls back to -1.
                    int departureHour = Integer.parseInt(departureTime.substring(0, 2));
                    int arrivalType = arrival.optInt("type");
                    String arrivalTime = arrival.optString("time");
                    int arrivalHour = Integer.parseInt(arrivalTime.substring(0, 2));
                    // a header row is inserted whenever the departure hour changes
                    if (currentHour != departureHour) {
                        this.count++;
                        this.headerFlags.add(Boolean.TRUE);
                        this.lineIds.add("");
                        this.departureTypes.add("");
                        // The header stores the adjusted hour, so it compares equal to the rows
                        // under it.
                        this.departureHours.add(Integer.valueOf(departureHour < 4 ? departureHour + 24 : departureHour));
                        this.departureMinutes.add(0);
                        this.arrivalTypes.add("");
                        this.arrivalHours.add(0);
                        this.arrivalMinutes.add(0);
                        this.lineNames.add("");
                        this.lineTypeNames.add("");
                        this.lineFlags.add("");
                        this.routeIndexes.add("");
                        this.durations.add(0);
                        this.colors.add("");
                        this.vehicleCounts.add(0);
                        this.firstDepartures.add(0);
                        this.delays.add(-3);
                        this.platforms.add("");
                        this.lineTypeColors.add("");
                        currentHour = departureHour;
                    }
                    this.count++;
                    this.headerFlags.add(Boolean.FALSE);
                    this.lineIds.add(Integer.toString(result.optInt("line_id")));
                    this.departureTypes.add(Integer.toString(departureType));
                    ArrayList<Integer> hours = this.departureHours;
                    // hours before 4 are counted past 24 as part of the previous day
                    if (departureHour < 4) {
                        departureHour += 24;
                    }
                    hours.add(Integer.valueOf(departureHour));
                    ArrayList<Integer> minutes = this.departureMinutes;
                    String minuteText = departureTime.substring(2, 4);
                    try {
                        departureMinute = Integer.parseInt(minuteText);
                    } catch (Exception ignored) {
                        departureMinute = -1;
                    }
                    minutes.add(Integer.valueOf(departureMinute));
                    this.arrivalTypes.add(Integer.toString(arrivalType));
                    ArrayList<Integer> arrivalHourList = this.arrivalHours;
                    if (arrivalHour < 4) {
                        arrivalHour += 24;
                    }
                    arrivalHourList.add(Integer.valueOf(arrivalHour));
                    ArrayList<Integer> arrivalMinuteList = this.arrivalMinutes;
                    String arrivalMinuteText = arrivalTime.substring(2, 4);
                    arrivalMinuteList.add(Integer.valueOf(Integer.parseInt(arrivalMinuteText)));
                    this.lineNames.add(result.optString("r_name"));
                    this.lineTypeNames.add(result.optString("line_type"));
                    this.lineFlags.add(Integer.toString(result.optInt("line_flag")));
                    this.routeIndexes.add(Integer.toString(result.optInt("rosen_idx")));
                    this.durations.add(Integer.valueOf(result.optInt("jikan")));
                    JSONObject colorJson = result.optJSONObject("color");
                    if (colorJson != null) {
                        JSONArray rgb = colorJson.optJSONArray("rgb");
                        this.colors.add(rgb != null ? rgb.optString(0) : "000000");
                    } else {
                        this.colors.add("000000");
                    }
                    this.vehicleCounts.add(Integer.valueOf(result.optInt("vehicle_num")));
                    this.firstDepartures.add(Integer.valueOf(result.optInt("shihatsu")));
                    this.delays.add(Integer.valueOf(result.optInt("odpt_delay")));
                    if (!TextUtils.isEmpty(result.optString("odpt_dcdate")) && TextUtils.isEmpty(this.delayDate)) {
                        this.delayDate = AppHelper.formatIsoTime(result.optString("odpt_dcdate"));
                    }
                    if (result.optInt("odpt_delay") == -2) {
                        this.hasSuspension = true;
                    }
                    this.platforms.add(result.optString("platform"));
                    this.lineTypeColors.add(result.optString("line_type_rgb"));
                }
            }
        }
    }
}
