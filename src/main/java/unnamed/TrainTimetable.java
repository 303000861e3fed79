/*
 * Parses a station timetable JSON response into rows of string columns, collects the distinct line
 * types, colours, destinations and line names those rows use, and then turns the rows into
 * filtered DisplayRow objects. parseResponse reads the stream and handles one JSON layout itself;
 * when LanguageUtils.isJapanese() is false it hands the parsed object to parseSearchResult, which
 * reads a second layout built from lookup arrays and 1-based indices. Both parsers fill the same
 * public fields and leave rows as hour header rows, each followed by that hour's train or note
 * rows. buildRows must run after a parser, because it looks up each row's columns 6, 8 and 5 in
 * lineTypes, destinations and lineNames. It writes its result to the static timetableRows, so it
 * is shared by every instance.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.config.SettingActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance holds the result of one parse; the parsers and buildRows write straight into its
 * public fields, and nothing in this class resets the fields between parses.
 */
public final class TrainTimetable {

    // Instance fields
    public boolean loaded;
    /**
     * Set by either parser once any train has a nonzero hint and never cleared there; when true,
     * buildRows takes each row's directionText from dirNames instead of from the row's
     * destination.
     */
    public boolean hasHint;
    /**
     * Only parseResponse sets this: true after a train with odpt_delay -2, and forced back to
     * false for good once any train has a delay of zero or more.
     */
    public boolean hasDelay;
    public boolean odptUpdated;
    public String requestUrl;
    public boolean sameSearchDate;
    public boolean hasTimes;
    public SearchState railInfo;
    /**
     * Each entry is an ArrayList of strings. It is either a one-element header row whose column 0
     * is an hour, a 16-column note row, or a 25-column train row; note and train rows both have
     * "-1" in column 0.
     */
    public ArrayList rows;
    public String url;
    public String company;
    public ArrayList lineNames;
    public ArrayList lineDetails;
    /**
     * These arrays are allocated with two slots, but both parsers only fill index 0.
     */
    public String[] dirNames;
    public String[] lastDirNames;
    public String[] dirNodes;
    public String[] fromNames;
    public String[] nodeNames;
    /**
     * A 2 by 24 array of decimal strings. Only row 0 is filled, with the number of entries the row
     * loop walks for each hour slot. parseResponse adds one to a slot that has a note.
     */
    public String[][] hourCounts;
    public String[] busLocation;
    public String busTo;
    /**
     * Per hour slot, a 1-based index into notes; 0 means the slot has no note.
     */
    public int[] noteIndex;
    /**
     * The unkou, rosen and kouji counts, lists and flags are filled only by parseSearchResult.
     * Each flags list runs parallel to its list and holds "A", "F" or "-", taken from the first
     * character of the matching entry.
     */
    public int unkouCount;
    public ArrayList unkouList;
    public ArrayList unkouFlags;
    public int rosenCount;
    public ArrayList rosenList;
    public ArrayList rosenFlags;
    public int koujiCount;
    public ArrayList koujiList;
    public ArrayList koujiFlags;
    public String[] notes;
    public int noteCount;
    public int trainCount;
    /**
     * Distinct column-6 values in the order first seen. A value's position is the kindIndex used
     * by buildRows and the slot checked in lineFilter, and lineTypeColors keeps the same order,
     * with [type, colour] pairs.
     */
    public ArrayList lineTypes;
    /**
     * Distinct column-8 values in the order first seen; a value's position is the slot that
     * buildRows checks in destinationFilter.
     */
    public ArrayList destinations;
    public ArrayList lineTypeColors;
    public int typeCount;
    public int stationCount;
    /**
     * firstDelayIndex and delayRowStart are written by buildRows: the first is the position of the
     * header above the first upcoming row, the second is that row's own position in timetableRows.
     */
    public int firstDelayIndex;
    public int delayRowStart;
    public String lastRouteName;
    public String delayDate;
    public String kintetsuLink;
    /**
     * Both flags are set by buildRows when a kept train row has type 1 or flag 1, and are never
     * cleared there.
     */
    public boolean hasFlag1;
    public boolean hasFlagPair;

    /**
     * Display rows built by buildRows.
     */
    public static ArrayList timetableRows;
    public String stationName;
    public String endStationName;
    public String routeName;
    public String searchDate;

    /**
     * Chooses which character of each train's "flag" string parseSearchResult tests and which
     * entry of search_dates it reads; it stays 0 unless a caller sets it.
     */
    public byte flagIndex;

    /**
     * Returns the first element whose string form has nonzero length, so ["", "a", "b"] gives "a".
     * A null array, or one where every element is empty, gives "".
     */
    public static String firstNonEmpty(JSONArray arr) {
        if (arr == null) {
            return "";
        }
        int length = arr.length();
        for (int i = 0; i < length; i++) {
            String value = arr.optString(i);
            if (value.length() > 0) {
                return value;
            }
        }
        return "";
    }

    /**
     * Mirror of firstNonEmpty that scans from the end, so ["", "a", "b"] gives "b" and ["a", ""]
     * gives "a".
     */
    public static String lastNonEmpty(JSONArray arr) {
        if (arr == null) {
            return "";
        }
        for (int i = arr.length() - 1; i >= 0; i--) {
            String value = arr.optString(i);
            if (value.length() > 0) {
                return value;
            }
        }
        return "";
    }

