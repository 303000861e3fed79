/*
 * Holds the header map of an HTTP load request; the other constructor arguments are not kept, and
 * idSource is a shared counter starting at zero.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class HttpRequestParams {
    public static final AtomicLong idSource = new AtomicLong();
    final public Map headers;

    public HttpRequestParams(LoadSpec spec, Uri url, Map requestHeaders, long startOffset, long endOffset) {
        headers = requestHeaders;
    }
}
