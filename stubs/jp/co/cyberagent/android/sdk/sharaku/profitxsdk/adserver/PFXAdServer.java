// Replacement for the ad servers, run on loopback by the tests and the start command:
// - the header-bidding ad server: it reads the bid request that the SDK's creators put into the
//   pfx_req_* cookies (URL-encoded JSON) and answers one bid computed from it; without app or
//   device data it answers 204 (no bid). Its ad page (/tags/<tagId>/pfx_webview.html,
//   /media/<m>/pages/<p>/pfx_webview.html) holds that bid and ends, as the ad page's script does,
//   by navigating to the SDK's pfx-ad-rendered: signal, or to pfx-ad-res: when there is no bid.
//   An ad roll's call (its pfx_req_adroll cookie) gets the creative of its room and ad break.
//   Point the SDK at it with -Dprofitx.adserver.url=<url()>.
// - the house-ad server (/b3/cgi/barapi.cgi): a text banner made of the request's keywords,
//   linking to a click URL of the slot; no banner type when no keyword is given.
//   Point the house banner at it with -Ddraralor.housead.url=<url()>.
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
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status;
        String type = "application/json";
        try {
            if (path.startsWith("/b3/cgi/barapi.cgi")) {
                type = "text/xml";
                status = 200;
                body = houseBanner(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("/pfx_webview.html")) {
                type = "text/html";
                status = 200;
                body = adPage(bid(cookies)).getBytes(StandardCharsets.UTF_8);
            } else {
                JSONObject bid = bid(cookies);
                status = bid == null ? 204 : 200;
                body = bid == null ? new byte[0] : bid.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            status = 400;
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    /**
     * The ad page of a slot: the bid's markup, then the signal the SDK's web view listens for.
     */
    static String adPage(JSONObject bid) throws JSONException {
        if (bid == null) {
            return "<html><body><script>location.href = \"pfx-ad-res://noad\";</script></body></html>";
        }
        return "<html><body style=\"width:" + bid.getInt("w") + "px;height:" + bid.getInt("h") + "px\">"
                + bid.getString("adm") + "<script>location.href = \"pfx-ad-rendered://price/" + bid.getDouble("price")
                + "\";</script></body></html>";
    }

    /**
     * A text banner of the non-empty keywords, one a line ("|"), whose link names the slot; with
     * no keyword the banner has no type, which the house banner treats as no ad.
     */
    String houseBanner(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"kwd1", "kwd2", "kwd3", "kwd4"}) {
            String keyword = params.get(key);
            if (keyword != null && !keyword.isEmpty()) {
                text.append(text.length() > 0 ? "|" : "").append(keyword.replace("&", "&amp;").replace("<", "&lt;"));
            }
        }
        String type = text.length() > 0 ? "text" : "";
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><banner><btype>" + type + "</btype>"
                + "<btext><![CDATA[" + text + "]]></btext>"
                + "<ahref><![CDATA[" + url() + "/b3/cgi/click.cgi?s=" + params.getOrDefault("s", "") + "]]></ahref></banner>";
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
        // an ad roll's call names its room and ad break: the creative is the one of that break
        JSONObject adRoll = new JSONObject(cookies.getOrDefault("pfx_req_adroll", "{}"));
        String adBreak = adRoll.has("ad_break_id")
                ? " data-room=\"" + adRoll.getString("room_id") + "\" data-ad-break=\"" + adRoll.getString("ad_break_id") + "\"" : "";
        return new JSONObject()
                .put("bundle", app.getString("bundle"))
                .put("sdk_ver", ext.optString("sdk_ver"))
                .put("price", Math.round(price * 100) / 100.0)
                .put("w", widthDp)
                .put("h", widthDp * 50 / 320)
                .put("adm", "<div class=\"pfx-ad\" data-bundle=\"" + app.getString("bundle") + "\"" + adBreak + "></div>");
    }
}