    /**
     * hasTimes starts true, so it only turns false once a parser counts zero trains.
     */
    public TrainTimetable() {
        this.trainCount = 0;
        this.loaded = false;
        this.hasHint = false;
        this.hasDelay = false;
        this.odptUpdated = false;
        this.requestUrl = "";
        this.sameSearchDate = false;
        this.hasTimes = true;
        this.url = "";
        this.delayRowStart = 0;
        this.hasFlag1 = false;
        this.hasFlagPair = false;
    }


    /**
     * Needs a parser to have run first, because dirNames is only allocated there. The result is
     * the station, a space, the end station, two spaces and the first direction name in full-width
     * brackets.
     */
    public final String describe() {
        return new StringBuilder().append(MetadataHelper.formatStation(this.stationName, true)).append(" ").append(MetadataHelper.formatStation(this.endStationName, true)).append("  （").append(MetadataHelper.formatStation(this.dirNames[0], true)).append("）").toString();
    }

    /**
     * searchDate must be a yyyymmdd number, or parseInt throws NumberFormatException. Calendar is
     * lenient by default, so an out-of-range day rolls into the next month instead of failing.
     */
    public final String formatDate() {
        int searchDate = Integer.parseInt(this.searchDate);
        int year = searchDate / 10000;
        // Calendar months start at 0, so 20240315 gives month 2.
        int month = (searchDate % 10000) / 100 - 1;
        int day = searchDate % 100;
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        // "%2d" pads a single-digit field with a space, not a zero.
        return String.format(Locale.JAPAN, "%d/%2d/%2d%s ", calendar.get(Calendar.YEAR), CommonUtils.getCalendarFieldOffset(calendar, Calendar.MONTH, 1), calendar.get(Calendar.DAY_OF_MONTH), AppHelper.getWeekdayName(calendar));
    }

