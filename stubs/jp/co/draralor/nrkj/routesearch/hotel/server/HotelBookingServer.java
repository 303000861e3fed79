package jp.co.draralor.nrkj.routesearch.hotel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Loopback stand-in for the travel booking gate of the MaaS web server
 * (https://ticket.transitapp.example/travel/gate.php?_gate=travel-api&cmd=getbookingurl&...), reached
 * through LoopbackRoutes. From the hotels a test gives it, it answers a signed-in account's (eid)
 * request with the booking page of the hotels of the asked product that lie within radius metres
 * of lat/lon and have a room on sdate (yyyyMMdd): {"Result":"OK","Url":...}; no such hotel, no eid
 * or another command gives {"Result":"NG","Url":""}.
 */
public class HotelBookingServer {
    private final HttpServer server;
    private final List<Object[]> hotels = new ArrayList<>();
    /** The query of the last request, decoded. */
    public volatile Map<String, String> lastQuery;

    public HotelBookingServer() throws IOException {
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

    /** A hotel of product (e.g. "hotel") at lat/lon with rooms on the given dates (yyyyMMdd). */
    public HotelBookingServer addHotel(String id, String product, double lat, double lon, Set<String> dates) {
        hotels.add(new Object[]{id, product, lat, lon, dates});
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                q.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        lastQuery = q;
        String url = "";
        if (exchange.getRequestURI().getPath().equals("/travel/gate.php") && "getbookingurl".equals(q.get("cmd"))
                && q.get("eid") != null && !q.get("eid").isEmpty()) {
            double lat = Double.parseDouble(q.getOrDefault("lat", "0"));
            double lon = Double.parseDouble(q.getOrDefault("lon", "0"));
            double radius = Double.parseDouble(q.getOrDefault("radius", "0"));
            StringBuilder ids = new StringBuilder();
            for (Object[] h : hotels) {
                if (h[1].equals(q.get("product")) && ((Set<?>) h[4]).contains(q.get("sdate"))
                        && metres(lat, lon, (Double) h[2], (Double) h[3]) <= radius) {
                    ids.append(ids.length() == 0 ? "" : ",").append(h[0]);
                }
            }
            if (ids.length() > 0) {
                url = "https://ticket.transitapp.example/travel/ja/booking.php?hotels=" + ids + "&date=" + q.get("sdate")
                        + "&spot=" + URLEncoder.encode(q.getOrDefault("spotinfo", ""), StandardCharsets.UTF_8);
            }
        }
        byte[] body;
        try {
            body = new JSONObject().put("Result", url.isEmpty() ? "NG" : "OK").put("Url", url).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Distance in metres on a sphere of the earth's mean radius. */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
