package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A route search reply: the searched points (from, to, via 1..4), the date and time searched and
 * the routes found (RouteItem, each holding its RouteData sections). Read from the server's JSON
 * (parseResponse) or from the older Shift_JIS text kept in the search history (loadFromReader).
 */
public final class RouteSearchResponse implements Serializable {
    /**
     * Line kinds by the reply's rosen_kubun number: "A" + the number, as the readers take a
     * kind's number back (rangeKind.charAt(0) - 'A'): A..D, I..L rails (J shinkansen), E walk,
     * F and M bus, G plane, H highway bus, N no timetable, P airport bus.
     */
    public static final String[] kubunCodes = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R"};
    /** Special search id of the running campaign; empty when none. */
    public static String splId = "";
    public ArrayList<RouteItem> routes = new ArrayList<>();
    public int routeCount;
    public String fromCode = "";
    public String toCode = "";
    public String via1Code = "";
    public String via2Code = "";
    public String via3Code = "";
    public String via4Code = "";
    public String fromCodeEncoded = "";
    public String toCodeEncoded = "";
    public String via1CodeEncoded = "";
    public String via2CodeEncoded = "";
    public String via3CodeEncoded = "";
    public String via4CodeEncoded = "";
    /** yyyyMMdd and HHmm of the search. */
    public String searchDate = "";
    public String searchTime = "";
    /** 0 departure, 1 arrival (0400 departure is the first train, 2759 arrival the last). */
    public int ftswFlag;
    public String freePassName = "";
    public String dateText = "";
    public String timeText = "";
    public String dateParam = "";
    public String timeParam = "";
    /** Names of the searched points as shown, and their URL-encoded form. */
    public String fromLabel = "";
    public String toLabel = "";
    public String via1Label = "";
    public String via2Label = "";
    public String via3Label = "";
    public String via4Label = "";
    public String fromLabelEncoded = "";
    public String toLabelEncoded = "";
    public String via1LabelEncoded = "";
    public String via2LabelEncoded = "";
    public String via3LabelEncoded = "";
    public String via4LabelEncoded = "";
    /** From and to point: name, kind ("R" station, "S" spot, "X" other) and position. */
    public String fromName = "";
    public String toName = "";
    public String fromType = "";
    public String toType = "";
    public int fromX;
    public int fromY;
    public int toX;
    public int toY;
    public String pointCode = "";
    /** Date and time in the 24-hour-plus form the server uses after midnight (2500 = 1:00 next day). */
    public String searchDate24 = "";
    public String searchTime24 = "";
    public String searchHistory = "";
    public String searchParam = "";
    public String plusSearchParam;
    public String langSuffix = "";
    public String miccarnaviArea = "";
    public String miccarnaviParam = "";
    /** Search options kept with the reply: seishun-18 mode and the zipangu budget text. */
    public boolean hasDetails;
    public String lastMessage = "";
    /** Searched as "now" (bg=1). */
    public boolean bgFlag;
    public boolean directFlag;
    public boolean tokyoFlag;
    public boolean utkFlag;
    public int nzmCount;
    public int ut2Count;
    public int barrierFreeRouteIndex = -1;
    /** The result holds an airport route; its default departure and arrival airport codes (RouteResultClickListener2 kind 28). */
    public boolean hasAirportRoute;
    public String departureParam = "";
    public String arrivalParam = "";
    /** Named points and stations of the result, indexed by RouteData.fromPointIndex/toPointIndex and widthPx. */
    public ArrayList<StationPoint> points = new ArrayList<>();
    public ArrayList<StationEntry> stationList = new ArrayList<>();
    /** The reply's results array as received. */
    public transient JSONArray results = new JSONArray();

