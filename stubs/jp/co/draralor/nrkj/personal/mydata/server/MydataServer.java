package jp.co.draralor.nrkj.personal.mydata.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loopback stand-in for the account data API that the personal-data form calls
 * (accounts.example/account/api/getMydata and id.example/account/api/updateMydata): it keeps one
 * account's sex ("m"/"f") and birth date ("yyyyMMdd"), given by the test. getMydata answers them;
 * updateMydata takes the JSON text of its query and keeps its values when the sex is m or f and
 * the birth date eight digits (status_code "0000"), else answers status_code "4000" with a
 * message and keeps nothing.
 */
public class MydataServer {
    private final HttpServer server;
    private String sex;
    private String birthDate;

    public MydataServer(String sex, String birthDate) throws IOException {
        this.sex = sex;
        this.birthDate = birthDate;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/account/api/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String raw = exchange.getRequestURI().getRawQuery();
            byte[] body = answer(path.substring(path.lastIndexOf('/') + 1),
                    raw == null ? "" : URLDecoder.decode(raw, "UTF-8")).getBytes(StandardCharsets.UTF_8);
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

    public synchronized String sex() {
        return sex;
    }

    public synchronized String birthDate() {
        return birthDate;
    }

    private synchronized String answer(String api, String query) {
        try {
            if (api.equals("getMydata")) {
                return status("0000", "").put("sex", sex).put("birth_date", birthDate).toString();
            }
            if (api.equals("updateMydata")) {
                JSONObject data = new JSONObject(query);
                String newSex = data.optString("sex");
                String newBirth = data.optString("birth_date");
                if (!(newSex.equals("m") || newSex.equals("f")) || !newBirth.matches("\\d{8}")) {
                    return status("4000", "invalid sex or birth_date").toString();
                }
                sex = newSex;
                birthDate = newBirth;
                return status("0000", "").toString();
            }
            return status("4040", "unknown api " + api).toString();
        } catch (JSONException e) {
            return "{\"response_info\":{\"status_code\":\"4000\",\"error_message\":\"not JSON\"}}";
        }
    }

    private static JSONObject status(String code, String message) throws JSONException {
        return new JSONObject().put("response_info",
                new JSONObject().put("status_code", code).put("error_message", message).put("request_id", "1"));
    }
}
