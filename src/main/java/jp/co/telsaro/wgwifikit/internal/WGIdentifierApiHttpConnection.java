/*
 * Opens connections for identifier API requests and, for https URLs, pins trust to one
 * certificate. While the Context is still reachable, the certificate is parsed from in-code text
 * into a fresh key store, and that key store backs a TLS socket factory set on the connection. If
 * the URL is not https, the Context has been collected, or any certificate, key store, TLS or I/O
 * step throws, the error is dropped and a default url.openConnection() is returned instead.
 */
package jp.co.telsaro.wgwifikit.internal;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import jp.co.telsaro.wgwifikit.internal.shared.http.client.HttpConnection;

@Deprecated
class WGIdentifierApiHttpConnection implements HttpConnection<HttpURLConnection> {
    /**
     * The Context is held weakly and is only checked for presence; once it is garbage collected,
     * every later call takes the fallback path.
     */
    WGIdentifierApiHttpConnection(final Context context) {
        mContextReference = new WeakReference<>(context);
    }

    @Override
    public HttpURLConnection open(final URL url) throws IOException {
        try {
            final Context context = mContextReference.get();
            if ("https".equals(url.getProtocol()) && context != null) {
                final HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

                // 証明書の読み込み
                final String certificateChain = "".replace("\n ", "\n");
                final CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
                final X509Certificate certificate = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(certificateChain.getBytes()));
                final KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
                // A KeyStore must be loaded before entries can be added; loading with null creates
                // an empty store, so "ca" is its only trusted entry.
                store.load(null, null);
                store.setCertificateEntry("ca", certificate);

                // 証明書の適用
                final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(store);
                final SSLContext sslContext = SSLContext.getInstance("TLS");
                // Only the trust managers are replaced: null key managers send no client
                // certificate, and null randomness uses the default source.
                sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
                connection.setSSLSocketFactory(sslContext.getSocketFactory());

                return connection;
            }
        }
        catch (final CertificateException | KeyStoreException | NoSuchAlgorithmException |
                KeyManagementException | IOException e) {
            // 失敗時は通常の接続にフォールバック
        }
        // Also reached after a caught failure part way through the https branch, in which case a
        // second connection is opened for the same URL.
        return (HttpURLConnection) url.openConnection();
    }

    private final WeakReference<Context> mContextReference;
}
