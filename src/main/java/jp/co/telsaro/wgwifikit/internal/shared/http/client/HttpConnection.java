/*
 * Factory interface that creates the connection object of type T used to reach a URL.
 */
package jp.co.telsaro.wgwifikit.internal.shared.http.client;

import java.io.IOException;
import java.net.URL;

/**
 * HTTPコネクションインターフェース
 */
public interface HttpConnection<T> {
    public T open(URL url) throws IOException;
}
