/*
 * Groups a WebBridge, a WebView and a URL string, all set once in the constructor, with an items
 * list that starts empty.
 */
package unnamed;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;

public final class WebViewHolder {
    public final ArrayList items = new ArrayList();
    public final WebBridge session;
    public final WebView webView;
    public final String url;

    public WebViewHolder(WebBridge webBridge, WebView webViewHolder, String string) {
        new HashMap();
        this.session = webBridge;
        this.webView = webViewHolder;
        this.url = string;
    }
}