    /**
     * Reads a JSON reply. index -1 keeps every route, another index only that route. fromHistory
     * is true for stored replies, whose date and time are shown as stored. A path's points (from_lat,
     * from_lon, to_lat, to_lon in ms of arc), bus company, bike-share flag and bus boarding guide (door,
     * means, method, timing) fill the section fields that RouteActionClickListener reads.
     */
    public final void parseResponse(JSONObject json, int index, boolean fromHistory) {
        JSONObject nodes = json.optJSONObject("nodes");
        if (nodes != null) {
            String[] codes = new String[6];
            String[] names = new String[6];
            String[] keys = {"f", "t", "k1", "k2", "k3", "k4"};
            for (int i = 0; i < 6; i++) {
                JSONObject node = nodes.optJSONObject(keys[i]);
                codes[i] = node != null ? node.optString("code") : "";
                names[i] = node != null ? node.optString("name") : "";
            }
            setPoints(codes, names);
            JSONObject from = nodes.optJSONObject("f");
            JSONObject to = nodes.optJSONObject("t");
            if (from != null) {
                this.fromType = from.optString("type");
                this.fromX = from.optInt("x");
                this.fromY = from.optInt("y");
            }
            if (to != null) {
                this.toType = to.optString("type");
                this.toX = to.optInt("x");
                this.toY = to.optInt("y");
            }
        }
        JSONArray resultArray = json.optJSONArray("results");
        this.results = resultArray != null ? resultArray : new JSONArray();
        setDateTime(json.optString("search_date"), json.optString("search_time"), json.optInt("ftsw"));
        this.freePassName = json.optString("free_pass_name");
        // present (empty when the reply names none) once a reply is read: the result screen's
        // earlier / later searches and plus-search menus need it
        this.plusSearchParam = json.optString("plus_search_param");
        this.routes = new ArrayList<>();
        JSONArray results = json.optJSONArray("results");
        int count = results != null ? results.length() : 0;
        for (int i = 0; i < count; i++) {
            if (index >= 0 && i != index) {
                continue;
            }
            JSONObject routeObj = results.optJSONObject(i);
            RouteItem item = new RouteItem();
            item.routeNo = routeObj.optInt("route_no", i + 1);
            item.totalTime = routeObj.optInt("time");
            item.fare = routeObj.optInt("fare");
            item.icFare = routeObj.optInt("ic_fare", item.fare);
            item.fareType = routeObj.optInt("fare_type");
            item.transferCount = routeObj.optInt("transfer");
            item.mileage = routeObj.optInt("distance");
            item.co2Grams = routeObj.optInt("co2", -1);
            item.passCount = routeObj.optInt("pass_count");
            item.routeCode = routeObj.optString("route_code");
            item.busAlertFlag = routeObj.optInt("bus_alert_flag");
            item.setFlags(routeObj.optString("flags"));
            // attribute flags, one digit a flag (9: eco route), as the result tabs read them
            item.attributeFlags = routeObj.optString("attributes");
            item.attributeValues = new int[item.attributeFlags.length()];
            for (int k = 0; k < item.attributeValues.length; k++) {
                item.attributeValues[k] = item.attributeFlags.charAt(k) == '1' ? 1 : 0;
            }
            JSONArray paths = routeObj.optJSONArray("paths");
            item.sectionCount = paths != null ? paths.length() : 0;
            for (int j = 0; j < item.sectionCount; j++) {
                JSONObject path = paths.optJSONObject(j);
                int kubun = path.optInt("rosen_kubun");
                RouteData section = newSection(path.optInt("path_no", j + 1), path.optString("from"), path.optString("to"),
                        kubun >= 0 && kubun < kubunCodes.length ? kubunCodes[kubun] : "", path.optString("rosen"),
                        path.optString("dep_time"), path.optString("arr_time"), path.optInt("time"), path.optInt("fare"));
                section.hopCount = parseInt(path.optString("dep_date", this.searchDate));
                section.stopCount = parseInt(path.optString("arr_date", this.searchDate));
                section.fromStation = path.optString("train_type");
                section.zoneName = path.optString("train_name");
                // the kind prefix of its stop names (node type, "R" for stations) for the timer's "R-name"
                section.tagLine = this.fromType;
                section.exceptionText = path.optString("exception", "0");
                section.icExceptionText = path.optString("ic_exception", section.exceptionText);
                section.startLat = path.optInt("from_lat");
                section.startLng = path.optInt("from_lon");
                section.endLat = path.optInt("to_lat");
                section.endLng = path.optInt("to_lon");
                section.tagSub = path.optString("company");
                // the line's colour (6-digit hex), the first of its color rgb: the game draws the stations in it
                JSONObject color = path.optJSONObject("color");
                section.timeLabel = color != null ? color.optJSONArray("rgb").optString(0) : null;
                section.bikeShareType = path.optInt("bike_share");
                section.hourCount = path.optInt("door", -1);
                section.itemFlags = path.optInt("means");
                section.altLabelIndex = path.optInt("method", section.altLabelIndex);
                section.subTypeFlags = path.optInt("timing");
                item.sections.add(section);
            }
            item.detailed = true;
            this.routes.add(item);
        }
        this.routeCount = this.routes.size();
    }

