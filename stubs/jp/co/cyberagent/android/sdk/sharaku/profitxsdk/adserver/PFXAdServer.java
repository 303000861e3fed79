// Replacement for the header-bidding ad server, run on loopback by the tests and the start command.
// It reads the bid request that the SDK's creators put into the pfx_req_* cookies (URL-encoded
// JSON) and answers one bid computed from it; without app or device data it answers 204 (no bid).
// Point the SDK at it with -Dprofitx.adserver.url=<url()>.
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PFXAdServer {
    private final HttpServer server;

    public PFXAdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public PFXAdServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> cookies = new HashMap<>();
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String pair : header.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    cookies.put(pair.substring(0, eq).trim(), URLDecoder.decode(pair.substring(eq + 1).trim(), "UTF-8"));
                }
            }
        }
        byte[] body;
        int status;
        try {
            JSONObject bid = bid(cookies);
            status = bid == null ? 204 : 200;
            body = bid == null ? new byte[0] : bid.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            status = 400;
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The price starts at 0.50; a device that allows tracking (dnt 0) with an ad id doubles it,
     * and each extended id of the user adds 0.10. The creative fits the screen width in dp, at
     * most 320, with a 320:50 ratio.
     */
    static JSONObject bid(Map<String, String> cookies) throws JSONException {
        if (!cookies.containsKey("pfx_req_app") || !cookies.containsKey("pfx_req_device")) {
            return null;
        }
        JSONObject app = new JSONObject(cookies.get("pfx_req_app"));
        JSONObject device = new JSONObject(cookies.get("pfx_req_device"));
        JSONObject ext = new JSONObject(cookies.getOrDefault("pfx_req_ext", "{}"));
        JSONObject user = new JSONObject(cookies.getOrDefault("pfx_req_user", "{}"));
        double price = 0.5;
        if (device.optInt("dnt", 1) == 0 && device.has("ifa")) {
            price *= 2;
        }
        JSONArray eids = user.optJSONArray("eids");
        price += 0.1 * (eids == null ? 0 : eids.length());
        double ratio = device.optDouble("pxratio", 1.0);
        int widthDp = (int) Math.min(320, device.optInt("w") / (ratio > 0 ? ratio : 1.0));
        return new JSONObject()
                .put("bundle", app.getString("bundle"))
                .put("sdk_ver", ext.optString("sdk_ver"))
                .put("price", Math.round(price * 100) / 100.0)
                .put("w", widthDp)
                .put("h", widthDp * 50 / 320)
                .put("adm", "<div class=\"pfx-ad\" data-bundle=\"" + app.getString("bundle") + "\"></div>");
    }
}