    public final void parseResponse(BufferedInputStream in, boolean flag) {
        try {
            // The whole stream is read into one string before any parsing, and every exception
            // below ends in the catch at the bottom, which logs it and leaves loaded unchanged.
            String response = SessionState.readAllLines(in);
            // The marker is 18 characters long, so substring(18) removes exactly that prefix
            // before the JSON is parsed.
            if (response.startsWith("TRAINDIAGRAM_TYPE2")) {
                response = response.substring(18);
            }
            JSONObject jsonObject = new JSONObject(response);
            JSONObject responseInfo = jsonObject.optJSONObject("response_info");
            LanguageUtils.loadLanguageFromConfig(responseInfo);
            // The other layout is handled entirely by parseSearchResult; this method then only
            // restores the pending language and returns.
            if (!LanguageUtils.isJapanese()) {
                this.parseSearchResult(jsonObject);
                LanguageUtils.applyPendingLanguage();
                return;
            }
            // Kept so that the sameSearchDate check below can look for "exclude_log=1" in it.
            if (responseInfo != null && responseInfo.has("request_url")) {
                this.requestUrl = responseInfo.optString("request_url");
            }
            JSONObject param = jsonObject.optJSONObject("search_param");
            JSONArray results = jsonObject.optJSONArray("results");
            // Without search parameters or results nothing is parsed, and every other field keeps
            // its previous value.
            if (param == null || results == null) {
                this.loaded = false;
                LanguageUtils.applyPendingLanguage();
                return;
            }
            // Only the first result is used, and its "times" must hold an array for every one of
            // the 24 hour slots; a missing slot makes length() throw, which the outer catch
            // absorbs.
            JSONObject timeObj = results.optJSONObject(0);
            JSONArray times = timeObj.optJSONArray("times");
            this.trainCount = 0;
            // Count trains in all hours
            for (int h = 0; h < 24; h++) {
                JSONArray hourArray = times.optJSONArray(h);
                this.trainCount = hourArray.length() + this.trainCount;
            }
            // A response with zero trains still goes on to parse names and dates; only the row
            // building further down is skipped.
            this.hasTimes = this.trainCount != 0;
            JSONObject stationNode = param.optJSONObject("e");
            JSONArray limitDate = jsonObject.optJSONArray("limit_date"); // evaluated; values not used further
            this.stationName = MetadataHelper.getNodeName(stationNode, false);
            this.endStationName = param.optString("r");
            this.searchDate = param.optString("search_date");
            // This only ever sets the flag to true, so a true value left from an earlier parse
            // survives a parse where neither condition holds.
            if (this.searchDate.equals(jsonObject.optString("d")) || this.requestUrl.contains("exclude_log=1")) {
                this.sameSearchDate = true;
            }
            Integer.toString(limitDate.optInt(0));
            Integer.toString(limitDate.optInt(1));
            Integer.toString(jsonObject.optInt("hpoint_stat"));
            param.optString("numbering");
            this.odptUpdated = (jsonObject.optInt("odpt_update_flg") == 1);
            this.url = jsonObject.optString("url");
            // When the response carries no url, one is assembled. The station name fills both e
            // and este, the route r fills both estr and r, and the direction name from
            // mergeWithSuffix fills both dn and t, with every value URL-encoded.
            if (TextUtils.isEmpty(this.url)) {
                String urlParams = new StringBuilder().append("&e=").append(MediaUtils.urlEncode(stationNode.optString("name"))).append("&este=").append(MediaUtils.urlEncode(stationNode.optString("name"))).append("&estr=").append(MediaUtils.urlEncode(param.optString("r"))).append("&r=").append(MediaUtils.urlEncode(param.optString("r"))).append("&d=").append(this.searchDate).toString();
                String dirName = TransitSearchResult.mergeWithSuffix(timeObj.optString("dir"), timeObj.optString("dir"), stationNode.optString("r"));
                this.url = new StringBuilder().append(AppSettings.buildSearchUrl(true, true)).append(AppSettings.buildRailModeParam()).append("&c=30&p=0&dmode=4").append(urlParams).append("&dn=").append(MediaUtils.urlEncode(dirName)).append("&t=").append(MediaUtils.urlEncode(dirName)).append(SettingActivity.getRegistrationParam()).toString();
            }
            this.company = stationNode.optString("company");
            JSONObject railInfos = jsonObject.optJSONObject("rail_infos");
            this.railInfo = RailInfoParser.parseStringLists(railInfos);
            JSONArray lives = railInfos.optJSONArray("live");
            lives.optString(0); // evaluated; value not used further
            // Both rail_infos and link2 must be present; if either is missing, a null dereference
            // here ends the parse through the outer catch.
            this.kintetsuLink = jsonObject.optJSONObject("link2").optString("kintetsu");
            this.dirNames = new String[2];
            this.dirNodes = new String[2];
            this.fromNames = new String[2];
            this.nodeNames = new String[2];
            this.hourCounts = (String[][]) Array.newInstance(String.class, 2, 24);
            this.dirNames[0] = timeObj.optString("dirname");
            this.dirNodes[0] = timeObj.optString("dir");
            this.fromNames[0] = timeObj.optString("from");
            this.nodeNames[0] = timeObj.optJSONObject("node").optString("name");
            // Each slot starts with the raw number of trains in that hour; the note loop below may
            // add one to it.
            for (int h = 0; h < 24; h++) {
                JSONArray hourArray = times.optJSONArray(h);
                this.hourCounts[0][h] = Integer.toString(hourArray.length());
            }
            if (flag) {
                // Early return: caller requested no additional data parsing
                return;
            }
            // Slot 0 holds "1" when a bus_location object exists and "0" otherwise; slot 1 and
            // busTo are only written in the "1" case.
            this.busLocation = new String[2];
            JSONObject busLoc = timeObj.optJSONObject("bus_location");
            if (busLoc != null) {
                this.busLocation[0] = "1";
                this.busLocation[1] = busLoc.optString("dest");
                this.busTo = busLoc.optString("to");
            } else {
                this.busLocation[0] = "0";
            }
            JSONArray notes = jsonObject.optJSONArray("notes");
            // The response must contain a notes array. When it is empty, the notes field is not
            // reallocated and keeps whatever it held before.
            this.noteCount = notes.length();
            if (this.noteCount > 0) {
                this.notes = new String[this.noteCount];
                for (int n = 0; n < this.noteCount; n++) {
                    this.notes[n] = notes.optString(n);
                }
            }
            this.noteIndex = new int[24];
            JSONArray noteIdx = timeObj.optJSONArray("note_index");
            // A slot with a note gets its count raised by one, so 3 trains plus note index 2 gives
            // "4".
            for (int h = 0; h < 24; h++) {
                this.noteIndex[h] = noteIdx.optInt(h);
                if (this.noteIndex[h] > 0) {
                    this.hourCounts[0][h] = Integer.toString(Integer.parseInt(this.hourCounts[0][h]) + 1);
                }
            }
            // rows is always rebuilt, but it is only filled when at least one train was counted.
            this.rows = new ArrayList();
            if (this.trainCount > 0) {
                int n = 0;
                for (int h = 0; h < 24; h++) {
                    try {
                        Integer.parseInt(this.hourCounts[0][h]);
                    } catch (Exception ex) {
                        // ignored
                    }
                }
                this.lineTypes = new ArrayList();
                this.lineTypeColors = new ArrayList();
                this.destinations = new ArrayList();
                this.lineNames = new ArrayList();
                // Starting from "-1", which matches no real hour, makes the first row added always
                // a header.
                String lastHour = "-1";
                // Becomes 1 at the first train with a delay of zero or more; after that, a -2 can
                // no longer set hasDelay.
                int foundDelay = 0;
                for (int h = 0; h < 24; h++) {
                    // An hour slot with a note yields only a header and the note row: the else
                    // branch never runs for it, so that slot's trains are not added.
                    if (this.noteIndex[h] > 0) {
                        ArrayList domain = new ArrayList();
                        // The header text is the slot number plus four, without zero padding, so
                        // slot 0 gives "4" and slot 20 gives "24".
                        String timeStr = Integer.toString(h + 4);
                        if (!lastHour.equals(timeStr)) {
                            domain.add(0, timeStr);
                            this.rows.add(domain);
                            n++;
                            lastHour = timeStr;
                        }
                        // A note row keeps the "-1" marker in column 0 and the hour in column 3,
                        // and carries the note text in column 15. buildRows treats a nonempty
                        // column 15 as a note row, so every other column stays empty.
                        ArrayList list2 = new ArrayList();
                        list2.add(0, "-1");
                        list2.add(1, "");
                        list2.add(2, "");
                        list2.add(3, timeStr);
                        list2.add(4, "");
                        list2.add(5, "");
                        list2.add(6, "");
                        list2.add(7, "");
                        list2.add(8, "");
                        list2.add(9, "");
                        list2.add(10, "");
                        list2.add(11, "");
                        list2.add(12, "");
                        list2.add(13, "");
                        list2.add(14, "");
                        list2.add(15, this.notes[this.noteIndex[h] - 1]);
                        this.rows.add(list2);
                        n++;
                    } else {
                        // The bound is read from hourCounts on every pass rather than from the
                        // JSON array, and the header step below lowers m so that the same train is
                        // visited again.
                        for (int m = 0; m < Integer.parseInt(this.hourCounts[0][h]); m++) {
                            ArrayList rowData = new ArrayList();
                            JSONArray hourTimes = times.optJSONArray(h);
                            JSONObject trainObj = hourTimes.optJSONObject(m);
                            JSONObject sttime = trainObj.optJSONObject("sttime");
                            String timeHH = "";
                            String timeMM = "";
                            String actualHH = "";
                            String actualMM = "";
                            // "time" is expected as four digits HHMM, so "0512" gives "05" and
                            // "12". An actual_time of any other length leaves the actual hour and
                            // minute blank.
                            if (sttime != null) {
                                String time = sttime.optString("time");
                                timeHH = time.substring(0, 2);
                                timeMM = time.substring(2, 4);
                                String actualTime = sttime.optString("actual_time");
                                if (actualTime.length() == 4) {
                                    actualHH = actualTime.substring(0, 2);
                                    actualMM = actualTime.substring(2, 4);
                                } else {
                                    actualHH = "";
                                    actualMM = "";
                                }
                            }
                            if (!lastHour.equals(timeHH)) {
                                // New hour: insert a header row, then revisit this train
                                rowData.add(0, timeHH);
                                this.rows.add(rowData);
                                m--;
                                lastHour = timeHH;
                            } else {
                                // Train row columns: 0 is the "-1" marker, 1 the line id, 2 the
                                // type, 3 and 4 the scheduled hour and minute, 5 the route name
                                // and 6 the line type. Then 7 is from, 8 to, 9 the line flag, 10
                                // rosen_idx, 11 the hint, 12 shihatsu, 13 the platform and 14 the
                                // colour; 15 to 17 are blank. Last come 18 the vehicle number, 19
                                // the delay, 20 and 21 the actual time, 22 the actual destination,
                                // 23 the line number and 24 the service note.
                                rowData.add(0, "-1");
                                rowData.add(1, Integer.toString(trainObj.optInt("line_id")));
                                rowData.add(2, Integer.toString(sttime.optInt("type")));
                                rowData.add(3, timeHH);
                                rowData.add(4, timeMM);
                                rowData.add(5, trainObj.optString("r_name"));
                                rowData.add(6, (trainObj.optString("line_type").isEmpty()) ? "各停" : trainObj.optString("line_type"));
                                rowData.add(7, trainObj.optString("from"));
                                rowData.add(8, trainObj.optString("to"));
                                rowData.add(9, trainObj.optString("line_flag"));
                                rowData.add(10, trainObj.optString("rosen_idx"));
                                rowData.add(11, Integer.toString(trainObj.optInt("hint")));
                                rowData.add(12, Integer.toString(trainObj.optInt("shihatsu")));
                                rowData.add(13, trainObj.optString("platform"));
                                // Defaulting to "000000" gives buildRows a parseable "#000000"
                                // when it builds the row colour.
                                rowData.add(14, trainObj.optString("line_type_rgb").isEmpty() ? "000000" : trainObj.optString("line_type_rgb"));
                                rowData.add(15, "");
                                rowData.add(16, "");
                                rowData.add(17, "");
                                rowData.add(18, Integer.toString(trainObj.optInt("vehicle_num")));
                                rowData.add(19, Integer.toString(trainObj.optInt("odpt_delay")));
                                rowData.add(20, actualHH);
                                rowData.add(21, actualMM);
                                rowData.add(22, trainObj.optString("actual_destination"));
                                rowData.add(23, trainObj.optString("all_line_number"));
                                rowData.add(24, trainObj.optString("service_note"));
                                this.rows.add(rowData);
                                // n equals rows.size() before each add, because every header, note
                                // and train row is followed by one n++, so rows.get(n) here is the
                                // row just added.
                                if (!this.lineTypes.contains(((ArrayList) this.rows.get(n)).get(6))) {
                                    this.lineTypes.add((String) ((ArrayList) this.rows.get(n)).get(6));
                                    ArrayList colorList = new ArrayList();
                                    // Only the colour of the first train seen with a given line
                                    // type is recorded, and later trains of that type do not
                                    // change it.
                                    colorList.add((String) ((ArrayList) this.rows.get(n)).get(6));
                                    colorList.add((String) ((ArrayList) this.rows.get(n)).get(14));
                                    this.lineTypeColors.add(colorList);
                                }
                                if (!this.destinations.contains(((ArrayList) this.rows.get(n)).get(8))) {
                                    this.destinations.add((String) ((ArrayList) this.rows.get(n)).get(8));
                                }
                                if (!this.lineNames.contains(((ArrayList) this.rows.get(n)).get(5))) {
                                    this.lineNames.add((String) ((ArrayList) this.rows.get(n)).get(5));
                                }
                                if (trainObj.optInt("hint") != 0 && !this.hasHint) {
                                    this.hasHint = true;
                                }
                                // For example, delays -2, 3, -2 in that order set hasDelay to
                                // true, then false, and it stays false.
                                if (foundDelay == 0 && trainObj.optInt("odpt_delay") == -2) {
                                    this.hasDelay = true;
                                }
                                if (trainObj.optInt("odpt_delay") >= 0) {
                                    this.hasDelay = false;
                                    foundDelay = 1;
                                }
                                // Only the first nonempty odpt_dcdate is formatted and stored. The
                                // field is not cleared at the start of a parse, so a value from an
                                // earlier parse is kept.
                                if (TextUtils.isEmpty(this.delayDate) && !TextUtils.isEmpty(trainObj.optString("odpt_dcdate"))) {
                                    this.delayDate = AppHelper.formatIsoTime(trainObj.optString("odpt_dcdate"));
                                }
                            }
                            n++;
                        }
                    }
                }
                this.typeCount = this.lineTypes.size();
                this.stationCount = this.destinations.size();
            }
            // Reached only when every step above succeeded; any exception skips it.
            this.loaded = true;
        } catch (Exception ex) {
            AppHelper.logException(ex);
            return;
        }
    }

