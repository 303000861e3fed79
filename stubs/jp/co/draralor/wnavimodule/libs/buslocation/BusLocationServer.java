package jp.co.draralor.wnavimodule.libs.buslocation;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loopback stand-in for the bus location server's ListTraffics request
 * ("busloc/get-ListTraffics.cgi?Company=..&Route=..&FromStop=..&ToStop=.."). It holds the routes
 * (their stops in order) and the buses added to it, each bus at one stop of its route, and
 * answers with the route's stops (the asked from/to stops flagged) and every bus with the seconds
 * it needs to the from and to stops (secondsPerStop for each stop between). A stop is named by its
 * code or its name. Unknown routes or stops get an ErrorInformation reply.
 */
public class BusLocationServer {
    private static final class Route {
        final int routeCode;
        final List<String[]> stops = new ArrayList<>(); // code, name, lat, lon
        final List<Object[]> buses = new ArrayList<>();  // code, stop index, seconds per stop
        Route(int routeCode) {
            this.routeCode = routeCode;
        }
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();

    public BusLocationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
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

    /** A stop at the end of the company's route (lat, lon in milliseconds of arc). */
    public BusLocationServer addStop(String company, String route, int routeCode, String code, String name, int lat, int lon) {
        routes.computeIfAbsent(company + "/" + route, k -> new Route(routeCode)).stops.add(
                new String[]{code, name, String.valueOf(lat), String.valueOf(lon)});
        return this;
    }

    /** A bus now at the route's stop number stopIndex (from 0). */
    public BusLocationServer addBus(String company, String route, String busCode, int stopIndex, int secondsPerStop) {
        routes.get(company + "/" + route).buses.add(new Object[]{busCode, stopIndex, secondsPerStop});
        return this;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String kv : (raw == null ? "" : raw).split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static int indexOf(Route route, String stop) {
        for (int i = 0; i < route.stops.size(); i++) {
            if (route.stops.get(i)[0].equals(stop) || route.stops.get(i)[1].equals(stop)) {
                return i;
            }
        }
        return -1;
    }

    private static String tag(String name, Object value) {
        return "<" + name + ">" + value + "</" + name + ">";
    }

    private static String stop(String tagName, String[] stop, int second) {
        return "<" + tagName + ">" + tag("Name", stop[1]) + tag("Second", second) + tag("Lat", stop[2])
                + tag("Lon", stop[3]) + "</" + tagName + ">";
    }

    private String answer(String rawQuery) throws IOException {
        Map<String, String> q = query(rawQuery);
        Route route = routes.get(q.get("Company") + "/" + q.get("Route"));
        int from = (route == null) ? -1 : indexOf(route, q.get("FromStop"));
        int to = (route == null) ? -1 : indexOf(route, q.get("ToStop"));
        Date now = new Date();
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><InformationReply><BasicInformation>")
                .append(tag("SystemDate", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(now)))
                .append(tag("SystemTime", new SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(now)))
                .append("</BasicInformation><ResultInformation>");
        if (from < 0 || to < 0) {
            b.append("<ErrorInformation>").append(tag("ErrorCode", route == null ? "E01" : "E02"))
                    .append(tag("ErrorText", route == null ? "no such route" : "no such stop")).append("</ErrorInformation>");
        } else {
            b.append("<OrderInformation>").append(tag("StopNum", route.stops.size()));
            for (int i = 0; i < route.stops.size(); i++) {
                String[] s = route.stops.get(i);
                b.append("<StopData>").append(tag("No", i + 1)).append(tag("Code", s[0])).append(tag("Name", s[1]))
                        .append(tag("Lat", s[2])).append(tag("Lon", s[3]));
                for (Object[] bus : route.buses) {
                    if ((int) bus[1] == i) {
                        b.append("<BusData>").append(tag("BusCode", bus[0])).append("</BusData>");
                    }
                }
                b.append(tag("FromFlg", i == from ? 1 : 0)).append(tag("ToFlg", i == to ? 1 : 0)).append("</StopData>");
            }
            b.append("</OrderInformation><TrafficsInformation>");
            for (Object[] bus : route.buses) {
                int at = (int) bus[1], per = (int) bus[2], last = route.stops.size() - 1;
                b.append("<BusesInformation>").append(tag("BusCode", bus[0])).append(tag("BusOffice", q.get("Company")))
                        .append(tag("RouteCode", route.routeCode)).append(tag("RPatternCode", 1))
                        .append(tag("NonArrivalFlg", at < from ? 1 : 0))
                        .append(stop("CurrentStop", route.stops.get(at), 0))
                        .append(stop("NextStop", route.stops.get(Math.min(at + 1, last)), at < last ? per : 0))
                        .append(stop("FromStop", route.stops.get(from), Math.max(0, from - at) * per))
                        .append(stop("ToStop", route.stops.get(to), Math.max(0, to - at) * per))
                        .append(stop("LastStop", route.stops.get(last), (last - at) * per))
                        .append("</BusesInformation>");
            }
            b.append("</TrafficsInformation>");
        }
        return b.append("</ResultInformation></InformationReply>").toString();
    }
}
