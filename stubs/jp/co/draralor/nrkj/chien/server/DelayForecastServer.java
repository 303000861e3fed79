package jp.co.draralor.nrkj.chien.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loopback stand-in for the delay forecast (sys-ap.transit-app.example/fj/ftty.cgi, asked by
 * ChienYosokuActivity as action 88), reached through LoopbackRoutes. A test gives each section
 * (line "rosen", stations "fr" and "to") its usual minutes, the delay forecast now and in ten
 * minutes, and the server's display threshold. The answer is what the screen reads:
 * "metadata" {"threshold"} and "data", one entry a forecast ("variableAttribute": predictionTimeId
 * "t0" now, "t10" in ten minutes, predictionId, travelTime = usual minutes + delay, delayTime),
 * with the app's "response_info" status 0. A section the test did not give has no forecast:
 * status 5.
 */
public class DelayForecastServer {
    private final HttpServer server;
    private final Map<String, int[]> sections = new LinkedHashMap<>();
    private int threshold;

    public DelayForecastServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/fj/", exchange -> {
            byte[] body = answer(params(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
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

    /** The delays (minutes) above which the screen shows no forecast. */
    public synchronized DelayForecastServer threshold(int minutes) {
        threshold = minutes;
        return this;
    }

    /** A section's usual minutes and its forecast delays now and in ten minutes. */
    public synchronized DelayForecastServer addSection(String rosen, String from, String to, int minutes, int delayNow, int delayLater) {
        sections.put(rosen + "|" + from + "|" + to, new int[]{minutes, delayNow, delayLater});
        return this;
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        for (String kv : (query == null ? "" : query).split("&")) {
            String[] a = kv.split("=", 2);
            p.put(a[0], a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
        }
        return p;
    }

    private synchronized String answer(Map<String, String> p) {
        try {
            String key = p.get("rosen") + "|" + p.get("fr") + "|" + p.get("to");
            int[] section = sections.get(key);
            if (section == null) {
                return new JSONObject().put("response_info", new JSONObject().put("status", 5)
                        .put("messages", new JSONArray().put("no forecast for " + key))).toString();
            }
            JSONArray data = new JSONArray();
            for (int i = 0; i < 2; i++) {
                data.put(new JSONObject().put("variableAttribute", new JSONObject()
                        .put("predictionTimeId", i == 0 ? "t0" : "t10")
                        .put("predictionId", Integer.toHexString(key.hashCode()) + "-" + i)
                        .put("travelTime", String.valueOf(section[0] + section[1 + i]))
                        .put("delayTime", String.valueOf(section[1 + i]))));
            }
            return new JSONObject().put("response_info", new JSONObject().put("status", 0).put("messages", new JSONArray()))
                    .put("metadata", new JSONObject().put("threshold", threshold))
                    .put("data", data).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
