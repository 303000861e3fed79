package unnamed;



import com.google.android.gms.tasks.OnFailureListener;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Library copies moved unchanged out of MultiTypeHandler, left out of the build: Volley's HurlStack
 * (request body and method, header list, executeRequest over HttpURLConnection). Volley is on the
 * class path whole and no file calls these.
 */
abstract class MultiTypeHandlerLibraryCopies {
    /**
     * setDoOutput must come before getOutputStream, or the connection refuses to open an output
     * stream. A Content-Type the caller already set is kept.
     */
    public static void writeRequestBody(final HttpURLConnection urlConnection, final Owner owner, final byte[] body) throws IOException {
        urlConnection.setDoOutput(true);
        if (!urlConnection.getRequestProperties().containsKey("Content-Type")) {
            urlConnection.setRequestProperty("Content-Type", owner.getBodyContentType());
        }
        final OutputStream stream = new DataOutputStream(urlConnection.getOutputStream());
        stream.write(body);
        stream.close();
    }

    /**
     * The null key that HttpURLConnection uses for the status line is skipped. A header with
     * several values gives one entry per value.
     */
    public static ArrayList toHeaderList(final Map headers) {
        final ArrayList list = new ArrayList<>(headers.size());
        for (final Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
            if (entry.getKey() != null) {
                for (final String value : (List<String>) entry.getValue()) {
                    list.add(new HeaderEntry((String) entry.getKey(), value));
                }
            }
        }
        return list;
    }

    public static void applyRequestMethod(final HttpURLConnection urlConnection, final Owner owner) throws IOException, ExceptionBase {
        // Methods without a body (GET, DELETE, HEAD, OPTIONS, TRACE) return at once. POST, PUT and
        // PATCH with a null body keep the method and write nothing.
        switch (owner.getMethod()) {
            case -1: {
                // For -1, the method is POST only when a post body exists. Otherwise no method is
                // set and the connection keeps its default, GET.
                final byte[] postBody = owner.getPostBody();
                if (postBody != null) {
                    urlConnection.setRequestMethod("POST");
                    writeRequestBody(urlConnection, owner, postBody);
                }
                break;
            }
            case 0: {
                urlConnection.setRequestMethod("GET");
                return;
            }
            case 1: {
                urlConnection.setRequestMethod("POST");
                final byte[] body = owner.getBody();
                if (body != null) {
                    writeRequestBody(urlConnection, owner, body);
                    return;
                }
                break;
            }
            case 2: {
                urlConnection.setRequestMethod("PUT");
                final byte[] body = owner.getBody();
                if (body != null) {
                    writeRequestBody(urlConnection, owner, body);
                    return;
                }
                break;
            }
            case 3: {
                urlConnection.setRequestMethod("DELETE");
                return;
            }
            case 4: {
                urlConnection.setRequestMethod("HEAD");
                return;
            }
            case 5: {
                urlConnection.setRequestMethod("OPTIONS");
                return;
            }
            case 6: {
                urlConnection.setRequestMethod("TRACE");
                return;
            }
            case 7: {
                urlConnection.setRequestMethod("PATCH");
                final byte[] body = owner.getBody();
                if (body != null) {
                    writeRequestBody(urlConnection, owner, body);
                    return;
                }
                break;
            }
            default: {
                // An unknown method is logged, not thrown, so the request goes out with the
                // default method.
                Log2.error("Unknown method type.");
                return;
            }
        }
    }

    public HttpResponse performRequest(final Owner owner, final Map m) throws IOException, ExceptionBase {
    	// Usar HTTPUrlConnection
        final String url = owner.getUrl();
        // The owner's headers are added last, so they win over entries in m with the same key.
        final HashMap m2 = new HashMap<>();
        m2.putAll(m);
        m2.putAll(owner.getHeaders());
        final URL url2 = new URL(url);
        final HttpURLConnection urlConnection = (HttpURLConnection)url2.openConnection();
        // Redirect handling follows the process-wide HttpURLConnection default.
        urlConnection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        int timeoutMs;
        timeoutMs = owner.getTimeoutMs();
        // The owner's single timeout bounds both the connect and each read.
        urlConnection.setConnectTimeout(timeoutMs);
        urlConnection.setReadTimeout(timeoutMs);
        boolean b = false;
        urlConnection.setUseCaches(false);
        urlConnection.setDoInput(true);
        // result is not used
        "https".equals(url2.getProtocol());
        try {
            for (final String key : (Set<String>) m2.keySet()) {
                urlConnection.setRequestProperty(key, (String)m2.get(key));
            }
            applyRequestMethod(urlConnection, owner);
            final int responseCode = urlConnection.getResponseCode();
            if (responseCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            // A body is only returned when one can exist: not for HEAD (method 4), 1xx, 204 or 304
            // responses.
            if (owner.getMethod() != 4 && (100 > responseCode || responseCode >= 200) && responseCode != 204 && responseCode != 304) {
                // the body stream keeps the connection open
                b = true;
                return new HttpResponse(responseCode, toHeaderList(urlConnection.getHeaderFields()), urlConnection.getContentLength(), new ConnectionInputStream(urlConnection));
            }
            // Without a body the length is -1 and the connection is closed in finally.
            return new HttpResponse(responseCode, toHeaderList(urlConnection.getHeaderFields()), -1, null);
        }
        finally {
            // The connection is kept open only when a body stream was handed out. On success
            // without a body and on every exception, it is disconnected here.
            if (!b) {
                urlConnection.disconnect();
            }
        }
    }

}