    /**
     * Reads the text form: a header line "count,from,to,via1,via2,via3,via4,date,time,ftsw", then
     * per route a separator line, a route line "routeNo,sections,time,fare,icFare,transfers,flags"
     * and one line a section "from,to,kind,line,depart,arrive,minutes,fare". cgiVersion below 0
     * (unknown) reads the same layout; type is the history kind and does not change the layout.
     * A short or missing line ends the routes read so far.
     */
    public final void loadFromReader(BufferedReader reader, boolean fromHistory, int cgiVersion, String type) throws IOException {
        this.routes = new ArrayList<>();
        String line = reader.readLine();
        if (line == null) {
            return;
        }
        String[] parts = line.split(",", -1);
        int count = parseInt(parts[0]);
        if (parts.length >= 10) {
            String[] codes = {parts[1], parts[2], parts[3], parts[4], parts[5], parts[6]};
            setPoints(codes, codes);
            setDateTime(parts[7], parts[8], parseInt(parts[9]));
        }
        for (int i = 0; i < count; i++) {
            if (reader.readLine() == null || (line = reader.readLine()) == null) {
                break;
            }
            parts = line.split(",", -1);
            if (parts.length < 7) {
                break;
            }
            RouteItem item = new RouteItem();
            item.routeNo = parseInt(parts[0]);
            item.sectionCount = parseInt(parts[1]);
            item.totalTime = parseInt(parts[2]);
            item.fare = parseInt(parts[3]);
            item.icFare = parseInt(parts[4]);
            item.transferCount = parseInt(parts[5]);
            item.setFlags(parts[6]);
            for (int j = 0; j < item.sectionCount; j++) {
                if ((line = reader.readLine()) == null || (parts = line.split(",", -1)).length < 8) {
                    i = count;
                    break;
                }
                RouteData section = newSection(j + 1, parts[0], parts[1], parts[2], parts[3], parts[4], parts[5],
                        parseInt(parts[6]), parseInt(parts[7]));
                section.hopCount = section.stopCount = parseInt(this.searchDate);
                item.sections.add(section);
            }
            item.sectionCount = item.sections.size();
            this.routes.add(item);
        }
        this.routeCount = this.routes.size();
    }

    /**
     * The fare exception note of a section for the line screen ("0" or "": none); ic picks the
     * note of the IC fare. "0" when the route or section is not in the result.
     */
    public final String exceptionInfo(int routeIndex, int position, boolean ic) {
        RouteData section = routeIndex >= 0 && routeIndex < routes.size() ? routes.get(routeIndex).getSection(position) : null;
        if (section == null) {
            return "0";
        }
        return ic ? section.icExceptionText : section.exceptionText;
    }

    /**
     * Rows of feature links the route's fare list (BannerHost) shows before its section rows. That
     * list places none, so its rows start with the first station: 0.
     */
    public final int countAllFeatures(RouteItem route) {
        return 0;
    }

