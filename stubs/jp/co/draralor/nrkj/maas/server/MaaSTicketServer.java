package jp.co.draralor.nrkj.maas.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loopback stand-in for the MaaS ticket API (https://api-ticket.transitapp.example/jti/api/...),
 * reached through LoopbackRoutes. It answers from the tickets a test gives it, each bought by one
 * account (eid):
 * getPurchasedTicketList lists that account's tickets bought on or after from_date, leaving out
 * the used ones unless with_used=1, sorted by the order parameter ("-inuse,-activate_time,
 * expire_time": a leading '-' sorts downwards), with the count of its used tickets (used_count); getPurchasedTickets gives one ticket (ticket_code)
 * of the account with its detail (its child ticket, its product's options at the shops it can be used at, those shops); getUserStatus
 * answers "000" for an account the server knows; login signs the account in on the asking device (did) and
 * answers "000", unless it is signed in on another device: then "120" (the device change the app asks
 * consent for), or "000" with the account moved to the asking device when chg_did=true; logout signs it out
 * ("000"). The purchase site's qr2ticket.php (https://ticket.transit.example/products/, routed here too) names
 * the account's ticket whose QR data (addQr) is qrdata: its status, ticket_code and child_ticket_product_code,
 * or status "no_ticket". Answers carry "response_info"
 * with status_code "000", or "101" and an error_message for an unknown account, ticket or call.
 * A ticket whose layout the test gave (addLayout) carries that layout's languages and the address
 * of its archive (".../jti/layout/ID.zip"), a zip of the layout's files in a folder named by the layout.
 */
public class MaaSTicketServer {
    private final HttpServer server;
    private final List<JSONObject> tickets = new ArrayList<>();
    private final Map<String, Map<String, String>> layouts = new LinkedHashMap<>();
    private final Map<String, List<String>> layoutLanguages = new LinkedHashMap<>();
    /** The device (did) each account is signed in to MaaS on. */
    public final Map<String, String> devices = new java.util.concurrent.ConcurrentHashMap<>();

    public MaaSTicketServer() throws IOException {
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

    /**
     * A ticket bought by account eid on date (yyyy-MM-dd); status "unused", "activated" (then in use
     * since activateTime, "yyyy-MM-dd HH:mm:ss") or "used". The shops it can be used at are added
     * with addShop.
     */
    public MaaSTicketServer addTicket(String eid, String code, String type, String name, String date, String status, String activateTime) throws Exception {
        JSONObject t = new JSONObject().put("eid", eid).put("ticket_code", code).put("ticket_product_code", "P-" + code)
                .put("ticket_type", type).put("ticket_name", name).put("ticket_name_ja", name).put("purchase_date", date)
                .put("status", status).put("inuse", status.equals("activated") ? "1" : "-")
                .put("activate_time", activateTime == null ? "-" : activateTime).put("expire_time", date + " 23:59:59")
                .put("shops", new JSONArray());
        tickets.add(t);
        return this;
    }

    /**
     * A shop where ticket code can be used, with the product it gives there; the ticket's pages
     * then come in the layout layoutId.
     */
    public MaaSTicketServer addShop(String code, String layoutId, String shopCode, String shopName, String productName) throws Exception {
        for (JSONObject t : tickets) {
            if (t.getString("ticket_code").equals(code)) {
                t.put("layout_id", layoutId);
                t.getJSONArray("shops").put(new JSONObject().put("shop_code", shopCode).put("shop_name", shopName)
                        .put("shop_product_code", shopCode + "-" + code).put("shop_product_name", productName));
            }
        }
        return this;
    }

    /** The QR data printed for ticket code (what qr2ticket.php finds it by). */
    public MaaSTicketServer addQr(String code, String qrData) throws Exception {
        for (JSONObject t : tickets) {
            if (t.getString("ticket_code").equals(code)) {
                t.put("qr", qrData);
            }
        }
        return this;
    }

    /** The kind of ticket code's child ticket (its "type", e.g. RIDE_J), which shows in the ticket's layout. */
    public MaaSTicketServer setChildType(String code, String type) throws Exception {
        for (JSONObject t : tickets) {
            if (t.getString("ticket_code").equals(code)) {
                t.put("child_type", type);
            }
        }
        return this;
    }

    /** The pages of layout id (file name to text), written for the given languages. */
    public MaaSTicketServer addLayout(String id, List<String> languages, Map<String, String> files) {
        layouts.put(id, files);
        layoutLanguages.put(id, languages);
        return this;
    }

    /**
     * The ticket's detail: one child ticket of its product, linked by the product code (also its page's file key),
     * of the kind setChildType gave, shown in the ticket's layout (child_layout_id), and the product's options at its shops.
     */
    private JSONObject detail(JSONObject t) throws Exception {
        String product = t.getString("ticket_product_code");
        JSONObject child = new JSONObject().put("child_ticket_code", t.getString("ticket_code") + "-1")
                .put("type", t.optString("child_type")).put("child_layout_id", t.optString("layout_id"))
                .put("ticket_product_code", product).put("link_key", product).put("file_key", product).put("type_key", "adult")
                .put("ticket_name", t.getString("ticket_name")).put("activate_time", t.getString("activate_time")).put("inuse", t.getString("inuse"));
        JSONArray shops = t.getJSONArray("shops");
        String layout = t.optString("layout_id");
        if (layouts.containsKey(layout)) {
            t = new JSONObject(t.toString()).put("languages", new JSONArray(layoutLanguages.get(layout)))
                    .put("contents_url", "https://api-ticket.transitapp.example/jti/layout/" + layout + ".zip");
        }
        return new JSONObject(t.toString()).put("tickets", new JSONArray().put(child))
                .put("products", new JSONArray().put(new JSONObject().put("ticket_product_code", product).put("options", shops)));
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            Map<String, String> p = new LinkedHashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String kv : (query == null ? "" : query).split("&")) {
                String[] a = kv.split("=", 2);
                p.put(a[0], a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
            }
            String path = exchange.getRequestURI().getPath();
            String layout = path.substring(path.lastIndexOf('/') + 1).replace(".zip", "");
            if (path.contains("/layout/") && layouts.containsKey(layout)) {
                java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
                try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
                    for (Map.Entry<String, String> f : layouts.get(layout).entrySet()) {
                        out.putNextEntry(new java.util.zip.ZipEntry(layout + "/" + f.getKey()));
                        out.write(f.getValue().getBytes(StandardCharsets.UTF_8));
                    }
                }
                exchange.sendResponseHeaders(200, zip.size());
                try (OutputStream out = exchange.getResponseBody()) {
                    zip.writeTo(out);
                }
                return;
            }
            body = answer(path.substring(path.lastIndexOf('/') + 1), p).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            body = new byte[0];
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String call, Map<String, String> p) throws Exception {
        String eid = p.getOrDefault("eid", "");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject t : tickets) {
            if (t.getString("eid").equals(eid)) {
                mine.add(t);
            }
        }
        if (mine.isEmpty()) {
            return status("101", "unknown account");
        }
        if (call.equals("qr2ticket.php")) {
            for (JSONObject t : mine) {
                if (t.optString("qr").equals(p.get("qrdata"))) {
                    return new JSONObject().put("status", t.getString("status")).put("ticket_code", t.getString("ticket_code"))
                            .put("child_ticket_product_code", t.getString("ticket_product_code"));
                }
            }
            return new JSONObject().put("status", "no_ticket");
        }
        if (call.equals("getUserStatus")) {
            return status("000", null);
        }
        if (call.equals("login")) {
            String did = p.getOrDefault("did", "");
            if (devices.containsKey(eid) && !devices.get(eid).equals(did) && !"true".equals(p.get("chg_did"))) {
                return status("120", "signed in on another device");
            }
            devices.put(eid, did);
            return status("000", null);
        }
        if (call.equals("logout")) {
            devices.remove(eid);
            return status("000", null);
        }
        if (call.equals("getPurchasedTicketList")) {
            String from = p.getOrDefault("from_date", "");
            boolean withUsed = "1".equals(p.get("with_used"));
            List<JSONObject> list = new ArrayList<>();
            int used = 0;
            for (JSONObject t : mine) {
                boolean isUsed = t.getString("status").equals("used");
                if (t.getString("purchase_date").compareTo(from) >= 0 && (withUsed || !isUsed)) {
                    list.add(t);
                }
                used += isUsed ? 1 : 0;
            }
            Comparator<JSONObject> order = (a, b) -> 0;
            for (String key : p.getOrDefault("order", "").split(",")) {
                boolean down = key.startsWith("-");
                String field = down ? key.substring(1) : key;
                order = order.thenComparing((a, b) -> (down ? -1 : 1) * a.optString(field).compareTo(b.optString(field)));
            }
            list.sort(order);
            return status("000", null).put("tickets", new JSONArray(list)).put("used_count", used);
        }
        if (call.equals("getPurchasedTickets")) {
            for (JSONObject t : mine) {
                if (t.getString("ticket_code").equals(p.get("ticket_code"))) {
                    return status("000", null).put("ticket", detail(t));
                }
            }
            return status("101", "unknown ticket");
        }
        return status("101", "unknown call");
    }

    private static JSONObject status(String code, String message) throws Exception {
        JSONObject info = new JSONObject().put("status_code", code);
        if (message != null) {
            info.put("error_message", message);
        }
        return new JSONObject().put("response_info", info);
    }
}
