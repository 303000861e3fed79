package jp.co.draralor.nrkj.personal.walkspeed.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loopback stand-in for the walking-route API (navi.example/api/wrt/cgi-bin/jwRoute.cgi) that the
 * personal-data form asks for a walking speed: the query is the JSON text of the command
 * calc_walk_speed with the recorded fixes ("records": time "yyyyMMdd HHmmss", lat, lon in degrees).
 * The speed is the distance walked along the fixes (great-circle, metres) over the time from the
 * first fix to the last, in whole metres a minute: {"results":{"speed":N}}. Fewer than two fixes,
 * no time passed or another command: {"results":{"speed":0}} with an "error" text.
 */
public class WalkSpeedServer {
    private final HttpServer server;

    public WalkSpeedServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/wrt/cgi-bin/jwRoute.cgi", exchange -> {
            String raw = exchange.getRequestURI().getRawQuery();
            byte[] body = answer(raw == null ? "" : URLDecoder.decode(raw, "UTF-8")).getBytes(StandardCharsets.UTF_8);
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

    private static String answer(String query) {
        try {
            JSONObject command = new JSONObject(query);
            JSONArray records = command.optJSONArray("records");
            if (!"calc_walk_speed".equals(command.optString("cmd")) || records == null || records.length() < 2) {
                return failure("no walk to measure");
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HHmmss");
            double metres = 0;
            for (int i = 1; i < records.length(); i++) {
                JSONObject a = records.getJSONObject(i - 1);
                JSONObject b = records.getJSONObject(i);
                metres += distance(a.getDouble("lat"), a.getDouble("lon"), b.getDouble("lat"), b.getDouble("lon"));
            }
            long millis = format.parse(records.getJSONObject(records.length() - 1).getString("time")).getTime()
                    - format.parse(records.getJSONObject(0).getString("time")).getTime();
            if (millis <= 0) {
                return failure("no time passed");
            }
            long speed = Math.round(metres / (millis / 60000.0));
            return new JSONObject().put("results", new JSONObject().put("speed", speed)).toString();
        } catch (JSONException | ParseException e) {
            return failure(e.getMessage());
        }
    }

    private static String failure(String error) {
        return "{\"results\":{\"speed\":0},\"error\":" + JSONObject.quote(error) + "}";
    }

    /** Great-circle distance in metres (haversine, mean earth radius). */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