    /**
     * Reads the second layout, where most text fields are arrays taken by their first or last
     * nonempty element. Trains refer to kinds, arrivals, line names and expnums by 1-based index.
     * The method has no catch of its own, so its exceptions propagate; when called from
     * parseResponse they end in that method's catch.
     */
    public final void parseSearchResult(JSONObject result) {
        JSONObject request = result.optJSONObject("search_param");
        JSONObject response = result.optJSONObject("results");
        if (request == null || response == null) {
            this.loaded = false;
            return;
        }
        JSONObject stationNode = request.optJSONObject("e");
        this.stationName = MetadataHelper.getNodeName(stationNode, false);
        this.endStationName = firstNonEmpty(request.optJSONArray("r"));
        this.routeName = lastNonEmpty(stationNode.optJSONArray("name"));
        this.lastRouteName = lastNonEmpty(request.optJSONArray("r"));
        // flagIndex picks both this date and the flag character tested for each train below.
        this.searchDate = request.optJSONArray("search_dates").optString(this.flagIndex);
        if (request.optString("search_date").equals(this.searchDate)) {
            this.sameSearchDate = true;
        }
        this.company = firstNonEmpty(stationNode.optJSONArray("company"));
        JSONObject railInfos = response.optJSONObject("rail_infos");
        // Without rail_infos, the three lists and their counts keep their previous values.
        if (railInfos != null) {
            JSONArray unkou = railInfos.optJSONArray("unkou");
            this.unkouCount = unkou != null ? unkou.length() : 0;
            this.unkouList = new ArrayList();
            this.unkouFlags = new ArrayList();
            for (int i = 0; i < this.unkouCount; i++) {
                String info = firstNonEmpty(unkou.optJSONArray(i));
                this.unkouList.add(info);
                // Each entry must yield a nonempty string, since its first character is read. "A…"
                // maps to "A", "F…" to "F", and any other first character to "-".
                String flag = info.substring(0, 1);
                if (flag.equals("A")) {
                    this.unkouFlags.add("A");
                }
                else if (flag.equals("F")) {
                    this.unkouFlags.add("F");
                } else {
                    this.unkouFlags.add("-");
                }
            }
            JSONArray rosen = railInfos.optJSONArray("rosen");
            this.rosenCount = rosen != null ? rosen.length() : 0;
            this.rosenList = new ArrayList();
            this.rosenFlags = new ArrayList();
            for (int i = 0; i < this.rosenCount; i++) {
                String info = firstNonEmpty(rosen.optJSONArray(i));
                this.rosenList.add(info);
                String flag = info.substring(0, 1);
                if (flag.equals("A")) {
                    this.rosenFlags.add("A");
                }
                else if (flag.equals("F")) {
                    this.rosenFlags.add("F");
                } else {
                    this.rosenFlags.add("-");
                }
            }
            JSONArray kouji = railInfos.optJSONArray("kouji");
            this.koujiCount = kouji != null ? kouji.length() : 0;
            this.koujiList = new ArrayList();
            this.koujiFlags = new ArrayList();
            for (int i = 0; i < this.koujiCount; i++) {
                String info = firstNonEmpty(kouji.optJSONArray(i));
                this.koujiList.add(info);
                String flag = info.substring(0, 1);
                if (flag.equals("A")) {
                    this.koujiFlags.add("A");
                }
                else if (flag.equals("F")) {
                    this.koujiFlags.add("F");
                } else {
                    this.koujiFlags.add("-");
                }
            }
        }
        this.kintetsuLink = response.optString("link2kintetsu");
        this.dirNames = new String[2];
        this.lastDirNames = new String[2];
        this.dirNodes = new String[2];
        this.fromNames = new String[2];
        this.nodeNames = new String[2];
        this.hourCounts = (String[][]) Array.newInstance(String.class, 2, 24);
        JSONArray times = response.optJSONArray("times");
        this.trainCount = 0;
        // hourCounts[0] records the full number of entries in each hour, but trainCount only
        // counts trains whose flag has '1' at flagIndex. With flag "10", index 0 counts the train
        // and index 1 does not.
        for (int h = 0; h < 24; h++) {
            JSONArray hourArray = times.optJSONArray(h);
            int length = hourArray.length();
            this.hourCounts[0][h] = Integer.toString(length);
            for (int lastStationIndex = 0; lastStationIndex < length; lastStationIndex++) {
                if (times.optJSONArray(h).optJSONObject(lastStationIndex).optString("flag").charAt(this.flagIndex) == '1') {
                    this.trainCount = this.trainCount + 1;
                }
            }
        }
        this.hasTimes = this.trainCount != 0;
        this.dirNames[0] = firstNonEmpty(request.optJSONObject("direction").optJSONArray("dirname"));
        this.lastDirNames[0] = lastNonEmpty(request.optJSONObject("direction").optJSONArray("dirname"));
        this.dirNodes[0] = firstNonEmpty(request.optJSONObject("direction").optJSONArray("dirnode"));
        // In this layout the origin and node names both take the station name.
        String fromName = this.fromNames[0] = this.stationName;
        this.nodeNames[0] = fromName;
        this.busLocation = new String[2];
        JSONObject busLocation = response.optJSONObject("bus_location");
        if (busLocation != null) {
            this.busLocation[0] = "1";
            this.busLocation[1] = busLocation.optString("dest");
            this.busTo = busLocation.optString("to");
        } else {
            this.busLocation[0] = "0";
        }
        JSONArray kinds = response.optJSONArray("kinds");
        JSONArray kindColors = response.optJSONArray("kind_colors");
        JSONArray arrivals = response.optJSONArray("arrivals");
        JSONArray lineNames = response.optJSONArray("line_names");
        JSONArray expnums = response.optJSONArray("expnums");
        this.rows = new ArrayList();
        this.lineTypes = new ArrayList();
        this.lineTypeColors = new ArrayList();
        this.destinations = new ArrayList();
        this.lineNames = new ArrayList();
        this.lineDetails = new ArrayList();
        if (this.trainCount > 0) {
            String prevHour = "-1";
            // i equals rows.size() before each add, because each header and each train row is
            // followed by one i++, so rows.get(i) below is the row just added.
            int i = 0;
            for (int h = 0; h < 24; h++) {
                for (int j = 0; j < Integer.parseInt(this.hourCounts[0][h]); j++) {
                    JSONObject train = times.optJSONArray(h).optJSONObject(j);
                    // Trains whose flag has any other character at flagIndex are skipped and
                    // produce no row.
                    if (train.optString("flag").charAt(this.flagIndex) == '1') {
                        ArrayList rowData = new ArrayList();
                        JSONObject sttime = train.optJSONObject("sttime");
                        String time = sttime.optString("time");
                        String hh = time.substring(0, 2);
                        String mm = time.substring(2, 4);
                        String serviceNote = firstNonEmpty(train.optJSONArray("service_note"));
                        if (!prevHour.equals(hh)) {
                            rowData.add(0, hh);
                            this.rows.add(rowData);
                            j--;
                            prevHour = hh;
                        } else {
                            // A missing or zero "kind" gives -1, which leaves the name and colour
                            // empty; the name later falls back to a string resource and the colour
                            // to "000000".
                            int kindIndex = train.optInt("kind") - 1;
                            String kindName = "";
                            String kindColor = "";
                            if (kindIndex >= 0) {
                                kindName = firstNonEmpty(kinds.optJSONArray(kindIndex));
                                kindColor = kindColors.optString(kindIndex);
                            }
                            int arrivalIndex = train.optInt("arriv") - 1;
                            String arrivalName = "";
                            String destination = "";
                            if (arrivalIndex >= 0) {
                                // The first nonempty arrival name goes to column 8 and the last to
                                // column 17; buildRows shows column 17 beside the destination when
                                // LanguageUtils.isJapanese() is false.
                                arrivalName = firstNonEmpty(arrivals.optJSONArray(arrivalIndex));
                                destination = lastNonEmpty(arrivals.optJSONArray(arrivalIndex));
                            }
                            int lineIndex = train.optInt("lname") - 1;
                            String lineName = "";
                            String lineDetail = "";
                            if (lineIndex >= 0) {
                                lineName = firstNonEmpty(lineNames.optJSONArray(lineIndex));
                                lineDetail = lastNonEmpty(lineNames.optJSONArray(lineIndex));
                            }
                            int expIndex = train.optInt("expnum") - 1;
                            String expName = "";
                            if (expIndex >= 0) {
                                expName = firstNonEmpty(expnums.optJSONArray(expIndex));
                            }
                            // The expnum text is appended only to a nonempty line name, so "X"
                            // with expnum "Y" gives "XY", and an empty line name stays empty.
                            if (lineName.length() > 0) {
                                if (expName.length() > 0) {
                                    lineName = lineName + expName;
                                    lineDetail = lineDetail + expName;
                                }
                            } else {
                                lineName = "";
                                lineDetail = "";
                            }
                            // If building the row throws, the exception is logged and the partly
                            // filled row is still added below.
                            try {
                                rowData.add(0, "-1");
                                rowData.add(1, Integer.toString(train.optInt("rindex")));
                                rowData.add(2, Integer.toString(sttime.optInt("type")));
                                rowData.add(3, hh);
                                rowData.add(4, mm);
                                rowData.add(5, lineName);
                                rowData.add(6, kindName.isEmpty() ? AppSettings.getStringRes(R.string.text_1306c2) : kindName);
                                rowData.add(7, this.stationName);
                                rowData.add(8, arrivalName);
                                rowData.add(9, train.optString("line_flag"));
                                rowData.add(10, train.optString("rosen_idx"));
                                rowData.add(11, Integer.toString(train.optInt("hint")));
                                // Android's optInt reads a numeric string as a number, so this
                                // keeps the last digit of the flag: "10" gives 0 and "11" gives 1.
                                rowData.add(12, Integer.toString(train.optInt("flag") % 10));
                                JSONArray platformArray = train.optJSONArray("platform");
                                if (platformArray != null && platformArray.length() > 0) {
                                    rowData.add(13, platformArray.optString(0));
                                } else {
                                    rowData.add(13, "");
                                }
                                if (kindColor.length() <= 0) {
                                    kindColor = "000000";
                                }
                                rowData.add(14, kindColor);
                                rowData.add(15, "");
                                rowData.add(16, lineDetail);
                                rowData.add(17, destination);
                                rowData.add(18, "");
                                rowData.add(19, "");
                                rowData.add(20, "");
                                rowData.add(21, "");
                                rowData.add(22, "");
                                rowData.add(23, "");
                                rowData.add(24, serviceNote);
                            } catch (Exception ex) {
                                AppHelper.logException(ex);
                            }
                            this.rows.add(rowData);
                            if (!this.lineTypes.contains(((ArrayList) this.rows.get(i)).get(6))) {
                                this.lineTypes.add((String) ((ArrayList) this.rows.get(i)).get(6));
                                ArrayList colorList = new ArrayList();
                                colorList.add((String) ((ArrayList) this.rows.get(i)).get(6));
                                colorList.add((String) ((ArrayList) this.rows.get(i)).get(14));
                                this.lineTypeColors.add(colorList);
                            }
                            if (!this.destinations.contains(((ArrayList) this.rows.get(i)).get(8))) {
                                this.destinations.add((String) ((ArrayList) this.rows.get(i)).get(8));
                            }
                            if (!this.lineNames.contains(((ArrayList) this.rows.get(i)).get(5))) {
                                this.lineNames.add((String) ((ArrayList) this.rows.get(i)).get(5));
                                // lineDetails grows only together with lineNames, so position k in
                                // both lists describes the same line name.
                                this.lineDetails.add((String) ((ArrayList) this.rows.get(i)).get(16));
                            }
                            if (train.optInt("hint") != 0 && !this.hasHint) {
                                this.hasHint = true;
                            }
                        }
                        i++;
                    }
                }
            }
            this.typeCount = this.lineTypes.size();
            this.stationCount = this.destinations.size();
        }
        // Set even when no train passed the flag filter; in that case rows is empty and hasTimes
        // is false.
        this.loaded = true;
    }

