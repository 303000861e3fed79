package jp.co.draralor.nrkj.timer.weather.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Loopback stand-in for the weather server (next.railguide.example/weather/index.php), reached
 * through LoopbackRoutes. "index.php?lat=..&lon=.." (millionths of a degree, as the timer sends a
 * station's position) answers the weather of the nearest point a test gives within 0.5 degrees as
 * {"status":"OK","code":..,"temperature":..}; no point that near: status "NODATA"; lat or lon not
 * a whole number: status "NG_PARAM".
 */
public class WeatherServer {
    private final HttpServer server;
    private final List<int[]> points = new ArrayList<>();   // lat, lon, code, temperature

    public WeatherServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/weather/index.php", exchange -> {
            byte[] body = answer(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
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

    /** The weather at a point: code 10 fine, 20 cloudy, 30/40 rain, 50 snow; temperature in degrees C. */
    public synchronized WeatherServer addPoint(int lat, int lon, int code, int temperature) {
        points.add(new int[]{lat, lon, code, temperature});
        return this;
    }

    private synchronized String answer(String query) {
        long lat = Long.MIN_VALUE;
        long lon = Long.MIN_VALUE;
        for (String kv : (query == null ? "" : query).split("&")) {
            try {
                if (kv.startsWith("lat=")) {
                    lat = Long.parseLong(kv.substring(4));
                } else if (kv.startsWith("lon=")) {
                    lon = Long.parseLong(kv.substring(4));
                }
            } catch (NumberFormatException ignored) {
            }
        }
        if (lat == Long.MIN_VALUE || lon == Long.MIN_VALUE) {
            return "{\"status\":\"NG_PARAM\"}";
        }
        int[] nearest = null;
        double best = 500000;
        for (int[] p : points) {
            double d = Math.hypot(p[0] - lat, p[1] - lon);
            if (d <= best) {
                best = d;
                nearest = p;
            }
        }
        if (nearest == null) {
            return "{\"status\":\"NODATA\"}";
        }
        return "{\"status\":\"OK\",\"code\":" + nearest[2] + ",\"temperature\":" + nearest[3] + "}";
    }
}
