package jp.co.draralor.nrkj.busloc.server;

import com.sun.net.httpserver.HttpHandler;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loopback stand-in for the bus-location service's list requests, reached through LoopbackRoutes:
 * get-ListTraffics2.cgi (gtfs-rt-api.buslocation.example, BuslocSearchActivity, action 94) and
 * get-StosTraffics.cgi (gtfs-rt-api.transit.example and gtfs-rt-api.example, the timetable
 * screens' bus information, action 91), with Company, FromStop, ToStop and an optional Route. A
 * test gives each company's routes (their stops in order, positions in milliseconds of arc) and
 * the buses on them (the stop each is at, its seconds per stop, its congestion level). The answer
 * is the XML that unnamed.BusTrafficsReader reads, for the company's first route (or the asked one)
 * that runs from FromStop to ToStop: the route's direction (PatternInformation), the stops from
 * FromStop to ToStop with the buses at each, and each bus not yet past FromStop, nearest first:
 * where it is (Title, Lat, Lon), its seconds to FromStop, and its current, next, from, to and last
 * stops with their seconds. An unknown company gives Result NG with ErrorCode ER01, stops that no
 * route of it runs in that order ER03.
 */
public class BusTrafficsServer {
    private static final class Route {
        final String name;
        final List<String[]> stops = new ArrayList<>(); // code, name, lat, lon
        final List<int[]> buses = new ArrayList<>();     // stop index, seconds per stop, congestion
        final List<String> busCodes = new ArrayList<>();

        Route(String name) {
            this.name = name;
        }
    }

    private final HttpServer server;
    private final Map<String, List<Route>> companies = new LinkedHashMap<>();

    public BusTrafficsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        HttpHandler handler = exchange -> {
            byte[] body = answer(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        };
        server.createContext("/get-ListTraffics2.cgi", handler);
        server.createContext("/get-StosTraffics.cgi", handler);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A stop at the end of the company's route (lat, lon in milliseconds of arc). */
    public synchronized BusTrafficsServer addStop(String company, String route, String code, String name, int lat, int lon) {
        route(company, route).stops.add(new String[]{code, name, String.valueOf(lat), String.valueOf(lon)});
        return this;
    }

    /** A bus now at the route's stop number stopIndex (from 0). */
    public synchronized BusTrafficsServer addBus(String company, String route, String busCode, int stopIndex, int secondsPerStop, int congestion) {
        Route r = route(company, route);
        r.buses.add(new int[]{stopIndex, secondsPerStop, congestion});
        r.busCodes.add(busCode);
        return this;
    }

    private Route route(String company, String name) {
        List<Route> routes = companies.computeIfAbsent(company, k -> new ArrayList<>());
        for (Route r : routes) {
            if (r.name.equals(name)) {
                return r;
            }
        }
        routes.add(new Route(name));
        return routes.get(routes.size() - 1);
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

    private static int indexOf(Route route, String stop, int after) {
        for (int i = after + 1; i < route.stops.size(); i++) {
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
        return "<" + tagName + ">" + tag("Name", stop[1]) + tag("Pole", stop[0]) + tag("Second", second) + "</" + tagName + ">";
    }

    private synchronized String answer(Map<String, String> q) {
        Date now = new Date();
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><InformationReply><BasicInformation>")
                .append(tag("SystemDate", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(now)))
                .append(tag("SystemTime", new SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(now)))
                .append("</BasicInformation><ResultInformation>");
        List<Route> routes = companies.get(q.get("Company"));
        Route route = null;
        int from = -1;
        int to = -1;
        for (int n = 0; routes != null && route == null && n < routes.size(); n++) {
            Route r = routes.get(n);
            from = indexOf(r, q.get("FromStop"), -1);
            to = from < 0 ? -1 : indexOf(r, q.get("ToStop"), from);
            if (to > 0 && (q.get("Route") == null || q.get("Route").equals(r.name))) {
                route = r;
            }
        }
        if (route == null) {
            return b.append(tag("Result", "NG")).append("<ErrorInformation>").append(tag("ErrorCode", routes == null ? "ER01" : "ER03"))
                    .append(tag("ErrorText", routes == null ? "no such company" : "no route between the stops"))
                    .append("</ErrorInformation></ResultInformation></InformationReply>").toString();
        }
        int last = route.stops.size() - 1;
        String pattern = String.valueOf(routes.indexOf(route) + 1);
        b.append(tag("Result", "OK")).append("<PatternInformation>").append(tag("RPatternCode", pattern))
                .append(tag("Name", route.stops.get(last)[1])).append(tag("FromName", route.stops.get(0)[1]))
                .append(tag("ToName", route.stops.get(last)[1])).append("</PatternInformation>");
        b.append("<OrderInformation>").append(tag("StopNum", to - from + 1));
        for (int i = from; i <= to; i++) {
            String[] s = route.stops.get(i);
            b.append("<StopData>").append(tag("No", i - from + 1)).append(tag("Code", s[0])).append(tag("Name", s[1]))
                    .append(tag("Lat", s[2])).append(tag("Lon", s[3]));
            for (int k = 0; k < route.buses.size(); k++) {
                if (route.buses.get(k)[0] == i) {
                    b.append("<BusData>").append(tag("BusCode", route.busCodes.get(k))).append("</BusData>");
                }
            }
            b.append(tag("FromFlg", i == from ? 1 : 0)).append(tag("ToFlg", i == to ? 1 : 0)).append("</StopData>");
        }
        b.append("</OrderInformation><TrafficsInformation>");
        // nearest to FromStop first
        for (int ahead = 0; ahead <= from; ahead++) {
            for (int k = 0; k < route.buses.size(); k++) {
                int at = route.buses.get(k)[0];
                int per = route.buses.get(k)[1];
                if (at != from - ahead) {
                    continue;
                }
                String[] now2 = route.stops.get(at);
                b.append("<BusesInformation>").append(tag("BusCode", route.busCodes.get(k))).append(tag("RouteName", route.name))
                        .append(tag("RPatternCode", pattern)).append(tag("NonArrivalFlg", ahead > 0 ? 1 : 0))
                        .append(tag("Congestion", route.buses.get(k)[2])).append(tag("Lat", now2[2])).append(tag("Lon", now2[3]))
                        .append(tag("Title", now2[1])).append(tag("Second", ahead * per))
                        .append(stop("CurrentStop", now2, 0))
                        .append(stop("NextStop", route.stops.get(Math.min(at + 1, last)), at < last ? per : 0))
                        .append(stop("FromStop", route.stops.get(from), ahead * per))
                        .append(stop("ToStop", route.stops.get(to), (to - at) * per))
                        .append(stop("LastStop", route.stops.get(last), (last - at) * per))
                        .append("</BusesInformation>");
            }
        }
        return b.append("</TrafficsInformation></ResultInformation></InformationReply>").toString();
    }
}
