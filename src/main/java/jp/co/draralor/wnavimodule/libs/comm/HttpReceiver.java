package jp.co.draralor.wnavimodule.libs.comm;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP 取得。The requests, results and timeout setting are those of the account library's
 * receiver; this name adds the form POST with request headers.
 */
public class HttpReceiver extends jp.co.draralor.wnavimodule.libs.account.HttpReceiver {

    /**
     * Posts the parameters as a form (encoded in the given encoding) with the request headers, and
     * returns the answer's text in that encoding.
     */
    public static ResultText getText(String url, Map<String, String> headers, Map<String, String> params,
                                     String encoding, int timeout) {
        ResultText result = new ResultText();
        result.statusCode = STATUS_ERROR;
        result.stringResult = "";
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), encoding)).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), encoding));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
            for (Map.Entry<String, String> e : headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(encoding));
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int len; (len = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, len);
                    }
                    result.stringResult = new String(bytes.toByteArray(), encoding);
                }
                result.statusCode = STATUS_OK;
                result.cgiStatusCode = conn.getHeaderFieldInt("X-CGI-Status", 99999);
            } else if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                result.statusCode = STATUS_NOT_FOUND;
            }
        } catch (java.net.SocketTimeoutException e) {
            result.statusCode = STATUS_TIMEOUT;
        } catch (Exception e) {
            result.statusCode = STATUS_ERROR;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
}
