package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

/**
 * The app's server client (the callers in RouteInfoTask and the suggest fetchers name it ApiClient):
 * one instance per background request, leaving the outcome of status-checked requests in
 * responseObjectStatus / errorMessage2 / arrivalName for the screen to show.
 * <p>
 * The statics apiBaseUrl..pendingRequests are the ticket request MaaSWebActivity has in progress:
 * apiBaseUrl holds the code of the ticket being fetched (the last known position is saved under
 * "&lt;code&gt;lat", "&lt;code&gt;lon", "&lt;code&gt;accuracy"), apiVersion its shop product code,
 * appVersion the ticket page's layout name and cachedKeyD its auth type; pendingRequests the ticket
 * codes of a several-ticket request.
 */
public final class ServerRequest {
    public static String apiBaseUrl = "";
    public static String apiVersion = "";
    public static String appVersion = "";
    public static String cachedKeyD = "";
    public static ArrayList<String> pendingRequests;

    /**
     * Basic-auth accounts (host, user, password) of the 8 hosts whose images ask for one (read by
     * the image loader's authenticator, ThrowHelper2 kind 7). The accounts are not in the sources:
     * every entry is empty, so no host matches and no credentials are sent.
     */
    public static final String[][] credentials = {
            {"", "", ""}, {"", "", ""}, {"", "", ""}, {"", "", ""},
            {"", "", ""}, {"", "", ""}, {"", "", ""}, {"", "", ""}};

    /** The account parameters ("&amp;eid=...&amp;ServiceId=...") appended to the app's requests. */
    public static String urlSuffix = "";

    /** Host of the app's signed API (the search CGIs of AppSettings.buildSearchUrl). */
    private static final String API_HOST = "mbapi.transitapp.example/";

    public final Context context;
    /** Status code the last status-checked request left (101: no account to ask with). */
    public int responseObjectStatus;
    /** Message to show for that status ("" when none). */
    public String errorMessage2 = "";
    /** Button text of that message ("" when none). */
    public String arrivalName = "";
    /** Data the last request left for the caller (a redirect target). */
    public String cachedData = "";

    public ServerRequest(Context context) {
        this.context = context;
        urlSuffix = AppSettings.getCommonParams();
    }

    /** Whether the URL goes to the app's signed API, so requests to it carry the X-Api-Token header. */
    public static boolean isApiPath(String url) {
        return url != null && url.contains(API_HOST);
    }

    /**
     * GETs the URL and returns the answer body (gzip unwrapped). kind 0 is a request whose answer
     * the caller reads, 1 one sent for its effect; both are sent the same way. A status other than
     * 200 throws IOException.
     */
    public final BufferedInputStream openStream(int kind, String url) throws IOException {
        HttpURLConnection conn = prepare(url, isApiPath(url) ? AppSettings.buildSignedParams(url) : null);
        conn.setRequestMethod("GET");
        return read(conn);
    }

    /**
     * POSTs the query part of the URL (after "?") as the body, with the given content type, to the
     * URL's path and returns the answer body. kind as for openStream. No caller shows what the last
     * flag changes; the request is sent the same way for both values. A status other than 2xx
     * throws IOException.
     */
    public final BufferedInputStream openPostStream(int kind, String url, String contentType, boolean flag) throws IOException {
        int q = url.indexOf('?');
        String target = q < 0 ? url : url.substring(0, q);
        String body = q < 0 ? "" : url.substring(q + 1);
        HttpURLConnection conn = prepare(target, isApiPath(url) ? AppSettings.buildSignedParams(url) : null);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        conn.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        return read(conn);
    }

    private static HttpURLConnection prepare(String url, String[] signedParams) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url.replaceAll("\\s+", "")).openConnection();
        conn.setRequestProperty("User-Agent", AppSettings.buildUserAgent());
        conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
        conn.setRequestProperty("X-App-Agent", AppSettings.getAppVersionLabel());
        if (signedParams != null && signedParams.length > 1 && !TextUtils.isEmpty(signedParams[1])) {
            conn.setRequestProperty("X-Api-Token", signedParams[1]);
        }
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setDoInput(true);
        return conn;
    }

    private static BufferedInputStream read(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        if (code < 200 || code >= 300) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " " + conn.getURL());
        }
        InputStream in = conn.getInputStream();
        String encoding = conn.getContentEncoding();
        if (encoding != null && encoding.contains("gzip")) {
            in = new GZIPInputStream(in);
        }
        return new BufferedInputStream(in);
    }
}
