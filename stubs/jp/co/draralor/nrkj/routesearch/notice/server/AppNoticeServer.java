package jp.co.draralor.nrkj.routesearch.notice.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Loopback stand-in for the app's notice server (info.transit.example/app/info/v1/app/cgi/info.pl),
 * reached through LoopbackRoutes. It answers the first notice a test adds for the asking device's
 * Android release (the "osv" parameter, "Android OS_" and the release) below the notice's bound, as
 * the XML the route search form reads: message (type "update" or "error"), subject, body and link
 * (its name the button's text). A device no notice is for gets a message of type "none".
 */
public class AppNoticeServer {
    private final HttpServer server;
    private final List<String[]> notices = new ArrayList<>();   // below, type, subject, body, link name, link

    public AppNoticeServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app/info/v1/app/cgi/info.pl", exchange -> {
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

    /** A notice for devices whose Android release is below the bound (e.g. 99: every device). */
    public synchronized AppNoticeServer addNotice(int belowRelease, String type, String subject, String body, String linkName, String link) {
        notices.add(new String[]{String.valueOf(belowRelease), type, subject, body, linkName, link});
        return this;
    }

    private synchronized String answer(String query) throws IOException {
        int release = Integer.MAX_VALUE;
        for (String kv : (query == null ? "" : query).split("&")) {
            String value = URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8");
            if (kv.startsWith("osv=") && value.matches("Android OS_\\d+.*")) {
                release = Integer.parseInt(value.replaceAll("Android OS_(\\d+).*", "$1"));
            }
        }
        for (String[] n : notices) {
            if (release < Integer.parseInt(n[0])) {
                return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><message type=\"" + n[1] + "\"><subject>" + n[2]
                        + "</subject><body>" + n[3] + "</body><link name=\"" + n[4] + "\">" + n[5] + "</link></message>";
            }
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><message type=\"none\"></message>";
    }
}
