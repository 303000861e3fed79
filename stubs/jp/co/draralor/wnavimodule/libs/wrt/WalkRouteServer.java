package jp.co.draralor.wnavimodule.libs.wrt;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Loopback stand-in for the walking-route server that WrtSearch asks ("cmd=route&pt=lat,lon,0+lat,lon,0",
 * milliseconds of arc). It answers one straight link from the first point to the second, with the
 * great-circle distance between them and the walking time at WrtConf.WALK_SPEED, in the sectioned
 * route text that WrtJNILib splits. A request without two points gets header status -1.
 */
public class WalkRouteServer {
    private final HttpServer server;

    public WalkRouteServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/wrt", exchange -> {
            byte[] body = answer(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** URL that WrtLib.setConfigWrtServer takes: the request text is appended to it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/wrt?";
    }

    public void stop() {
        server.stop(0);
    }

    static String answer(String query) {
        int[] p = null;
        for (String kv : (query == null ? "" : query).split("&")) {
            if (kv.startsWith("pt=")) {
                String[] pts = kv.substring(3).split("\\+|%2B");
                if (pts.length == 2) {
                    String[] a = pts[0].split(",|%2C");
                    String[] b = pts[1].split(",|%2C");
                    p = new int[]{Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(b[0]), Integer.parseInt(b[1])};
                }
            }
        }
        if (p == null) {
            return "header:\n-1,-1,-1,0,0,0,0,0,0,0,0,0,-,-\nnode:\nlink:\nsymbol:\nguide:\nvguide:\nend:\n";
        }
        int dist = (int) Math.round(distance(p[0], p[1], p[2], p[3]));
        int minutes = Math.max(1, (int) Math.ceil(dist * 60.0 / WrtConf.WALK_SPEED));
        return "header:\n"
                + "0,-1,-1," + p[0] + "," + p[1] + "," + p[2] + "," + p[3] + "," + minutes + "," + dist + ",1,2,0,-,-\n"
                + "node:\n0," + p[0] + "," + p[1] + ",-\n1," + p[2] + "," + p[3] + ",-\n"
                + "link:\n0,W,N,0,N,N,N," + dist + ",N, ,2,0,1,2,0\n"
                + "symbol:\n"
                + "guide:\n出発地;出発します;目的地まで" + dist + "m\n"
                + "vguide:\n" + dist + "m進みます\n"
                + "end:\n";
    }

    /** Great-circle distance in metres between two points in milliseconds of arc. */
    static double distance(int lat1, int lon1, int lat2, int lon2) {
        double f1 = Math.toRadians(lat1 / 3600000.d), f2 = Math.toRadians(lat2 / 3600000.d);
        double dl = Math.toRadians((lon2 - lon1) / 3600000.d);
        double h = Math.pow(Math.sin((f2 - f1) / 2), 2) + Math.cos(f1) * Math.cos(f2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
