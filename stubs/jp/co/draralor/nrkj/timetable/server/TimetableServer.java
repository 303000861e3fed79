package jp.co.draralor.nrkj.timetable.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loopback stand-in for the app's timetable search (the search CGIs of AppSettings.buildSearchUrl,
 * "iph/norijson.cgi" and the multilingual "mlapi/norimlapi.cgi", command c=31), reached through
 * LoopbackRoutes for mbapi.transitapp.example. It answers from the lines and trains a test adds,
 * in the JSON that TransitSearchResult.parseSearchJson and TimetableData.parseJson read (the
 * multilingual path gives each name as [name, reading]):
 * a station name ("in=" or "f=") that several stations contain gives 1000 (candidates "f"), one
 * station gives 2100 (its lines, candidates "r"); a station and a line ("r=") give 2210 (the
 * line's stations, candidates "t"); with a destination ("t=") 2222, the timetable: every train of
 * the line that stops at the station and later at the destination, by hour from 4 to 27, with its
 * kind, its last stop, its arrival at the destination and its number ("rindex", from 1 in the
 * order added). c=30 p=190 gives one train's stops: the train numbered lid that leaves f2 at
 * fhourmin, as TrainBoardInfo.parseResponse reads them. c=30 p=30 gives a day's summary from f to t
 * (TrainSummary.parseJson); c=30 p=0 the trains-only timetable of a station toward a direction
 * (TrainTimetable.parseSearchResult; in Japanese, TrainTimetable.parseResponse's one-day form),
 * or the stations, lines or directions to choose from (-30, -34, -35). An unknown station, line or
 * train gives -1. The 2222 timetable carries the line's rail information a test adds ("rail_infos":
 * groups "unkou", "rosen", "koji", one [name] a notice). On a line a test marks as a bus line with
 * bus locations, the 2222 timetable's station ("f") is the company's bus stop (kubun "B", its
 * "company") and the timetable carries "bus_location" (its "dest" and "to": the destination).
 * A train's timetable rows carry the 始発 digit (4th of "flag"; "shihatsu" on the trains-only
 * rows): 1 when its first stop is the station. A delay a test gives a train (seconds, the stop it
 * is at) goes into its rows ("odpt_delay", "actual_time" = time + delay) and its stops
 * ("operation_position", "operation_status" 0); every row's "actual_time" is its time plus its delay.
 */
public class TimetableServer {
    private final HttpServer server;
    private final Map<String, List<String>> lines = new LinkedHashMap<>();  // line -> stations
    private final List<String[]> trains = new ArrayList<>();                // line, kind, "station HHmm"...
    private final List<String> liveLines = new ArrayList<>();
    private final Map<String, JSONObject> railInfos = new LinkedHashMap<>();  // line -> rail_infos
    private final Map<String, String> busLines = new LinkedHashMap<>();        // bus line -> company
    private final Map<Integer, Object[]> delays = new LinkedHashMap<>();       // train number -> seconds, stop
    private final Map<String, String> notes = new LinkedHashMap<>();           // "line hour" -> note

    public TimetableServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A line through the given stations in order. */
    public TimetableServer addLine(String name, String... stations) {
        lines.put(name, List.of(stations));
        return this;
    }

    /** Marks a line as a bus line of the company with bus locations: its timetables name the stop as the company's bus stop and carry "bus_location". */
    public TimetableServer busLine(String line, String company) {
        busLines.put(line, company);
        return this;
    }

    /** A rail-information notice of the line's timetable: group "unkou", "rosen" or "koji", the notice's line name. */
    public TimetableServer addRailInfo(String line, String group, String name) throws Exception {
        railInfos.computeIfAbsent(line, l -> new JSONObject()).append(group, new JSONArray().put(name));
        return this;
    }

    /** A delay of the train numbered n (from 1, in the order added): seconds late, the stop it is at. */
    public TimetableServer delay(int n, int seconds, String at) {
        delays.put(n, new Object[]{seconds, at});
        return this;
    }

    /** A note of the line's 2222 timetable for the hour (4 to 27), which the app shows in that hour. */
    public TimetableServer note(String line, int hour, String text) {
        notes.put(line + " " + hour, text);
        return this;
    }

