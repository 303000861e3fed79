package jp.co.draralor.nrkj.live.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loopback stand-in for the live report server (touch.transitinfo.example/unkou/cgi-bin/jlapl2.cgi),
 * reached through LoopbackRoutes. "jlapl2.cgi?h=N" answers the reports a test adds that were posted
 * in the last N hours, newest first, as Shift_JIS CSV: the result code (the row count) on the first
 * line, a column header, then one row a report (number, situation id, date yyyy/MM/dd, time HH:mm,
 * areas joined by "/", line, situation label, detail, crowd id). No whole number h gives the code -1.
 * The same reports answer live.railinfo.example's "aggregate/posts.json?h=N" as UTF-8 JSON ("posts":
 * situation id and label, detail, line "rosen.officialname", "area" names, "datetime", and the
 * "crowd" id and label of a report given one), and its
 * station search "api/synm/?s=TEXT" gives the stations a test adds whose names contain TEXT as the
 * EUC-JP XML the live filter reads ("err" 0, a "syn" with its "name" each); no text: err -1 with a "msg".
 */
public class LiveReportServer {
    private final HttpServer server;
    private final List<Object[]> reports = new ArrayList<>();   // posted, situation, areas, line, label, detail, crowd id, crowd label
    private final List<String> stations = new ArrayList<>();

    public LiveReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/unkou/cgi-bin/jlapl2.cgi", exchange -> {
            byte[] body = answer(exchange.getRequestURI().getRawQuery()).getBytes("SJIS");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/aggregate/posts.json", exchange -> reply(exchange, posts(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/api/synm/", exchange -> reply(exchange, synonyms(exchange.getRequestURI().getRawQuery()).getBytes("EUC-JP")));
        server.start();
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A report posted at the given time; situation as the app's ids ("1" stopped ... "8" on time). */
    public synchronized LiveReportServer addReport(LocalDateTime posted, String situation, String areas, String line, String label, String detail) {
        return addReport(posted, situation, areas, line, label, detail, 0, "");
    }

    /** The same with the crowd the reporter gave: its id (1-5 as the app's icons) and label. */
    public synchronized LiveReportServer addReport(LocalDateTime posted, String situation, String areas, String line, String label, String detail,
            int crowd, String crowdLabel) {
        reports.add(new Object[]{posted, situation, areas, line, label, detail, crowd, crowdLabel});
        return this;
    }

    /** A station the live filter's station search can find. */
    public synchronized LiveReportServer addStation(String name) {
        stations.add(name);
        return this;
    }

    private static String param(String query, String key) {
        for (String kv : (query == null ? "" : query).split("&")) {
            if (kv.startsWith(key + "=")) {
                return URLDecoder.decode(kv.substring(key.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private synchronized String synonyms(String query) {
        String text = param(query, "s");
        if (text.isEmpty()) {
            return "<?xml version=\"1.0\" encoding=\"EUC-JP\"?><result><err>-1</err><msg>no station name</msg></result>";
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"EUC-JP\"?><result><err>0</err>");
        for (String name : stations) {
            if (name.contains(text)) {
                xml.append("<syn><name>").append(name).append("</name></syn>");
            }
        }
        return xml.append("</result>").toString();
    }

    private synchronized String posts(String query) throws IOException {
        List<Object[]> shown = recent(query);
        JSONArray posts = new JSONArray();
        try {
            for (Object[] r : shown == null ? new ArrayList<Object[]>() : shown) {
                JSONArray areas = new JSONArray();
                for (String area : ((String) r[2]).split("/")) {
                    areas.put(new JSONObject().put("name", area));
                }
                JSONObject post = new JSONObject().put("situation", new JSONObject().put("id", Integer.parseInt((String) r[1])).put("label", r[4]))
                        .put("detail", r[5]).put("rosen", new JSONObject().put("officialname", r[3])).put("area", areas)
                        .put("datetime", ((LocalDateTime) r[0]).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                posts.put((Integer) r[6] > 0 ? post.put("crowd", new JSONObject().put("id", r[6]).put("label", r[7])) : post);
            }
            return new JSONObject().put("posts", posts).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The reports posted in the last h hours, newest first; null without a whole number h. */
    private List<Object[]> recent(String query) {
        int hours = -1;
        try {
            hours = Integer.parseInt(param(query, "h"));
        } catch (NumberFormatException ignored) {
        }
        if (hours < 0) {
            return null;
        }
        LocalDateTime since = LocalDateTime.now().minusHours(hours);
        List<Object[]> shown = new ArrayList<>();
        for (Object[] r : reports) {
            if (((LocalDateTime) r[0]).isAfter(since)) {
                shown.add(r);
            }
        }
        shown.sort((a, b) -> ((LocalDateTime) b[0]).compareTo((LocalDateTime) a[0]));
        return shown;
    }

    private synchronized String answer(String query) {
        List<Object[]> shown = recent(query);
        if (shown == null) {
            return "-1,x\n";
        }
        StringBuilder csv = new StringBuilder(shown.size() + ",0\nno,situation,date,time,area,line,label,detail,crowd\n");
        for (Object[] r : shown) {
            csv.append(reports.indexOf(r) + 1).append(',').append(r[1]).append(',')
                    .append(((LocalDateTime) r[0]).format(DateTimeFormatter.ofPattern("yyyy/MM/dd,HH:mm")))
                    .append(',').append(r[2]).append(',').append(r[3]).append(',').append(r[4]).append(',').append(r[5]).append(',').append((Integer) r[6] > 0 ? r[6] : "").append("\n");
        }
        return csv.toString();
    }
}
