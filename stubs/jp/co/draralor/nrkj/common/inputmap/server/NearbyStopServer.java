package jp.co.draralor.nrkj.common.inputmap.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loopback stand-in for the text search CGI's nearby-stop request (mbapi.transitapp.example
 * "iph/noriapl.cgi", routed here by the tests with LoopbackRoutes) that the map input screen sends:
 * "c=61&p=220&mkubun=K&lat=DD.MM.SS.hhh&lon=DDD.MM.SS.hhh&sbd=METRES". It answers, from the stops a
 * test gives (name, kind, WGS84 degrees), those of kind K within sbd metres of the point, nearest
 * first, as Shift_JIS text: the status line ("0"), the count line, the names, the lat,lon pairs in
 * milliseconds of arc on the Tokyo datum (the screen shifts them back onto the map's datum) and the
 * distances in metres, values separated by commas. A request without c=61&p=220 or a point gets
 * status "-1" and nothing else. The JSON search's "iph/norijson.cgi" with c=61&p=220 (its point as
 * above, "count" the most it wants) gets the nearest stops of that kind as UTF-8 JSON: "results", each
 * a "node" (kubun R, name, lat and lon in milliseconds of arc) and its "distance" in metres, under
 * "response_info" status 0; without a point status -1 with a message.
 */
public class NearbyStopServer {
    private final HttpServer server;
    private final List<Object[]> stops = new ArrayList<>();

    public NearbyStopServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("/norijson.cgi")) {
                byte[] json = json(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, json.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(json);
                }
                return;
            }
            byte[] body = answer(exchange.getRequestURI().getRawQuery()).getBytes(Charset.forName("SJIS"));
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=Shift_JIS");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A stop of the given kind (the request's mkubun) at a WGS84 position in degrees. */
    public NearbyStopServer addStop(String name, int kind, double lat, double lon) {
        stops.add(new Object[]{name, kind, lat, lon});
        return this;
    }

    private static Map<String, String> params(String query) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : (query == null ? "" : query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return p;
    }

    /** The stops of the asked kind within sbd metres of the asked point, nearest first: name, lat, lon, metres. */
    private List<Object[]> near(Map<String, String> p) {
        double lat = degrees(p.get("lat"));
        double lon = degrees(p.get("lon"));
        int radius = p.get("sbd") == null ? Integer.MAX_VALUE : Integer.parseInt(p.get("sbd"));
        int kind = p.get("mkubun") == null ? -1 : Integer.parseInt(p.get("mkubun"));
        List<Object[]> near = new ArrayList<>();
        for (Object[] s : stops) {
            int metres = (int) distance(lat, lon, (Double) s[2], (Double) s[3]);
            if ((kind < 0 || kind == (Integer) s[1]) && metres <= radius) near.add(new Object[]{s[0], s[2], s[3], metres});
        }
        near.sort((a, b) -> (Integer) a[3] - (Integer) b[3]);
        return near;
    }

    private String json(String query) {
        Map<String, String> p = params(query);
        if (!"61".equals(p.get("c")) || !"220".equals(p.get("p")) || p.get("lat") == null || p.get("lon") == null) {
            return "{\"response_info\":{\"status\":-1,\"messages\":[\"no point\"]}}";
        }
        List<Object[]> near = near(p);
        int count = p.get("count") == null ? near.size() : Math.min(near.size(), Integer.parseInt(p.get("count")));
        StringBuilder results = new StringBuilder();
        for (Object[] s : near.subList(0, count)) {
            results.append(results.length() == 0 ? "" : ",").append("{\"node\":{\"kubun\":\"R\",\"name\":\"").append(s[0])
                    .append("\",\"lat\":").append(Math.round((Double) s[1] * 3600000)).append(",\"lon\":")
                    .append(Math.round((Double) s[2] * 3600000)).append("},\"distance\":").append(s[3]).append('}');
        }
        return "{\"response_info\":{\"status\":0},\"results\":[" + results + "]}";
    }

    private String answer(String query) {
        Map<String, String> p = params(query);
        if (!"61".equals(p.get("c")) || !"220".equals(p.get("p")) || p.get("lat") == null || p.get("lon") == null) {
            return "-1\n";
        }
        List<Object[]> near = near(p);
        StringBuilder names = new StringBuilder(), points = new StringBuilder(), distances = new StringBuilder();
        for (Object[] s : near) {
            String sep = names.length() == 0 ? "" : ",";
            double la = (Double) s[1], lo = (Double) s[2];
            // WGS84 to the Tokyo datum, in milliseconds of arc
            long tokyoLat = (long) ((la + 0.00010696 * la - 0.000017467 * lo - 0.0046020) * 3600000);
            long tokyoLon = (long) ((lo + 0.000046047 * la + 0.000083049 * lo - 0.010041) * 3600000);
            names.append(sep).append(s[0]);
            points.append(sep).append(tokyoLat).append(',').append(tokyoLon);
            distances.append(sep).append(s[3]);
        }
        return "0\n" + near.size() + "\n" + names + "\n" + points + "\n" + distances + "\n";
    }

    /** "DD.MM.SS.hhh": degrees, minutes, seconds and hundredths of a second. */
    private static double degrees(String dotted) {
        String[] f = dotted.split("\\.");
        return Integer.parseInt(f[0]) + Integer.parseInt(f[1]) / 60.0 + Integer.parseInt(f[2]) / 3600.0
                + Integer.parseInt(f[3]) / 360000.0;
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
