package jp.co.draralor.wnavimodule.libs.wrt;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Loopback stand-in for the walking-route server that WrtSearch asks ("cmd=route&pt=lat,lon,0+lat,lon,0",
 * milliseconds of arc). It answers one straight link from the first point to the second, with the
 * great-circle distance between them and the walking time at WrtConf.WALK_SPEED, in the sectioned
 * route text that WrtJNILib splits. A walk the test gave points between (addWalk) is answered link
 * by link through them, each link with its own guide and voice-guide text: the turn at its end
 * (front, right front, right, right back, back... by 45 degrees), computed from the bearings of the
 * link and the next one; the last link leads to the goal. A request without two points gets
 * header status -1.
 */
public class WalkRouteServer {
    private final HttpServer server;
    private final List<int[]> walks = new ArrayList<>();   // from lat, lon, to lat, lon, then the points between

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

    /** The points (lat, lon pairs, ms of arc) that the walk from one point to another passes, in order. */
    public WalkRouteServer addWalk(int fromLat, int fromLon, int toLat, int toLon, int... between) {
        int[] walk = new int[4 + between.length];
        walk[0] = fromLat;
        walk[1] = fromLon;
        walk[2] = toLat;
        walk[3] = toLon;
        System.arraycopy(between, 0, walk, 4, between.length);
        walks.add(walk);
        return this;
    }

    String answer(String query) {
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
        // the points passed: start, those the test gave this walk, goal
        int[] pts = new int[]{p[0], p[1], p[2], p[3]};
        for (int[] w : walks) {
            // the same points, to a few ms of arc (the module's degrees rounded back)
            if (Math.abs(w[0] - p[0]) + Math.abs(w[1] - p[1]) + Math.abs(w[2] - p[2]) + Math.abs(w[3] - p[3]) < 20) {
                pts = new int[w.length];
                System.arraycopy(w, 0, pts, 0, 2);
                System.arraycopy(w, 4, pts, 2, w.length - 4);
                System.arraycopy(w, 2, pts, w.length - 2, 2);
            }
        }
        int links = pts.length / 2 - 1;
        int dist = 0;
        StringBuilder node = new StringBuilder();
        StringBuilder link = new StringBuilder();
        StringBuilder guide = new StringBuilder();
        StringBuilder vguide = new StringBuilder();
        for (int i = 0; i <= links; i++) {
            node.append(i).append(',').append(pts[2 * i]).append(',').append(pts[2 * i + 1]).append(",-\n");
        }
        for (int i = 0; i < links; i++) {
            int d = (int) Math.round(distance(pts[2 * i], pts[2 * i + 1], pts[2 * i + 2], pts[2 * i + 3]));
            dist += d;
            String start = i == 0 ? "出発地;出発します;" : "";
            if (i == links - 1) {
                link.append(i).append(",W,N,0,N,N,N,").append(d).append(",N, ,2,0,1,2,0\n");
                guide.append(start).append("目的地まで").append(d).append("m\n");
                vguide.append("目的地まで[DISTANCE]です;まもなく目的地です\n");
                continue;
            }
            // the turn at the link's end: the next link's bearing less this one's, in eighths of a circle
            double turn = bearing(pts, i + 1) - bearing(pts, i);
            int eighth = (int) Math.round(((turn % 360 + 540) % 360 - 180) / 45);
            String way = new String[]{"後方", "左後方", "左", "左前方", "前方", "右前方", "右", "右後方", "後方"}[eighth + 4];
            link.append(i).append(",W,N,0,N,").append(eighth == 0 ? 'F' : 'T').append(',').append("BuLlFrRvB".charAt(eighth + 4))
                    .append(',').append(d).append(",N, ,2,0,1,2,0\n");
            guide.append(start).append(d).append("m進み、").append(way).append("へ\n");
            vguide.append("[DISTANCE]で").append(way).append("へ進みます;").append(way).append("へ進みます\n");
        }
        int minutes = Math.max(1, (int) Math.ceil(dist * 60.0 / WrtConf.WALK_SPEED));
        return "header:\n"
                + "0,-1,-1," + p[0] + "," + p[1] + "," + p[2] + "," + p[3] + "," + minutes + "," + dist + "," + links + ","
                + (links + 1) + ",0,-,-\n"
                + "node:\n" + node
                + "link:\n" + link
                + "symbol:\n"
                + "guide:\n" + guide
                + "vguide:\n" + vguide
                + "end:\n";
    }

    /** Bearing in degrees (clockwise from north) of the link from point i to point i + 1. */
    private static double bearing(int[] pts, int i) {
        double dx = (pts[2 * i + 3] - pts[2 * i + 1]) * Math.cos(Math.toRadians(pts[2 * i] / 3600000.d));
        return Math.toDegrees(Math.atan2(dx, pts[2 * i + 2] - pts[2 * i]));
    }

    /** Great-circle distance in metres between two points in milliseconds of arc. */
    static double distance(int lat1, int lon1, int lat2, int lon2) {
        double f1 = Math.toRadians(lat1 / 3600000.d), f2 = Math.toRadians(lat2 / 3600000.d);
        double dl = Math.toRadians((lon2 - lon1) / 3600000.d);
        double h = Math.pow(Math.sin((f2 - f1) / 2), 2) + Math.cos(f1) * Math.cos(f2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
