/*
 * Builds one train's stop-by-stop board from a JSON response as a set of parallel lists, one entry
 * per display row, with count holding the row total. reset() must run first, since it allocates
 * every list addStation writes to. parseResponse stores the header fields, walks stationCount
 * result entries and appends one or more rows per entry through addStation, each tagged with a row
 * type (2, 5, 7 or 8) and boarding, alighting and last-stop flags. Afterwards it marks the final
 * row as a stop, carries line delays onto transfer rows and lists delayed lines in
 * destinationText.
 */
package unnamed;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TrainBoardInfo
{
    public String lineName;
    public String selectedLine;
    public String routeType;
    public String direction;
    public String allLineNumber;
    public String serviceNote;
    public String actualDestination;
    public String lineId;
    public ArrayList stations;
    public ArrayList lines;
    public int operationStatus;
    public int stationCount;
    public ArrayList arrivalTimes;
    public String fromStation;
    public String operationPosition;
    public ArrayList departureNumbering;
    public ArrayList types;
    public ArrayList lastStopFlags;
    public ArrayList normalizedStations;
    public String time;
    public String date;
    public ArrayList toColors;
    public ArrayList departureTimes;
    public ArrayList firstFlags;
    public String toStation;
    public ArrayList departureTypes;
    public ArrayList toLines;
    public ArrayList colors;
    public ArrayList arrivalNumbering;
    public ArrayList platforms;
    public ArrayList arrivalTypes;
    public ArrayList actualArrivalTimes;
    /**
     * Row index of the boarding station's last row, set when the departure station and time match.
     */
    public int matchIndex;
    public String requestUrl;
    public ArrayList actualDepartureTimes;
    public ArrayList delays;
    /**
     * Number of rows; equals the size of each parallel list, all of which index the same row by
     * position.
     */
    public int count;
    public ArrayList secondFlags;
    public String destinationText;
    public boolean updated;
    /**
     * At most one entry is TRUE, since addStation adds TRUE only while none is present.
     */
    public ArrayList highlights;

    /**
     * Appends one row to every parallel list from a result entry. A missing artime or sttime
     * object gives type -1 and empty strings; type 5 rows always take delay -3, which is also the
     * default when odpt_delay is absent.
     */
    public final void addStation(final JSONObject jsonObject, final int type, final boolean first, final boolean second, final boolean lastStop) {
        final JSONObject arrival = jsonObject.optJSONObject("artime");
        final JSONObject departure = jsonObject.optJSONObject("sttime");
        this.types.add(type);
        this.firstFlags.add(first);
        this.secondFlags.add(second);
        this.lastStopFlags.add(lastStop);
        this.stations.add(jsonObject.optString("eki"));
        this.normalizedStations.add(Analytics.normalizeName(jsonObject.optString("eki"), true));
        this.delays.add((type != 5) ? jsonObject.optInt("odpt_delay", -3) : -3);
        // The date comes only from the first row carrying odpt_dcdate; later rows do not overwrite
        // it.
        if (!TextUtils.isEmpty((CharSequence)jsonObject.optString("odpt_dcdate")) && TextUtils.isEmpty((CharSequence)this.date)) {
            this.date = AppHelper.formatIsoTime(jsonObject.optString("odpt_dcdate"));
        }
        this.platforms.add(jsonObject.optString("platform"));
        this.arrivalTypes.add((arrival != null) ? arrival.optInt("type") : -1);
        this.arrivalTimes.add((arrival != null) ? arrival.optString("time") : "");
        this.actualArrivalTimes.add((arrival != null) ? arrival.optString("actual_time") : "");
        this.departureTypes.add((departure != null) ? departure.optInt("type") : -1);
        this.departureTimes.add((departure != null) ? departure.optString("time") : "");
        this.actualDepartureTimes.add((departure != null) ? departure.optString("actual_time") : "");
        this.lines.add(jsonObject.optString("rosen"));
        this.toLines.add(jsonObject.optString("to_rosen"));
        this.departureNumbering.add((departure != null) ? departure.optString("numbering") : "");
        this.arrivalNumbering.add((arrival != null) ? arrival.optString("numbering") : "");
        final JSONObject toColor = jsonObject.optJSONObject("to_color");
        final JSONObject color = jsonObject.optJSONObject("color");
        // Only the first rgb element is used; a missing color object or rgb array gives 999999.
        final String defaultColor = "999999";
        if (toColor != null) {
            final JSONArray rgb = toColor.optJSONArray("rgb");
            this.toColors.add((rgb != null) ? rgb.optString(0) : "999999");
        }
        else {
            this.toColors.add("999999");
        }
        if (color != null) {
            final JSONArray rgb = color.optJSONArray("rgb");
            this.colors.add((rgb != null) ? rgb.optString(0) : defaultColor);
        }
        else {
            this.colors.add("999999");
        }
        // Adds TRUE for a non-type-5 row whose station, read back via getFromEnd(1, stations),
        // equals operationPosition, unless a TRUE is already present or it is a type 2 row on
        // which the line changes; otherwise FALSE.
        if (type != 5 && !this.highlights.contains(Boolean.TRUE) && ((String)CommonUtils.getFromEnd(1, this.stations)).equals(this.operationPosition)) {
            if (!jsonObject.optString("rosen").equals(jsonObject.optString("to_rosen")) && type == 2) {
                this.highlights.add(Boolean.FALSE);
            }
            else {
                this.highlights.add(Boolean.TRUE);
            }
        }
        else {
            this.highlights.add(Boolean.FALSE);
        }
        // Incremented last, so count - 1 is the index of the row just added, which matchIndex
        // relies on.
        ++this.count;
    }

    /**
     * Clears all header fields and replaces the parallel lists with empty ones; operationStatus -1
     * marks no status.
     */
    public final void reset() {
        this.count = 0;
        this.matchIndex = 0;
        this.fromStation = "";
        this.toStation = "";
        this.lineName = "";
        this.selectedLine = "";
        this.stationCount = 0;
        this.routeType = "";
        this.direction = "";
        this.lineId = "";
        this.time = "";
        this.types = new ArrayList();
        this.normalizedStations = new ArrayList();
        this.platforms = new ArrayList();
        this.arrivalTypes = new ArrayList();
        this.arrivalTimes = new ArrayList();
        this.departureTypes = new ArrayList();
        this.departureTimes = new ArrayList();
        this.toLines = new ArrayList();
        this.toColors = new ArrayList();
        this.lines = new ArrayList();
        this.colors = new ArrayList();
        new ArrayList();
        new ArrayList();
        new ArrayList();
        this.stations = new ArrayList();
        this.departureNumbering = new ArrayList();
        this.arrivalNumbering = new ArrayList();
        this.firstFlags = new ArrayList();
        this.secondFlags = new ArrayList();
        this.lastStopFlags = new ArrayList();
        this.delays = new ArrayList();
        this.date = "";
        this.destinationText = "";
        this.updated = false;
        this.actualArrivalTimes = new ArrayList();
        this.actualDepartureTimes = new ArrayList();
        this.operationPosition = "";
        this.operationStatus = -1;
        this.actualDestination = "";
        this.requestUrl = "";
        this.highlights = new ArrayList();
    }

    public final boolean parseResponse(final JSONObject jsonObject) {
        jsonObject.optString("rosen");
        this.lineName = jsonObject.optString("line_name");
        jsonObject.optString("line_type");
        this.selectedLine = jsonObject.optString("select_line");
        Integer.toString(jsonObject.optInt("line_flag"));
        Integer.toString(jsonObject.optInt("service_type"));
        // stationCount, not the length of results, bounds the entry loop below.
        this.stationCount = jsonObject.optInt("eki_count");
        this.routeType = jsonObject.optString("r_kubun");
        this.fromStation = jsonObject.optString("fStation");
        this.toStation = jsonObject.optString("tStation");
        this.direction = jsonObject.optString("d");
        this.lineId = jsonObject.optString("lid");
        this.time = jsonObject.optString("time");
        this.allLineNumber = jsonObject.optString("all_line_number");
        this.serviceNote = jsonObject.optString("service_note");
        this.operationStatus = jsonObject.optInt("operation_status");
        this.operationPosition = jsonObject.optString("operation_position");
        this.actualDestination = jsonObject.optString("actual_destination");
        // Only a flag of exactly 1 counts as updated.
        this.updated = (jsonObject.optInt("odpt_update_flg") == 1);
        final JSONObject responseInfo = jsonObject.optJSONObject("response_info");
        if (responseInfo != null && responseInfo.has("request_url")) {
            this.requestUrl = responseInfo.optString("request_url");
        }
        final JSONArray results = jsonObject.optJSONArray("results");
        // Without results the call fails, though the header fields above are already stored.
        if (results == null) {
            return false;
        }
        boolean timeMatched = false;
        boolean fromReached = false;
        boolean toReached = false;
        for (int i = 0; i < this.stationCount; ++i) {
            final JSONObject entry = results.optJSONObject(i);
            final String station = entry.optString("eki");
            final String line = entry.optString("rosen");
            final String toLine = entry.optString("to_rosen");
            final JSONObject arrival = entry.optJSONObject("artime");
            final String arrivalTime = arrival.optString("time");
            final int arrivalType = arrival.optInt("type");
            final JSONObject departure = entry.optJSONObject("sttime");
            String departureTime = "";
            if (departure != null) {
                departureTime = departure.optString("time");
            }
            int parsedTime = -1;
            int departureType;
            if (departure != null) {
                departureType = departure.optInt("type");
            }
            else {
                departureType = -1;
            }
            // minutes between arrival and departure at this station
            long minutesDiff = 0L;
            // Dwell in whole minutes: both times pass through formatTimeMinutes and are parsed as
            // HHmm, non-lenient. If they yield 1014 and 1010 the difference is 240000 ms, so 4
            // minutes; a parse error is logged and leaves 0, as does a missing time.
            try {
                if (!TextUtils.isEmpty((CharSequence)departureTime) && !TextUtils.isEmpty((CharSequence)arrivalTime)) {
                    final DateFormat format = new SimpleDateFormat("HHmm", Locale.getDefault());
                    format.setLenient(false);
                    final Date departureDate = format.parse(MetadataHelper.formatTimeMinutes(departureTime));
                    final Date arrivalDate = format.parse(MetadataHelper.formatTimeMinutes(arrivalTime));
                    if (departureDate != null && arrivalDate != null) {
                        minutesDiff = (departureDate.getTime() - arrivalDate.getTime()) / 60000L;
                    }
                }
            }
            catch (Exception ex) {
                AppHelper.logException(ex);
            }
            // The boarding time matches when the from station contains this entry's stripped name
            // and this.time equals the departure time after values of 2400 or more drop by 2400,
            // so 2505 matches 0105. A non-numeric time throws NumberFormatException out of this
            // method.
            if (!timeMatched && this.fromStation.contains((CharSequence)Analytics.stripStationName(station, false))) {
                final String boardTime = this.time;
                if (!TextUtils.isEmpty((CharSequence)boardTime) && !TextUtils.isEmpty((CharSequence)departureTime)) {
                    int n = Integer.parseInt(boardTime);
                    int n2 = Integer.parseInt(departureTime);
                    if (n >= 2400) {
                        n -= 2400;
                    }
                    if (n2 >= 2400) {
                        n2 -= 2400;
                    }
                    if (n == n2) {
                        timeMatched = true;
                    }
                }
            }
            // The first entry always gets an extra type 5 row before any row of its own.
            if (i == 0) {
                this.addStation(entry, 5, false, false, false);
            }
            // An entry with neither arrival nor departure type but a line change yields only a
            // type 5 row.
            if (arrivalType < 0 && departureType < 0 && !line.equals(toLine)) {
                this.addStation(entry, 5, false, false, false);
            }
            if (arrivalType >= 0 || departureType >= 0) {
                // Boarding station: exact name and departure time equal to this.time, first match
                // only. A line change here yields arrival on the old line (2), transfer (5) and
                // departure on the new line (7); otherwise one row, type 8 for a dwell of 2
                // minutes or more, else 7. The departing row carries the first flag.
                if (station.equals(this.fromStation) && departureTime.equals(this.time) && !fromReached) {
                    if (!line.equals(toLine)) {
                        this.addStation(entry, 2, false, false, true);
                        this.addStation(entry, 5, false, false, false);
                        this.addStation(entry, 7, true, false, true);
                    }
                    else {
                        try {
                            // An empty or non-numeric departure time leaves parsedTime at -1, so
                            // the row gets type 7 whatever the dwell.
                            parsedTime = Integer.parseInt(departureTime);
                        }
                        catch (Exception ex2) {}
                        if (parsedTime >= 0 && minutesDiff >= 2L) {
                            this.addStation(entry, 8, true, false, true);
                        }
                        else {
                            this.addStation(entry, 7, true, false, true);
                        }
                    }
                    // With a line change this points at the type 7 departure row, the last of the
                    // three added.
                    this.matchIndex = this.count - 1;
                    fromReached = true;
                }
                else if (station.equals(this.toStation) && fromReached && !toReached) {
                    if (!line.equals(toLine)) {
                        this.addStation(entry, 2, false, true, true);
                        this.addStation(entry, 5, false, false, false);
                        this.addStation(entry, 7, false, false, true);
                    }
                    else {
                        try {
                            parsedTime = Integer.parseInt(departureTime);
                        }
                        catch (Exception ex3) {}
                        if (parsedTime >= 0 && minutesDiff >= 2L) {
                            this.addStation(entry, 8, false, true, true);
                        }
                        else {
                            this.addStation(entry, 2, false, true, true);
                        }
                    }
                    toReached = true;
                }
                else if (!line.equals(toLine)) {
                    this.addStation(entry, 2, false, false, true);
                    this.addStation(entry, 5, false, false, false);
                    this.addStation(entry, 7, false, false, true);
                }
                else if (departureType < 0 && arrivalType >= 0) {
                    this.addStation(entry, 2, false, false, false);
                }
                else if (departureType >= 0 && arrivalType >= 0 && minutesDiff >= 2L) {
                    this.addStation(entry, 8, false, false, true);
                }
                else {
                    // Otherwise a type 7 row is added. If the previous row is type 2 for the same
                    // normalized station name, that row is first removed from every list so the
                    // station appears once; row 0 is never removed, since count - 1 must exceed 0.
                    // For rows [5, 7, 2] with a matching name, row 2 is dropped and the new 7
                    // takes its place, leaving count at 3.
                    if (this.count - 1 > 0 && ((Integer)this.types.get(this.count - 1)).intValue() == 2 && Analytics.normalizeName(station, true).equals(this.normalizedStations.get(this.count - 1))) {
                        this.types.remove(this.count - 1);
                        this.normalizedStations.remove(this.count - 1);
                        this.platforms.remove(this.count - 1);
                        this.arrivalTypes.remove(this.count - 1);
                        this.arrivalTimes.remove(this.count - 1);
                        this.departureTypes.remove(this.count - 1);
                        this.departureTimes.remove(this.count - 1);
                        this.toLines.remove(this.count - 1);
                        this.toColors.remove(this.count - 1);
                        this.lines.remove(this.count - 1);
                        this.colors.remove(this.count - 1);
                        this.stations.remove(this.count - 1);
                        this.departureNumbering.remove(this.count - 1);
                        this.arrivalNumbering.remove(this.count - 1);
                        this.firstFlags.remove(this.count - 1);
                        this.secondFlags.remove(this.count - 1);
                        this.lastStopFlags.remove(this.count - 1);
                        this.delays.remove(this.count - 1);
                        this.actualArrivalTimes.remove(this.count - 1);
                        this.actualDepartureTimes.remove(this.count - 1);
                        this.highlights.remove(this.count - 1);
                        this.count -= 1;
                    }
                    this.addStation(entry, 7, false, false, false);
                }
            }
        }
        // Without a boarding-time match the call fails, even though rows have been built.
        if (!timeMatched) {
            return false;
        }
        // Unless the type read via getFromEnd(1, types) is 8, the final row is marked as a last
        // stop.
        if (((Integer)CommonUtils.getFromEnd(1, this.types)).intValue() != 8) {
            this.lastStopFlags.set(this.types.size() - 1, Boolean.TRUE);
        }
        // Collects each line, once, whose carried delay is -2, for destinationText.
        final ArrayList list = new ArrayList<>();
        int n3 = this.delays.size() - 1;
        int previousDelay = -3;
        String previousLine = "";
        // walk backwards, carrying each line's delay onto its transfer rows
        while (n3 >= 0) {
            final int delay = (Integer)this.delays.get(n3);
            final String rowLine = (String)this.lines.get(n3);
            final String rowToLine = (String)this.toLines.get(n3);
            // A type 5 row on the same line as the carried source takes its delay. A row with a
            // delay above -3 on a line that does not change becomes the source only when its line
            // differs from the current one, so within a run on one line the last such row in order
            // sets the delay. For a type 5 row on A followed by an A-to-A row with delay 4, the
            // type 5 row gets 4.
            if (((Integer)this.types.get(n3)).equals(5) && rowLine.equals(previousLine)) {
                this.delays.set(n3, previousDelay);
                if (previousDelay == -2 && !list.contains(rowLine)) {
                    list.add(rowLine);
                }
            }
            else if (delay > -3 && rowLine.equals(rowToLine) && !previousLine.equals(rowLine)) {
                previousDelay = delay;
                previousLine = rowLine;
            }
            --n3;
        }
        if (list.size() > 0) {
            for (int j = 0; j < list.size(); ++j) {
                if (!TextUtils.isEmpty((CharSequence)this.destinationText)) {
                    final StringBuilder sb = new StringBuilder();
                    this.destinationText = CommonUtils.concat3(this.destinationText, "\u3001", sb.toString());
                }
                this.destinationText = this.destinationText + (String)list.get(j);
            }
        }
        // True only when results exist and the boarding time matched.
        return true;
    }
}
