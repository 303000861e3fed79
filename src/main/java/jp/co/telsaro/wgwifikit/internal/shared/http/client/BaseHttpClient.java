/*
 * Base for HTTP clients that get their connection objects from a replaceable HttpConnection
 * factory. It also has a close helper that ignores null and swallows IOException.
 */
package jp.co.telsaro.wgwifikit.internal.shared.http.client;

import java.io.Closeable;
import java.io.IOException;
import java.net.URL;

/**
 * 共通の基本クラス
 */
public abstract class BaseHttpClient<Connection> implements HttpClient {
    private HttpConnection<Connection> mConnection;

    protected static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public BaseHttpClient(HttpConnection<Connection> connection) {
        mConnection = connection;
    }

    /**
     * @param url URL
     * @return コネクション
     * @throws IOException
     */
    protected Connection open(URL url) throws IOException {
        // Uses whichever factory was set last, so setConnection affects the next open() but not
        // connections already made.
        return mConnection.open(url);
    }

    public void setConnection(HttpConnection<Connection> connection) {
        mConnection = connection;
    }
}