    /**
     * Fills timetableRows from the parsed rows, filtered by line type, start-station flag and destination,
     * and records the row positions for the current time.
     */
    public static void buildRows(TrainTimetable trainTimetable, boolean[] lineFilter, boolean excludeLog, boolean[] destinationFilter) {

        // Rows are copied in order, skipping train rows that a filter rejects; header and note
        // rows are always kept. lineFilter may be null to keep every line type. destinationFilter
        // must not be null, and both arrays are indexed by the row value's position in lineTypes
        // or destinations.
        ArrayList rows = new ArrayList();
        // headerFound stays false until a header has been found; the check below keeps running
        // while it is false.
        trainTimetable.firstDelayIndex = 0;
        boolean headerFound = false;

        long now = System.currentTimeMillis();
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.getDefault());
        SimpleDateFormat minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
        String hourText = hourFormat.format(Long.valueOf(now));
        int hour = -1;
        try {
            hour = Integer.parseInt(hourText);
        } catch (Exception e) {
        }
        String minuteText = minuteFormat.format(Long.valueOf(now));
        int currentMinute = -1;
        try {
            currentMinute = Integer.parseInt(minuteText);
        } catch (Exception e) {
        }
        // Midnight is treated as hour 24, so a row after midnight still compares as later than a
        // row at, for example, hour 23.
        if (hour == 0) {
            hour = 24;
        }
        for (int i = 0; i < trainTimetable.rows.size(); i++) {
            ArrayList source = (ArrayList) trainTimetable.rows.get(i);
            DisplayRow row = new DisplayRow();
            if (!((String) source.get(0)).equals("-1")) {
                row.isHeader = true;
                // A header whose text does not parse keeps hour -1.
                String headerText = MetadataHelper.wrapHourString((String) source.get(0));
                int headerHour = -1;
                try {
                    headerHour = Integer.parseInt(headerText);
                } catch (Exception e) {
                }
                row.hour = headerHour;
            } else {
                row.isHeader = false;
                // A nonempty column 15 marks a note row: it takes its hour from column 3 and its
                // label from column 15, and no filter applies to it.
                if (!TextUtils.isEmpty((CharSequence) source.get(15))) {
                    String noteHourText = MetadataHelper.wrapHourString((String) source.get(3));
                    int noteHour = -1;
                    try {
                        noteHour = Integer.parseInt(noteHourText);
                    } catch (Exception e) {
                    }
                    row.hour = noteHour;
                    row.label = (String) source.get(15);
                } else {
                    if (lineFilter != null && !lineFilter[trainTimetable.lineTypes.indexOf(source.get(6))]) {
                        continue;
                    }
                    // Java groups this as (excludeLog and column 12 equal to "0") or a rejected
                    // destination, so the destination filter applies even when excludeLog is
                    // false.
                    if (excludeLog && ((String) source.get(12)).equals("0") || !destinationFilter[trainTimetable.destinations.indexOf(source.get(8))]) {
                        continue;
                    }
                    String minuteValue = (String) source.get(4);
                    int minute = -1;
                    try {
                        minute = Integer.parseInt(minuteValue);
                    } catch (Exception e) {
                    }
                    row.minute = minute;
                    row.kindIndex = trainTimetable.lineTypes.indexOf(source.get(6));
                    row.destinationIndex = trainTimetable.destinations.indexOf(source.get(8));
                    String rowHourText = MetadataHelper.wrapHourString((String) source.get(3));
                    int rowHour = -1;
                    try {
                        rowHour = Integer.parseInt(rowHourText);
                    } catch (Exception e) {
                    }
                    row.hour = rowHour;
                    // the timetable's time is the scheduled one
                    row.scheduledHour = rowHour;
                    row.scheduledMinute = minute;
                    String actualHourText = MetadataHelper.wrapHourString((String) source.get(20));
                    int actualHour = -1;
                    try {
                        actualHour = Integer.parseInt(actualHourText);
                    } catch (Exception e) {
                    }
                    row.actualHour = actualHour;
                    String actualMinuteText = (String) source.get(21);
                    int actualMinute = -1;
                    try {
                        actualMinute = Integer.parseInt(actualMinuteText);
                    } catch (Exception e) {
                    }
                    row.actualMinute = actualMinute;
                    row.actualDestination = (String) source.get(22);
                    row.fromIndex = trainTimetable.lineNames.indexOf(source.get(5));
                    row.platform = (String) source.get(13);
                    // The colour is the one recorded for the first train of this line type, so
                    // every train of a type gets the same colour.
                    row.color = Color.parseColor(new StringBuilder().append("#").append((String) ((ArrayList) trainTimetable.lineTypeColors.get(row.kindIndex)).get(1)).toString());
                    String flagText = (String) source.get(12);
                    int flag = -1;
                    try {
                        flag = Integer.parseInt(flagText);
                    } catch (Exception e) {
                    }
                    row.flag = flag;
                    String typeText = (String) source.get(2);
                    int type = -1;
                    try {
                        type = Integer.parseInt(typeText);
                    } catch (Exception e) {
                    }
                    row.type = type;
                    if (type == 1) {
                        trainTimetable.hasFlag1 = true;
                    }
                    if (row.flag == 1) {
                        trainTimetable.hasFlagPair = true;
                    }
                    row.destination = (String) source.get(8);
                    row.destinationSub = (String) source.get(17);
                    row.delayDateText = "";
                    String lineIdText = (String) source.get(1);
                    int lineId = -1;
                    try {
                        lineId = Integer.parseInt(lineIdText);
                    } catch (Exception e) {
                    }
                    row.lineId = lineId;
                    String vehicleNumText = (String) source.get(18);
                    int vehicleNum = -1;
                    try {
                        vehicleNum = Integer.parseInt(vehicleNumText);
                    } catch (Exception e) {
                    }
                    row.vehicleNum = vehicleNum;
                    String delayText = (String) source.get(19);
                    int delayMinutes = -1;
                    try {
                        delayMinutes = Integer.parseInt(delayText);
                    } catch (Exception e) {
                    }
                    // Column 19 holds the odpt_delay value from parseResponse; parseSearchResult
                    // leaves it blank, which fails to parse and gives -1.
                    row.delaySeconds = delayMinutes;
                    // With hints, every row shows the parsed direction name. Without them, each
                    // row shows its own column-8 destination through a formatted resource string.
                    // When LanguageUtils.isJapanese() is false, delayDateText receives the
                    // matching secondary text.
                    if (trainTimetable.hasHint) {
                        row.directionText = trainTimetable.dirNames[0];
                        if (!LanguageUtils.isJapanese()) {
                            row.delayDateText = trainTimetable.lastDirNames[0];
                        }
                    } else {
                        row.directionText = AppSettings.getFormattedString(R.string.text_13058a, MetadataHelper.trimAfterMarker(MetadataHelper.formatStation((String) source.get(8), true), true));
                        if (!LanguageUtils.isJapanese()) {
                            row.delayDateText = AppSettings.getFormattedString(R.string.text_13058b, MetadataHelper.trimAfterMarker(MetadataHelper.formatStation((String) source.get(17), false), false));
                        }
                    }
                    row.lineNumber = (String) source.get(23);
                    row.serviceNote = (String) source.get(24);
                    row.origin = (String) source.get(7);
                }
                // The first train or note row at or after the current time marks where the
                // upcoming service starts. Take the time as 13:20 and the rows [header 13, 13:10,
                // 13:25]: the 13:25 row matches with 25 ≥ 20, delayRowStart becomes 2, and the
                // walk back finds the header at 0. A note row in the current hour matches whatever
                // its minute.
                if (!headerFound) {
                    int hourValue = row.hour == 0 ? 24 : row.hour;
                    if (hourValue > hour || (hourValue == hour && (row.minute >= currentMinute || !TextUtils.isEmpty(row.label)))) {
                        // Recorded before rows.add, so it is the position this row is about to
                        // take.
                        trainTimetable.delayRowStart = rows.size();
                        // Walks back to the nearest header before this row, including a header
                        // at position 0. If none is found, later rows repeat this check and
                        // overwrite delayRowStart.
                        int j = rows.size() - 1;
                        while (true) {
                            if (j < 0) {
                                break;
                            }
                            if (((DisplayRow) rows.get(j)).isHeader) {
                                trainTimetable.firstDelayIndex = j;
                                headerFound = true;
                                break;
                            }
                            j--;
                        }
                    }
                }
            }
            rows.add(row);
        }
        // The previous list is replaced only after the loop finishes, so timetableRows never holds
        // a half-built list.
        timetableRows = rows;
    }

}
