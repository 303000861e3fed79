/*
 * Base class for captive-portal login flows. The public login sends a no-redirect GET to a
 * plain-HTTP connectivity check. A 204, or a 200 with no body, means access already works;
 * otherwise the body text and the unescaped Location header go to the subclass's abstract login.
 * Subclasses send every request through sendRequest and redirect, which share one
 * ConnectionWithNetwork bound to the optional Network.
 */
package jp.co.telsaro.wgwifikit.internal.captiveportal;

import android.net.Network;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import jp.co.telsaro.wgwifikit.internal.WGLog;
import jp.co.telsaro.wgwifikit.internal.shared.http.HttpRequest;
import jp.co.telsaro.wgwifikit.internal.shared.http.HttpRequestMethod;
import jp.co.telsaro.wgwifikit.internal.shared.http.HttpResponse;
import jp.co.telsaro.wgwifikit.internal.shared.http.client.HttpConnection;
import jp.co.telsaro.wgwifikit.internal.shared.http.client.urlconnection.HttpURLConnectionClient;

abstract class WGCaptivePortalLogin {

    static final String TAG = "WGCaptivePortalLogin";

    static final String URL_CHECK_INTERNET_ACCESS_HTTP = "http://google.com/generate_204";

    private final HttpConnection<HttpURLConnection> mConnection;


    WGCaptivePortalLogin(@Nullable final Network network) {
        this.mConnection = new ConnectionWithNetwork(network);
    }


    /**
     * <p>認証
     *
     * <p>インターネットへの疎通確認を行う
     */
    @Nullable
    WGCaptivePortal.Code login(
            @NonNull final String username,
            @NonNull final String password
    ) {

        try {
            // Redirects are disabled so the portal's Location header stays readable. The probe
            // gives up after 5 seconds.
            final HttpRequest req = new HttpRequest.Builder()
                    .url(new URL(URL_CHECK_INTERNET_ACCESS_HTTP))
                    .timeoutMilliSeconds(5 * 1000)
                    .allowRedirect(false)
                    .method(HttpRequestMethod.GET)
                    .userAgent(this.userAgent())
                    .build();
            final HttpResponse resp = this.sendRequest(req);

            // インターネットへ接続できた場合（ログイン済みもしくはCATIVE_PORTALでない場合）
            if (resp.status().isNoContent()) {
                return WGCaptivePortal.Code.ALREADY_LOGGED_IN;
            }

            // 200でbodyが空の場合もログイン済みとみなす
            if (resp.status().isOk() && resp.body().contents() == null) {
                return WGCaptivePortal.Code.ALREADY_LOGGED_IN;
            }

            // パース用
            final String content = resp.body().contentsText();

            // redirect URL用、"&amp;"は"&"に置き換え
            URL redirectUrl = null;
            if (!TextUtils.isEmpty(resp.header().location())) {
                String href = resp.header().location();
                if (href != null) {
                    href = href.replace("&amp;", "&");
                }
                redirectUrl = new URL(href);
            }

            // A null body text becomes an empty string, so subclasses always receive a non-null
            // html argument.
            return this.login(null != content ? content : "", redirectUrl, username, password);

        } catch (Exception e) {
            WGLog.error(
                    TAG,
                    "login(): failed to check internet access - ", e);
            // Any exception from the probe, the Location parsing or the subclass login ends up
            // here as NETWORK_ERROR.
            return WGCaptivePortal.Code.NETWORK_ERROR;
        }
    }

    /**
     * <p>リダイレクトを追従する
     */
    @NonNull
    HttpResponse redirect(
            @NonNull final HttpResponse parent,
            @IntRange(from = 0) final Integer maxRedirectCount
    ) {

        // リダイレクト設定
        HttpResponse resp = parent;

        try {

            Integer redirectCount = 0;

            // リダイレクトなし、もしくは、制限を超えた場合はループを抜ける
            while (resp.status().isRedirect()) {

                // The count rises before the limit check. With a maximum of 10, at most 10 more
                // requests are sent and an eleventh redirect is returned unchanged; with 0, none
                // are followed. A redirect without a Location also stops the loop.
                redirectCount += 1;

                if (redirectCount > maxRedirectCount
                        || TextUtils.isEmpty(resp.header().location())) {
                    break;
                }

                WGLog.debug(TAG, "redirect(): to "
                        + resp.header().location());

                // リダイレクトして新たに送信
                final HttpRequest reqFinal = new HttpRequest.Builder()
                        .url(new URL(resp.header().location()))
                        .timeoutMilliSeconds(30 * 1000)
                        .allowRedirect(false)
                        .method(HttpRequestMethod.GET)
                        .userAgent(userAgent())
                        .build();
                // Each hop is a new no-redirect GET with a 30 second timeout, and Location is
                // parsed as an absolute URL.
                resp = sendRequest(reqFinal);
            }

        } catch (Exception ee) {
            // Errors are only logged. The caller gets the last response received, which may still
            // be a redirect.
            WGLog.error(
                    TAG,
                    "redirect(): failed to follow redirect - ", ee);
        }

        return resp;
    }

    @NonNull
    HttpResponse sendRequest(@NonNull final HttpRequest request) throws IOException {
        // A new client is built for each request, but all of them share the same connection
        // factory and so the same Network.
        final HttpURLConnectionClient client = new HttpURLConnectionClient(this.mConnection);
        return client.send(request);
    }


    protected abstract WGCaptivePortal.Code login(
            @NonNull final String html,
            @Nullable final URL redirectUrl,
            @NonNull final String username,
            @NonNull final String password
    );

    @NonNull
    String charset() {
        return "UTF-8";
    }

    @Nullable
    String userAgent() {
        // Returns null by default; every request built in these classes passes this value to the
        // builder.
        return null;
    }


    /**
     * When a Network is set, connections open through Network.openConnection, which sends the
     * traffic over that network instead of the default route.
     */
    private static final class ConnectionWithNetwork implements HttpConnection<HttpURLConnection> {

        private final Network mNetwork;

        ConnectionWithNetwork(@Nullable final Network network) {
            this.mNetwork = network;
        }

        @NonNull
        @Override
        public HttpURLConnection open(
                @NonNull final URL url
        ) throws IOException {

            try {

                if (null != this.mNetwork) {
                    if ("https".equals(url.getProtocol())) {
                        return (HttpsURLConnection)this.mNetwork.openConnection(url);
                    }
                    return (HttpURLConnection)this.mNetwork.openConnection(url);
                }

                if ("https".equals(url.getProtocol())) {
                    return (HttpsURLConnection)url.openConnection();
                }

            } catch (Exception e) {

                // If opening through the Network throws, or no Network is set, the code falls back
                // to url.openConnection on the default route.
                WGLog.error(TAG,
                        "open(): failed to open connection, fallback default - ", e);
            }

            return (HttpURLConnection)url.openConnection();
        }
    }

}