    /** HHmm plus the delay of train number n (hours may pass 24). */
    private String actual(String time, int n) {
        int m = Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(2)) + (Integer) delays.getOrDefault(n, new Object[]{0})[0] / 60;
        return String.format("%02d%02d", m / 60, m % 60);
    }

    /** A train of the line: its kind and its stops in order, each "station HHmm" (hours may pass 24). */
    public TimetableServer addTrain(String line, String kind, String... stops) {
        String[] train = new String[2 + stops.length];
        train[0] = line;
        train[1] = kind;
        System.arraycopy(stops, 0, train, 2, stops.length);
        trains.add(train);
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            Map<String, String> p = new LinkedHashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String kv : (query == null ? "" : query).split("&")) {
                String[] a = kv.split("=", 2);
                p.put(a[0], a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
            }
            boolean multi = exchange.getRequestURI().getPath().contains("mlapi");
            p.put("?", exchange.getRequestURI().getRawPath() + "?" + query);
            body = answer(p, multi).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(Map<String, String> p, boolean multi) throws Exception {
        if ("30".equals(p.get("c")) && "0".equals(p.get("p"))) {
            return trainsOnly(p, multi);
        }
        if ("30".equals(p.get("c")) && "190".equals(p.get("p"))) {
            return stops(p);
        }
        if ("30".equals(p.get("c")) && "30".equals(p.get("p"))) {
            return summary(p);
        }
        if (!"31".equals(p.get("c"))) {
            return error(-1, "unknown command " + p.get("c"));
        }
        String station = p.containsKey("f") ? p.get("f") : p.getOrDefault("in", "");
        String line = p.getOrDefault("r", "");
        String dest = p.getOrDefault("t", "");
        JSONObject param = new JSONObject();
        String date = p.getOrDefault("d", "");
        param.put("search_date", date.isEmpty() ? 0 : Integer.parseInt(date));
        param.put("search_dates", new JSONArray().put(param.get("search_date")).put(param.get("search_date")).put(param.get("search_date")));
        JSONObject candidates = new JSONObject();
        if (line.isEmpty()) {
            List<String> found = new ArrayList<>();
            for (List<String> stations : lines.values()) {
                for (String s : stations) {
                    if (!station.isEmpty() && s.contains(station) && !found.contains(s)) {
                        found.add(s);
                    }
                }
            }
            if (found.contains(station)) {
                found = List.of(station);
            }
            if (found.isEmpty()) {
                return error(-1, "no station named " + station);
            }
            if (found.size() > 1) {
                JSONArray f = new JSONArray();
                for (String s : found) {
                    f.put(node(s, multi));
                }
                candidates.put("f", f);
                param.put("f", node(station, multi));
                return result(1000, param, candidates, null);
            }
            JSONArray r = new JSONArray();
            for (Map.Entry<String, List<String>> e : lines.entrySet()) {
                if (e.getValue().contains(found.get(0))) {
                    r.put(name(e.getKey(), multi));
                }
            }
            param.put("f", node(found.get(0), multi));
            candidates.put("r", r);
            return result(2100, param, candidates, null);
        }
        List<String> stations = lines.get(line);
        if (stations == null || !stations.contains(station)) {
            return error(-1, "no line " + line + " at " + station);
        }
        param.put("f", node(station, multi));
        param.put("r", name(line, multi));
        if (dest.isEmpty()) {
            JSONArray t = new JSONArray();
            for (String s : stations) {
                t.put(node(s, multi));
            }
            candidates.put("t", t);
            return result(2210, param, candidates, null);
        }
        if (!stations.contains(dest) || dest.equals(station)) {
            return error(-1, "no way from " + station + " to " + dest + " on " + line);
        }
        param.put("t", node(dest, multi));
        param.put("tr", name("", multi));
        param.put("dir_text", name(dest, multi));
        param.put("status", new JSONArray().put(2).put(2).put(2).put(2));
        JSONObject timetable = timetable(line, station, dest, multi);
        if (busLines.containsKey(line)) {
            param.getJSONObject("f").put("kubun", "B").put("company", name(busLines.get(line), multi));
            timetable.put("bus_location", new JSONObject().put("dest", dest).put("to", dest));
        }
        return result(2222, param, null, timetable);
    }

    /** The trains of the line from station that stop later at dest, by departure hour. */
    private JSONObject timetable(String line, String station, String dest, boolean multi) throws Exception {
        List<String[]> picked = new ArrayList<>();
        for (String[] train : trains) {
            if (!train[0].equals(line)) {
                continue;
            }
            String dep = null;
            String arr = null;
            for (int i = 2; i < train.length; i++) {
                String[] stop = train[i].split(" ");
                if (stop[0].equals(station)) {
                    dep = stop[1];
                } else if (dep != null && stop[0].equals(dest)) {
                    arr = stop[1];
                }
            }
            if (arr != null) {
                picked.add(new String[]{dep, arr, train[1], train[train.length - 1].split(" ")[0], String.valueOf(trains.indexOf(train) + 1),
                        train[2].startsWith(station + " ") ? "1" : "0"});
            }
        }
        JSONArray texts = new JSONArray();
        JSONArray noteIndex = new JSONArray();
        for (int h = 4; h < 28; h++) {
            String text = notes.get(line + " " + h);
            noteIndex.put(text == null ? 0 : texts.put(text).length());
        }
        return rows(picked, line, multi).put("rail_infos", railInfos.getOrDefault(line, new JSONObject()))
                .put("notes", texts).put("note_index", noteIndex);
    }

    /** Departures (time, arrival, kind, last stop, number, first stop here) as the timetable's hour rows. */
    private JSONObject rows(List<String[]> picked, String line, boolean multi) throws Exception {
        List<String> kinds = new ArrayList<>();
        List<String> arrivals = new ArrayList<>();
        JSONArray times = new JSONArray();
        for (int h = 0; h < 24; h++) {
            times.put(new JSONArray());
        }
        picked.sort((a, b) -> a[0].compareTo(b[0]));
        for (String[] t : picked) {
            if (!kinds.contains(t[2])) {
                kinds.add(t[2]);
            }
            if (!arrivals.contains(t[3])) {
                arrivals.add(t[3]);
            }
            JSONObject row = new JSONObject();
            int n = Integer.parseInt(t[4]);
            row.put("sttime", new JSONObject().put("time", t[0]).put("type", 0).put("actual_time", actual(t[0], n)));
            row.put("artime", new JSONObject().put("time", t[1]).put("type", 0).put("actual_time", t[1].isEmpty() ? "" : actual(t[1], n)));
            row.put("kind", kinds.indexOf(t[2]) + 1);
            row.put("arriv", arrivals.indexOf(t[3]) + 1);
            row.put("lname", 1);
            row.put("flag", "111" + t[5]);
            row.put("rindex", n);
            if (delays.containsKey(n)) {
                row.put("odpt_delay", delays.get(n)[0]);
            }
            times.getJSONArray(Integer.parseInt(t[0].substring(0, 2)) - 4).put(row);
        }
        JSONObject results = new JSONObject();
        results.put("times", times);
        JSONArray kindArray = new JSONArray();
        JSONArray kindColors = new JSONArray();
        for (String k : kinds) {
            String colour = String.format("%06x", k.hashCode() & 0x7f7f7f);
            kindArray.put(multi ? name(k, true) : new JSONObject().put("kind", k).put("abbr", k.substring(0, 1)).put("color", colour));
            kindColors.put(colour);
        }
        results.put("kinds", kindArray);
        results.put("kind_colors", kindColors);
        JSONArray arrivalArray = new JSONArray();
        for (String a : arrivals) {
            arrivalArray.put(multi ? name(a, true) : new JSONObject().put("arrival", a).put("abbr", a.substring(0, 1)));
        }
        results.put("arrivals", arrivalArray);
        results.put("line_names", new JSONArray().put(name(line, multi)));
        return results;
    }

    /**
     * One train's stops (c=30, p=190): the train numbered lid (its "rindex" in the timetable), if
     * it leaves f2 at fhourmin; each stop with its arrival and departure (none at the ends).
     */
    private JSONObject stops(Map<String, String> p) throws Exception {
        int number = Integer.parseInt(p.getOrDefault("lid", "0"));
        String from = p.getOrDefault("f2", "");
        String time = p.getOrDefault("fhourmin", "");
        String[] train = number >= 1 && number <= trains.size() ? trains.get(number - 1) : null;
        if (train == null || !List.of(train).contains(from + " " + time)) {
            return error(-1, "no train " + number + " from " + from + " at " + time);
        }
        JSONArray results = new JSONArray();
        for (int i = 2; i < train.length; i++) {
            String[] stop = train[i].split(" ");
            JSONObject none = new JSONObject().put("time", "").put("type", -1);
            JSONObject at = new JSONObject().put("time", stop[1]).put("type", 0).put("actual_time", actual(stop[1], number));
            results.put(new JSONObject().put("eki", stop[0]).put("rosen", train[0]).put("to_rosen", train[0])
                    .put("artime", i == 2 ? none : at).put("sttime", i == train.length - 1 ? none : at)
                    .put("odpt_delay", delays.containsKey(number) ? delays.get(number)[0] : -3));
        }
        JSONObject answer = new JSONObject();
        if (delays.containsKey(number)) {
            answer.put("operation_position", delays.get(number)[1]).put("operation_status", 0);
        }
        answer.put("line_name", train[0]).put("r_kubun", "R").put("lid", number)
                .put("fStation", from).put("tStation", p.getOrDefault("t2", "")).put("time", time)
                .put("eki_count", train.length - 2).put("results", results);
        return answer.put("response_info", new JSONObject().put("status", 0).put("messages", new JSONArray()));
    }

    /**
     * The trains-only timetable (c=30, p=0, dmode=4) in the multilingual form that
     * TrainTimetable.parseSearchResult reads: the trains that leave station e on line r toward dn
     * (a station of the line; "t" too), each with its last stop. Without r the station's only line,
     * without dn the far end of the line from a terminus; otherwise -1. The dates of the three day
     * types ("search_dates") are those of d's week: its Monday (or d, on a weekday), Saturday and
     * Sunday; every train runs on all three ("flag" 111, then its 始発 digit). The answer names its languages ("rlang") as asked.
     */
    private JSONObject trainsOnly(Map<String, String> p, boolean multi) throws Exception {
        JSONObject choice = trainsOnlyChoice(p, multi);
        if (choice != null) {
            return choice;
        }
        String station = p.getOrDefault("e", "");
        String line = p.getOrDefault("r", "");
        if (line.isEmpty()) {
            for (Map.Entry<String, List<String>> e : lines.entrySet()) {
                if (e.getValue().contains(station)) {
                    line = line.isEmpty() ? e.getKey() : "?";
                }
            }
        }
        List<String> stations = lines.get(line);
        if (stations == null || !stations.contains(station)) {
            return error(-1, "choose one line at " + station);
        }
        int at = stations.indexOf(station);
        String toward = p.containsKey("dn") ? p.get("dn") : p.getOrDefault("t", "");
        if (toward.isEmpty() && (at == 0 || at == stations.size() - 1)) {
            toward = stations.get(at == 0 ? stations.size() - 1 : 0);
        }
        int dir = Integer.signum(stations.indexOf(toward) - at);
        if (dir == 0) {
            return error(-1, "choose a direction at " + station);
        }
        List<String[]> picked = new ArrayList<>();
        for (String[] train : trains) {
            for (int i = 2; i < train.length - 1 && train[0].equals(line); i++) {
                String[] stop = train[i].split(" ");
                if (stop[0].equals(station) && Integer.signum(stations.indexOf(train[i + 1].split(" ")[0]) - at) == dir) {
                    picked.add(new String[]{stop[1], "", train[1], train[train.length - 1].split(" ")[0], String.valueOf(trains.indexOf(train) + 1), i == 2 ? "1" : "0"});
                }
            }
        }
        if (!multi) {
            return trainsOnlyJapanese(p, station, line, toward, picked);
        }
        String date = p.getOrDefault("d", "");
        java.time.LocalDate day = java.time.LocalDate.parse(date, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        java.time.LocalDate monday = day.minusDays(day.getDayOfWeek().getValue() - 1);
        JSONArray dates = new JSONArray().put(day.getDayOfWeek().getValue() < 6 ? date : monday.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE))
                .put(monday.plusDays(5).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE))
                .put(monday.plusDays(6).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
        JSONObject node = new JSONObject().put("name", name(station, true)).put("company", name("", true));
        JSONObject param = new JSONObject().put("e", node).put("r", name(line, true)).put("search_date", date)
                .put("search_dates", dates)
                .put("direction", new JSONObject().put("dirname", name(toward, true)).put("dirnode", name(toward, true)));
        JSONObject answer = result(0, param, null, rows(picked, line, true));
        answer.getJSONObject("response_info").put("rlang", new JSONArray(List.of(p.getOrDefault("rlang", "ja").split(","))));
        return answer;
    }

    /**
     * The trains-only timetable in the Japanese form that TrainTimetable.parseResponse reads: one
     * day (d) of the picked trains (departure, -, kind, last stop, number) by hour slot (4 o'clock
     * first), with their line, kind and destination. The answer echoes the asked address
     * (request_url, on this stand-in's host) for the screen's refresh, and odpt_update_flg is 1 for
     * a line the test marked live.
     */
    private JSONObject trainsOnlyJapanese(Map<String, String> p, String station, String line, String toward, List<String[]> picked) throws Exception {
        JSONArray times = new JSONArray();
        JSONArray noteIndex = new JSONArray();
        for (int h = 0; h < 24; h++) {
            times.put(new JSONArray());
            noteIndex.put(0);
        }
        picked.sort((a, b) -> a[0].compareTo(b[0]));
        for (String[] t : picked) {
            int n = Integer.parseInt(t[4]);
            JSONObject row = new JSONObject().put("sttime", new JSONObject().put("time", t[0]).put("type", 0).put("actual_time", actual(t[0], n)))
                    .put("line_id", n).put("r_name", line).put("line_type", t[2]).put("from", station).put("to", t[3])
                    .put("line_type_rgb", colour(t[2])).put("shihatsu", Integer.parseInt(t[5]));
            times.getJSONArray(Integer.parseInt(t[0].substring(0, 2)) - 4).put(delays.containsKey(n) ? row.put("odpt_delay", delays.get(n)[0]) : row);
        }
        String date = p.getOrDefault("d", "");
        JSONObject answer = result(0, new JSONObject().put("e", new JSONObject().put("kubun", "R").put("name", station).put("company", ""))
                .put("r", line).put("search_date", date), null, null);
        answer.getJSONObject("response_info").put("request_url", "https://mbapi.transitapp.example" + p.get("?"));
        return answer.put("results", new JSONArray().put(new JSONObject().put("times", times).put("note_index", noteIndex)
                        .put("dir", toward).put("dirname", toward).put("from", station).put("node", new JSONObject().put("name", toward))))
                .put("limit_date", new JSONArray().put(date).put(date)).put("rail_infos", new JSONObject().put("live", new JSONArray()))
                .put("link2", new JSONObject().put("kintetsu", "")).put("notes", new JSONArray())
                .put("odpt_update_flg", liveLines.contains(line) ? 1 : 0);
    }

    /** Marks a line as having live (odpt) updates: its Japanese trains-only timetables say so. */
    public TimetableServer liveLine(String line) {
        liveLines.add(line);
        return this;
    }

    /**
     * The choices of the trains-only search (c=30, p=0) where the request names no one list, in the
     * form TransitSearchResult.parseJson reads (multilingual names as [name, reading]): a name that
     * no station is and several contain gives -30 (the stations, candidates "e"); a station on
     * several lines with no line asked gives -34 (each line with its directions, candidates "r"; in
     * Japanese -35, the form whose rows the type-2 list shows: its -34 rows are a plain line list
     * with one colour, which that list can't draw); a line asked, or the station's
     * only one, at a station between its ends with no direction gives -35 (that line's two
     * directions). null when the request is clear.
     */
    private JSONObject trainsOnlyChoice(Map<String, String> p, boolean multi) throws Exception {
        String station = p.getOrDefault("e", "");
        String line = p.getOrDefault("r", "");
        List<String> found = new ArrayList<>();
        List<String> stationLines = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : lines.entrySet()) {
            for (String s : e.getValue()) {
                if (!station.isEmpty() && s.contains(station) && !found.contains(s)) {
                    found.add(s);
                }
            }
            if (e.getValue().contains(station)) {
                stationLines.add(e.getKey());
            }
        }
        JSONObject param = new JSONObject().put("e", new JSONObject().put("kubun", "R").put("name", name(station, multi)).put("company", name("", multi)))
                .put("search_date", p.getOrDefault("d", ""));
        JSONArray r = new JSONArray();
        if (stationLines.isEmpty() && found.size() > 1) {
            JSONArray e = new JSONArray();
            for (String s : found) {
                e.put(new JSONObject().put("kubun", "R").put("name", name(s, multi)).put("company", name("", multi)));
            }
            return result(-30, param, new JSONObject().put("e", e), null);
        }
        boolean toward = !p.getOrDefault("dn", p.getOrDefault("t", "")).isEmpty();
        if (line.isEmpty() && stationLines.size() > 1) {
            for (String l : stationLines) {
                r.put(lineDirections(l, station, multi));
            }
            return result(multi ? -34 : -35, param, new JSONObject().put("r", r), null);
        }
        line = line.isEmpty() && stationLines.size() == 1 ? stationLines.get(0) : line;
        List<String> stations = lines.get(line);
        if (toward || stations == null || stations.indexOf(station) <= 0 || stations.indexOf(station) == stations.size() - 1) {
            return null;
        }
        param.put("r", name(line, multi));
        return result(-35, param, new JSONObject().put("r", r.put(lineDirections(line, station, multi))), null);
    }

    /** A line at a station with its directions (each toward an end of the line other than the station). */
    private JSONObject lineDirections(String line, String station, boolean multi) throws Exception {
        List<String> stations = lines.get(line);
        JSONArray directions = new JSONArray();
        for (String end : new String[]{stations.get(0), stations.get(stations.size() - 1)}) {
            if (!end.equals(station)) {
                directions.put(new JSONObject().put("node", name(end, multi)).put("name", name(end, multi)).put("dir_name", name(end, multi))
                        .put("from_eki", name(station, multi)).put("symbol_color", colour(line)).put("rosen_symbol", ""));
            }
        }
        return new JSONObject().put("name", name(line, multi)).put("directions", directions)
                .put("color", new JSONObject().put("rgb", new JSONArray().put(colour(line))).put("pattern", 0));
    }

    /** A name's colour; none ("") for no name (a train of no kind). */
    private static String colour(String name) {
        return name.isEmpty() ? "" : String.format("%06x", name.hashCode() & 0x7f7f7f);
    }

    /**
     * A day's summary from f to t (c=30, p=30): every train of line r (any line when none) that
     * stops at f and later at t, by departure, with its arrival, number (line_id, as lid takes
     * it), kind and minutes on the way, as TrainSummary.parseJson reads them.
     */
    private JSONObject summary(Map<String, String> p) throws Exception {
        String from = p.getOrDefault("f", "");
        String to = p.getOrDefault("t", "");
        String line = p.getOrDefault("r", "");
        List<JSONObject> rows = new ArrayList<>();
        for (String[] train : trains) {
            String dep = null;
            for (int i = 2; i < train.length && (line.isEmpty() || line.equals(train[0])); i++) {
                String[] stop = train[i].split(" ");
                if (stop[0].equals(from)) {
                    dep = stop[1];
                } else if (dep != null && stop[0].equals(to)) {
                    JSONObject row = new JSONObject().put("sttime", new JSONObject().put("time", dep).put("type", 0))
                            .put("line_id", trains.indexOf(train) + 1).put("r_name", train[0]).put("line_type", train[1])
                            .put("color", new JSONObject().put("rgb", new JSONArray().put("000000")));
                    // a stop time "-" (no arrival time known) gives the row no arrival
                    if (!stop[1].equals("-")) {
                        int minutes = Integer.parseInt(stop[1].substring(0, 2)) * 60 + Integer.parseInt(stop[1].substring(2))
                                - Integer.parseInt(dep.substring(0, 2)) * 60 - Integer.parseInt(dep.substring(2));
                        row.put("artime", new JSONObject().put("time", stop[1]).put("type", 0)).put("jikan", minutes);
                    }
                    rows.add(row);
                    break;
                }
            }
        }
        if (rows.isEmpty()) {
            return error(-1, "no train from " + from + " to " + to);
        }
        rows.sort((a, b) -> a.optJSONObject("sttime").optString("time").compareTo(b.optJSONObject("sttime").optString("time")));
        JSONObject answer = new JSONObject().put("from", from).put("to", to)
                .put("srch_date", new JSONObject().put("date", p.getOrDefault("d", "")).put("time", p.getOrDefault("tm", "")))
                .put("results", new JSONArray(rows));
        return answer.put("response_info", new JSONObject().put("status", 0).put("messages", new JSONArray()));
    }

    private static Object name(String name, boolean multi) {
        return multi ? new JSONArray().put(name).put(name) : name;
    }

    private static JSONObject node(String station, boolean multi) throws Exception {
        return new JSONObject().put("kubun", "R").put("name", name(station, multi));
    }

    private static JSONObject result(int status, JSONObject param, JSONObject candidates, JSONObject results) throws Exception {
        JSONObject answer = new JSONObject();
        answer.put("response_info", new JSONObject().put("status", status).put("messages", new JSONArray()));
        answer.put("search_param", param);
        if (candidates != null) {
            answer.put("candidates", candidates);
        }
        if (results != null) {
            answer.put("results", results);
        }
        return answer;
    }

    private static JSONObject error(int status, String message) throws Exception {
        return new JSONObject().put("response_info",
                new JSONObject().put("status", status).put("messages", new JSONArray().put(message)));
    }
}
