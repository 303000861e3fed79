package jp.co.draralor.nrkj.user.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loopback stand-in for the login-information reissue CGI that the password request screen calls
 * (ssl.service.example/nrs/jidref.cgi?mail=…&sendmail=1). It knows the accounts a test gives (mail
 * address and login id); for a known address with sendmail=1 it "mails" the login id (kept for the
 * test to read) and answers response_info status 0; an unknown address gets status 1 with a
 * message. Answers are the JSON the app's request reads (response_info: status, messages).
 */
public class LoginInfoServer {
    private final HttpServer server;
    private final Map<String, String> accounts = new HashMap<>();
    private final List<String> mailed = new ArrayList<>();

    public LoginInfoServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/nrs/jidref.cgi", exchange -> {
            byte[] body = answer(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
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

    /** An account whose login id may be reissued to its address. */
    public synchronized void addAccount(String mail, String jid) {
        accounts.put(mail, jid);
    }

    /** The "mails" sent, as "address:login id". */
    public synchronized List<String> mailed() {
        return new ArrayList<>(mailed);
    }

    private synchronized String answer(Map<String, String> q) {
        String mail = q.get("mail");
        String jid = mail == null ? null : accounts.get(mail);
        if (jid == null) {
            return status(1, "No account is registered with this mail address.");
        }
        if ("1".equals(q.get("sendmail"))) {
            mailed.add(mail + ":" + jid);
        }
        return status(0, null);
    }

    private static String status(int status, String message) {
        JSONObject info = new JSONObject();
        try {
            info.put("status", status);
            info.put("messages", message == null ? new JSONArray() : new JSONArray().put(message));
            return new JSONObject().put("response_info", info).toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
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
}
