package jp.co.draralor.nrkj.live.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Loopback stand-in for the live report server (touch.transitinfo.example/unkou/cgi-bin/jlapl2.cgi),
 * reached through LoopbackRoutes. "jlapl2.cgi?h=N" answers the reports a test adds that were posted
 * in the last N hours, newest first, as Shift_JIS CSV: the result code (the row count) on the first
 * line, a column header, then one row a report (number, situation id, date yyyy/MM/dd, time HH:mm,
 * areas joined by "/", line, situation label, detail, crowd). No whole number h gives the code -1.
 */
public class LiveReportServer {
    private final HttpServer server;
    private final List<Object[]> reports = new ArrayList<>();   // posted, situation, areas, line, label, detail

    public LiveReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/unkou/cgi-bin/jlapl2.cgi", exchange -> {
            byte[] body = answer(exchange.getRequestURI().getRawQuery()).getBytes("SJIS");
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

    /** A report posted at the given time; situation as the app's ids ("1" stopped ... "8" on time). */
    public synchronized LiveReportServer addReport(LocalDateTime posted, String situation, String areas, String line, String label, String detail) {
        reports.add(new Object[]{posted, situation, areas, line, label, detail});
        return this;
    }

    private synchronized String answer(String query) {
        int hours = -1;
        for (String kv : (query == null ? "" : query).split("&")) {
            if (kv.startsWith("h=")) {
                try {
                    hours = Integer.parseInt(kv.substring(2));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        if (hours < 0) {
            return "-1,x\n";
        }
        LocalDateTime since = LocalDateTime.now().minusHours(hours);
        List<Object[]> shown = new ArrayList<>();
        for (Object[] r : reports) {
            if (((LocalDateTime) r[0]).isAfter(since)) {
                shown.add(r);
            }
        }
        shown.sort((a, b) -> ((LocalDateTime) b[0]).compareTo((LocalDateTime) a[0]));
        StringBuilder csv = new StringBuilder(shown.size() + ",0\nno,situation,date,time,area,line,label,detail,crowd\n");
        for (Object[] r : shown) {
            csv.append(reports.indexOf(r) + 1).append(',').append(r[1]).append(',')
                    .append(((LocalDateTime) r[0]).format(DateTimeFormatter.ofPattern("yyyy/MM/dd,HH:mm")))
                    .append(',').append(r[2]).append(',').append(r[3]).append(',').append(r[4]).append(',').append(r[5]).append(",\n");
        }
        return csv.toString();
    }
}
