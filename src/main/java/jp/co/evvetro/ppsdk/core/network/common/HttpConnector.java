/*
 * Opens a GET connection to the given URL with one-minute read and connect timeouts. When the
 * system http.agent property is non-empty, it is copied into the User-Agent header. The connection
 * is already connected when it is returned, and any failure while opening gives null instead of an
 * exception.
 */
package jp.co.evvetro.ppsdk.core.network.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

public abstract class HttpConnector {

    @Nullable
    public static HttpURLConnection openConnection3(@NonNull String url) {
        HttpURLConnection urlConnection = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setReadTimeout(60_000);
            conn.setConnectTimeout(60_000);
            conn.setRequestMethod("GET");
            try {
                // If reading the property fails, only the header is skipped and the request still
                // goes ahead.
                String userAgent = System.getProperty("http.agent");
                if (!TextUtils.isEmpty(userAgent)) {
                    conn.setRequestProperty("User-Agent", userAgent);
                }
            } catch (Exception ignore) {
                ignore.getMessage();
            }
            Objects.toString(conn.getRequestProperties());
            conn.connect();
            urlConnection = conn;
        } catch (Exception exception) {
            exception.printStackTrace();
            exception.getMessage();
        }
        return urlConnection;
    }

}
