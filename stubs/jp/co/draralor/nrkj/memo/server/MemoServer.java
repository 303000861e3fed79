package jp.co.draralor.nrkj.memo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loopback stand-in for the memo cloud of the app's search CGI ("norijson.cgi", command c=140),
 * reached through LoopbackRoutes for mbapi.transitapp.example. "&c=140&p=60" registers the memos
 * of the request (the repeated f, t, d, tm, rmm, o and sum parameters, one memo per "f"): each
 * needs stations the test added and a positive sum, else the answer is status -1 with a message
 * naming the fault and nothing is kept. "&c=140" alone answers the kept memos. Answers are the
 * JSON whose "response_info" status the app reads (MetadataHelper.getResponseStatus).
 */
public class MemoServer {
    private static final String[] FIELDS = {"f", "t", "d", "tm", "rmm", "o", "sum"};
    private final HttpServer server;
    private final Set<String> stations = new LinkedHashSet<>();
    private final List<Map<String, String>> memos = new ArrayList<>();

    public MemoServer(String... stations) throws IOException {
        this.stations.addAll(List.of(stations));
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

    /** The memos kept so far, each by its parameter names. */
    public synchronized List<Map<String, String>> memos() {
        return new ArrayList<>(memos);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            List<String[]> params = new ArrayList<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String kv : (query == null ? "" : query).split("&")) {
                String[] a = kv.split("=", 2);
                params.add(new String[]{a[0], a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : ""});
            }
            body = answer(params).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(List<String[]> params) throws Exception {
        String command = "";
        String page = "";
        List<Map<String, String>> sent = new ArrayList<>();
        for (String[] p : params) {
            if (p[0].equals("c")) {
                command = p[1];
            } else if (p[0].equals("p")) {
                page = p[1];
            } else if (p[0].equals("f")) {
                sent.add(new HashMap<>());
            }
            if (!sent.isEmpty() && List.of(FIELDS).contains(p[0])) {
                sent.get(sent.size() - 1).put(p[0], p[1]);
            }
        }
        if (!command.equals("140")) {
            return status(-1, "unknown command " + command);
        }
        if (page.equals("60")) {
            for (Map<String, String> memo : sent) {
                for (String station : new String[]{memo.get("f"), memo.get("t")}) {
                    if (!stations.contains(station)) {
                        return status(-1, "unknown station " + station);
                    }
                }
                String sum = memo.getOrDefault("sum", "");
                if (!sum.matches("[0-9]+") || Integer.parseInt(sum) <= 0) {
                    return status(-1, "no fare for " + memo.get("f") + "-" + memo.get("t"));
                }
            }
            memos.addAll(sent);
        }
        JSONArray list = new JSONArray();
        for (Map<String, String> memo : memos) {
            list.put(new JSONObject(memo));
        }
        return status(0, null).put("memos", list);
    }

    private static JSONObject status(int status, String message) throws Exception {
        JSONArray messages = new JSONArray();
        if (message != null) {
            messages.put(message);
        }
        return new JSONObject().put("response_info", new JSONObject().put("status", status).put("messages", messages));
    }
}
