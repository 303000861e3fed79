package jp.co.draralor.nrkj.billing.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loopback stand-in for the purchase screens' registration server ("nplusreg-android"), reached
 * through LoopbackRoutes for ssl.transit-app.example and secure.route-service.example. It answers
 * from what a test gives it:
 * <ul>
 * <li>getkey.cgi (request 32): for the service named by the request's ServiceId, the security key
 * the test registered, sealed as the app stores it (AES with the shared salt, Base64, XOR with the
 * salt), and an account id given to the requesting device (its uuid), numbered in order from 1;
 * an unknown service gets status -1.</li>
 * <li>gettickets.cgi (request 30): the tickets the test added, one a line (id, name, type,
 * detail, extra separated by tabs); with trialmon=1 only the tickets marked as trial.</li>
 * <li>checkdid.cgi (the trial's device check): header X-CGI-Status 0 and "OK" when the request
 * names its device (uuid), else "NG".</li>
 * <li>createuser.cgi (request 47, random=1): a new temporary account (storage id, jid and a
 * random password), answered with X-CGI-Status 0 as the line "term end,storage id,jid,password",
 * the term ending the request's days (default 15) from now ("yyyy/MM/dd HH:mm:ss days"); a request
 * carrying the eid of an account made here gets status 1 and a message line.</li>
 * <li>getenddate.cgi (request 18, the stored-id or jid check): for the account the request names
 * (strg or edata, else jid) the paid term a test set: X-CGI-Status 0, X-User-Cycle/X-User-Auto ("yes" for a
 * term that renews itself) and the line "yyyy-MM-dd HH:mm:ss days left,storage id,1"; an account
 * without a term stays unpaid: status 11 and a message line.</li>
 * <li>addenddate.cgi (request 31, a finished purchase): the purchase (its json's purchaseToken) must
 * be one the test accepted, else status 9 and a message; its days (or mons, 30 days each) are added
 * to the account's term from its end or from now, answered as getenddate.cgi does.</li>

 * <li>reserve.cgi (request 104 and the reservation screen's 115): the reservation codes the test
 * added (addReservation), answered as the XML TicketResponseParser reads: ResultCode OK with the
 * code's state (Reservation: UsedAt, ExpireDate, SupportCount, MailSentCount); mode 2 issues the
 * ticket of a code still unused and unexpired to the account (edata; none: NG) (LimitTime and
 * ToTime: now plus the code's hours) and marks it used, answering the state before; an expired code
 * gets ErrorCode ER22; mode 3 counts a mail to support; an unknown code gets NG with ER21.</li>
 * <li>oidclogin.cgi (request 129, after a Firebase sign-in): the jwt's claims (its base64url
 * payload) name an identity (sub) the test linked (linkIdentity) and are not past exp: status 0;
 * else a refusal with its message. It grants no term: that comes only from getenddate.cgi.</li>
 * </ul>
 * Also routed for the registration pages' hosts ssl.vendor.example and ssl.appvendor.example, and
 * for ssl.routes.example (oidclogin.cgi).
 */
public class PlusRegServer {
    private final HttpServer server;
    private final byte[] salt;
    private final Map<String, String> keys = new LinkedHashMap<>();
    private final Map<String, String> accounts = new LinkedHashMap<>();
    private final List<String[]> tickets = new ArrayList<>();   // id, name, type, detail, extra, trial
    private final List<String> requests = new ArrayList<>();
    private final Map<String, String[]> created = new LinkedHashMap<>();   // storage id -> jid, password
    private final Map<String, long[]> terms = new LinkedHashMap<>();   // strg or jid -> end millis, renews (1)
    private final List<String> accepted = new ArrayList<>();
    private final List<String> identities = new ArrayList<>();

    private final Map<String, Object[]> reservations = new LinkedHashMap<>();   // id -> expiry, hours, support count, mails, used at

    /** salt: the secret the app and this server share (AppConfig.secretSalt()). */
    public PlusRegServer(String salt) throws IOException {
        this.salt = salt.getBytes(StandardCharsets.UTF_8);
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

    /** The security key handed to devices of the service. */
    public PlusRegServer addService(String serviceId, String key) {
        keys.put(serviceId, key);
        return this;
    }

    public PlusRegServer addTicket(String id, String name, String type, String detail, boolean trial) {
        tickets.add(new String[]{id, name, type, detail, "", trial ? "1" : "0"});
        return this;
    }

    /** Gives the account (storage id or jid) a paid term of the days from now. */
    public PlusRegServer setTerm(String account, int days, boolean renews) {
        terms.put(account, new long[]{System.currentTimeMillis() + days * 86400000L, renews ? 1 : 0});
        return this;
    }

    /** Lets the purchase with this purchase token pay (addenddate.cgi). */
    public PlusRegServer acceptPurchase(String purchaseToken) {
        accepted.add(purchaseToken);
        return this;
    }

    /** Links the sign-in identity (a Firebase id token's sub) to an account. */
    public PlusRegServer linkIdentity(String subject) {
        identities.add(subject);
        return this;
    }

    /** A reservation code valid until expireDate ("yyyy-MM-dd HH:mm:ss") whose ticket lasts hours. */
    public PlusRegServer addReservation(String id, String expireDate, int hours, int supportCount) {
        reservations.put(id, new Object[]{expireDate, hours, supportCount, 0, 0L});
        return this;
    }

    /** The jid and password of the temporary account made under the storage id, or null. */
    public String[] createdAccount(String storageId) {
        return created.get(storageId);
    }

    /** The paths asked so far, in order. */
    public List<String> requests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path.substring(path.lastIndexOf('/') + 1));
        byte[] body;
        int code = 200;
        try {
            Map<String, String> p = new LinkedHashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String kv : (query == null ? "" : query).split("&")) {
                String[] a = kv.split("=", 2);
                p.put(a[0], a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
            }
            if (path.endsWith("/getkey.cgi")) {
                body = key(p).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("/gettickets.cgi")) {
                body = tickets(p).getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("/checkdid.cgi")) {
                exchange.getResponseHeaders().add("X-CGI-Status", "0");
                body = (p.getOrDefault("uuid", "").isEmpty() ? "NG" : "OK").getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("/createuser.cgi")) {
                body = createUser(exchange, p).getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("/getenddate.cgi") || path.endsWith("/addenddate.cgi")) {
                body = endDate(exchange, p, path.endsWith("/addenddate.cgi")).getBytes(StandardCharsets.UTF_8);

            } else if (path.endsWith("/oidclogin.cgi")) {
                body = oidcLogin(p).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("/reserve.cgi")) {
                body = reserve(p).getBytes(StandardCharsets.UTF_8);
            } else {
                code = 404;
                body = new byte[0];
            }
        } catch (Exception e) {
            code = 500;
            body = new byte[0];
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject key(Map<String, String> p) throws Exception {
        String key = keys.get(p.getOrDefault("ServiceId", ""));
        if (key == null) {
            return new JSONObject().put("response_info", new JSONObject().put("status", -1)
                    .put("messages", new JSONArray().put("unknown service " + p.get("ServiceId"))));
        }
        String device = p.getOrDefault("uuid", "");
        if (!accounts.containsKey(device)) {
            accounts.put(device, "A" + (accounts.size() + 1));
        }
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(salt, "AES"));
        byte[] sealed = Base64.getEncoder().encode(cipher.doFinal(key.getBytes(StandardCharsets.UTF_8)));
        for (int i = 0; i < sealed.length; i++) {
            sealed[i] ^= salt[i % salt.length];
        }
        return new JSONObject().put("response_info", new JSONObject().put("status", 0).put("messages", new JSONArray()))
                .put("key", new String(sealed, StandardCharsets.US_ASCII)).put("account_id", accounts.get(device));
    }

    private String createUser(HttpExchange exchange, Map<String, String> p) {
        String[] holder = created.get(p.getOrDefault("eid", ""));
        if (holder != null) {
            exchange.getResponseHeaders().add("X-CGI-Status", "1");
            return "already registered as " + holder[0];
        }
        String storageId = "T" + (created.size() + 1);
        String jid = "tmp" + (created.size() + 1);
        String password = java.util.UUID.randomUUID().toString().substring(0, 8);
        created.put(storageId, new String[]{jid, password});
        int days = Integer.parseInt(p.getOrDefault("days", "15"));
        String end = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                .format(new java.util.Date(System.currentTimeMillis() + days * 86400000L));
        exchange.getResponseHeaders().add("X-CGI-Status", "0");
        return end + " " + days + "," + storageId + "," + jid + "," + password;
    }

    private String endDate(HttpExchange exchange, Map<String, String> p, boolean add) throws Exception {
        String storageId = p.getOrDefault("strg", p.getOrDefault("edata", ""));
        String account = storageId.isEmpty() ? p.getOrDefault("jid", "") : storageId;
        long[] term = terms.get(account);
        if (add) {
            String token = new JSONObject(p.getOrDefault("json", "{}")).optString("purchaseToken");
            if (!accepted.remove(token)) {
                exchange.getResponseHeaders().add("X-CGI-Status", "9");
                return "purchase " + token + " is not paid";
            }
            long days = p.containsKey("days") ? Long.parseLong(p.get("days")) : 30L * Long.parseLong(p.getOrDefault("mons", "1"));
            long from = term == null ? System.currentTimeMillis() : Math.max(term[0], System.currentTimeMillis());
            term = new long[]{from + days * 86400000L, term == null ? 0 : term[1]};
            terms.put(account, term);
        }
        if (term == null) {
            exchange.getResponseHeaders().add("X-CGI-Status", "11");
            return "no paid period for " + account;
        }
        String renews = term[1] == 1 ? "yes" : "no";
        exchange.getResponseHeaders().add("X-CGI-Status", "0");
        exchange.getResponseHeaders().add("X-User-Cycle", renews);
        exchange.getResponseHeaders().add("X-User-Auto", renews);
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(term[0])) + " "
                + (term[0] - System.currentTimeMillis() + 86399999L) / 86400000L + "," + storageId + ",1";
    }

    private JSONObject oidcLogin(Map<String, String> p) throws Exception {
        String[] jwt = p.getOrDefault("jwt", "").split("\\.");
        JSONObject claims = new JSONObject(jwt.length < 2 ? "{}" : new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8));
        String refusal = claims.optLong("exp") * 1000 < System.currentTimeMillis() ? "the sign-in token has expired"
                : identities.contains(claims.optString("sub")) ? null : "no account is linked to " + claims.optString("email", claims.optString("phone_number"));
        return new JSONObject().put("response_info", new JSONObject().put("status", refusal == null ? 0 : 1)
                .put("messages", refusal == null ? new JSONArray() : new JSONArray().put(refusal)));
    }

    private synchronized String reserve(Map<String, String> p) {
        Object[] r = reservations.get(p.getOrDefault("ReservationId", ""));
        boolean noAccount = "2".equals(p.get("mode")) && p.getOrDefault("edata", "").isEmpty();
        if (r == null || noAccount) {
            return "<Response><ResultInformation><ResultCode>NG</ResultCode></ResultInformation><DetailedInformation><ErrorCode>ER21</ErrorCode><ErrorText>"
                    + (noAccount ? "no account" : "unknown reservation " + p.get("ReservationId")) + "</ErrorText></DetailedInformation></Response>";
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long usedAt = (Long) r[4];
        boolean expired = ((String) r[0]).compareTo(format.format(new java.util.Date())) < 0;
        String limit = "";
        if ("2".equals(p.get("mode")) && usedAt == 0 && !expired) {
            limit = format.format(new java.util.Date(System.currentTimeMillis() + (Integer) r[1] * 3600000L));
            r[4] = System.currentTimeMillis();
        } else if ("3".equals(p.get("mode"))) {
            r[3] = (Integer) r[3] + 1;
        }
        return "<Response><ResultInformation><ResultCode>OK</ResultCode></ResultInformation>"
                + (expired ? "<DetailedInformation><ErrorCode>ER22</ErrorCode><ErrorText>expired</ErrorText></DetailedInformation>" : "")
                + "<ResultData><TicketInformation><LimitTime>" + limit + "</LimitTime><HaveTicketCount>0</HaveTicketCount>"
                + "<AddRemainTimeFlg>0</AddRemainTimeFlg></TicketInformation><PaymentInformation><PaymentId>0</PaymentId><ToTime>" + limit
                + "</ToTime></PaymentInformation><Reservation><UsedAt>" + usedAt + "</UsedAt><ExpireDate>" + r[0] + "</ExpireDate><SupportCount>"
                + r[2] + "</SupportCount><MailSentCount>" + r[3] + "</MailSentCount></Reservation></ResultData></Response>";
    }

    private String tickets(Map<String, String> p) {
        boolean trialOnly = "1".equals(p.get("trialmon"));
        StringBuilder answer = new StringBuilder();
        for (String[] t : tickets) {
            if (!trialOnly || t[5].equals("1")) {
                answer.append(String.join("\t", t[0], t[1], t[2], t[3], t[4])).append('\n');
            }
        }
        return answer.toString();
    }
}