    /** The search date as yyyy/MM/dd, without the year when withYear is false, with (曜) when withWeekday. */
    public final String formatSearchDate(boolean withWeekday, boolean withYear) {
        if (searchDate == null || searchDate.length() < 8) {
            return "";
        }
        int year = parseInt(searchDate.substring(0, 4));
        int month = parseInt(searchDate.substring(4, 6));
        int day = parseInt(searchDate.substring(6, 8));
        String text = withYear ? String.format(Locale.JAPAN, "%04d/%02d/%02d", year, month, day)
                : String.format(Locale.JAPAN, "%02d/%02d", month, day);
        if (withWeekday) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month - 1, day);
            text += "(" + "日月火水木金土".charAt(calendar.get(Calendar.DAY_OF_WEEK) - 1) + ")";
        }
        return text;
    }

    /** The search time as HH:mm, followed by 発/着 (始発/終電 for 0400 departure, 2759 arrival) when withType. */
    public final String formatTimeText(boolean withType) {
        if (searchTime == null || searchTime.length() < 4) {
            return "";
        }
        if (withType && ftswFlag == 0 && searchTime.equals("0400")) {
            return "始発";
        }
        if (withType && ftswFlag == 1 && searchTime.equals("2759")) {
            return "終電";
        }
        String text = searchTime.substring(0, 2) + ":" + searchTime.substring(2, 4);
        return withType ? text + (ftswFlag == 1 ? "着" : "発") : text;
    }

    /** The searched points as query parameters appended to a search URL: &f, &t and &k1..k4 (codes URL-encoded). */
    public final String buildSearchQuery() {
        return "&f=" + encode(fromCode) + "&t=" + encode(toCode) + "&k1=" + encode(via1Code) + "&k2=" + encode(via2Code)
                + "&k3=" + encode(via3Code) + "&k4=" + encode(via4Code);
    }

    /**
     * The query that repeats this search: the points, date, time and time type (d, tm, ft), then
     * the search settings when withSettings is true.
     */
    public final String buildUrl(String settings, boolean withSettings) {
        return buildSearchQuery() + String.format(Locale.JAPAN, "&d=%s&tm=%s&ft=%d", searchDate, searchTime, ftswFlag)
                + (withSettings && settings != null ? settings : "");
    }

    /**
     * Section number (RouteData.timeMinutes) of the first (which 0) or last (which 1) of the
     * reply's sections that the shown section at index stands for: a section continued by the
     * next (through trains) ends at the last one continued.
     */
    public final int originalPath(int routeIndex, int which, int index) {
        ArrayList<RouteData> sections = routes.get(routeIndex).sections;
        int last = index;
        if (which == 1) {
            while (last + 1 < sections.size() && sections.get(last).continuous) {
                last++;
            }
        }
        return sections.get(last).timeMinutes;
    }

    /**
     * The search date falls in the months the memo screen lists: from the 1st of the month two
     * months back up to today.
     */
    public final boolean isDateInRange() {
        int date = parseInt(searchDate);
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DATE);
        calendar.set(Calendar.DATE, 1);
        calendar.add(Calendar.MONTH, -2);
        int first = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + 1;
        return date >= first && date <= today;
    }

    /**
     * Fills stations with the station names the plus-search map shows for the node nodeIndex of
     * route routeIndex: the names the caller seeded (the origin for mode 0, the destination for
     * mode 1, the two names of a transfer for mode 2), empty names and repeats left out. False
     * when no name is left. Guessed: no file holds this method; the map screen
     * (StationSearchActivity "MapStations") only reads the names.
     */
    public final boolean collectMapStations(int routeIndex, int nodeIndex, int mode, ArrayList names, ArrayList stations) {
        for (Object name : names) {
            if (name != null && !name.toString().isEmpty() && !stations.contains(name.toString())) {
                stations.add(name.toString());
            }
        }
        return !stations.isEmpty();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private void setPoints(String[] codes, String[] names) {
        this.fromCode = codes[0];
        this.toCode = codes[1];
        this.via1Code = codes[2];
        this.via2Code = codes[3];
        this.via3Code = codes[4];
        this.via4Code = codes[5];
        this.fromCodeEncoded = names[0];
        this.toCodeEncoded = names[1];
        this.via1CodeEncoded = names[2];
        this.via2CodeEncoded = names[3];
        this.via3CodeEncoded = names[4];
        this.via4CodeEncoded = names[5];
        this.fromLabel = this.fromName = names[0];
        this.toLabel = this.toName = names[1];
        this.via1Label = names[2];
        this.via2Label = names[3];
        this.via3Label = names[4];
        this.via4Label = names[5];
        this.fromLabelEncoded = encode(names[0]);
        this.toLabelEncoded = encode(names[1]);
        this.via1LabelEncoded = encode(names[2]);
        this.via2LabelEncoded = encode(names[3]);
        this.via3LabelEncoded = encode(names[4]);
        this.via4LabelEncoded = encode(names[5]);
    }

    private void setDateTime(String date, String time, int ftsw) {
        this.searchDate = date;
        this.searchTime = time;
        this.ftswFlag = ftsw;
        this.dateText = date;
        this.timeText = time;
        this.dateParam = "&d=" + date;
        this.timeParam = "&tm=" + time;
    }

    private static RouteData newSection(int pathNo, String from, String to, String kind, String line, String depart,
            String arrive, int minutes, int fare) {
        RouteData section = new RouteData();
        section.timeMinutes = pathNo;
        section.sourceLabel = from;
        section.viaName = to;
        section.rangeKind = kind;
        section.nameText = line;
        section.departTime = depart;
        section.arriveTime = arrive;
        section.modeCode = parseInt(depart.replace(":", ""));
        section.distanceCount = parseInt(arrive.replace(":", ""));
        section.totalMinutes = section.rideMinutes = minutes;
        section.fareYen = fare;
        return section;
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
