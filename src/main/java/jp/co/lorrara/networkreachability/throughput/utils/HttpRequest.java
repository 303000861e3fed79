/*
 * Opens an HTTP connection and sends a request body. Callers set headers, body and optionally
 * network, then call openConnection. It returns the connected HttpURLConnection with the body
 * already written, or null if the URL is malformed or an IOException occurs. The constructor fixes
 * usePost to true and useGet to false, so every call sends a POST and writes body.
 */
package jp.co.lorrara.networkreachability.throughput.utils;

import android.net.Network;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;

import jp.co.lorrara.networkreachability.utils.Logger2;

public final class HttpRequest {
    public static final String TAG = "a";
    /**
     * Raw map whose keys and values are cast to String when they are applied as request
     * properties.
     */
    public HashMap headers = null;
    public byte[] body = null;
    /**
     * When set, the connection is opened through this Android Network instead of the default
     * route.
     */
    public Network network = null;
    public final String url;
    public final boolean useGet;
    public final boolean usePost;

    public HttpRequest(String url) {
        this.url = url;
        this.useGet = false;
        this.usePost = true;
    }

    public final HttpURLConnection openConnection() {
        HttpURLConnection httpURLConnection = null;
        URL parsedUrl = null;
        try {
            parsedUrl = new URL(url);
        } catch (MalformedURLException e) {
        }
        if (parsedUrl == null) {
            return null;
        }
        try {
            if (network != null) {
                Logger2.logDebug(TAG, "satelliteNetwork.openConnection");
                httpURLConnection = (HttpURLConnection) network.openConnection(parsedUrl);
            } else {
                httpURLConnection = (HttpURLConnection) parsedUrl.openConnection();
            }
            httpURLConnection.setUseCaches(false);
            // Redirects are not followed, so a 3xx response goes back to the caller.
            httpURLConnection.setInstanceFollowRedirects(false);
            // A zero connect or read timeout means waiting indefinitely.
            httpURLConnection.setConnectTimeout(0);
            httpURLConnection.setReadTimeout(0);
            if (useGet) {
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setDoOutput(false);
            }
            if (usePost) {
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
            }
            if (headers != null) {
                for (String key : (Set<String>) headers.keySet()) {
                    httpURLConnection.setRequestProperty(key, (String) headers.get(key));
                }
            }
            // Headers must be applied before connect; the body is written after it.
            httpURLConnection.connect();
            if (usePost) {
                OutputStream outputStream = httpURLConnection.getOutputStream();
                try {
                    outputStream.write(body);
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
            }
            return httpURLConnection;
        } catch (IOException e) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            return null;
        }
    }
}
