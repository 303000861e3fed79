/*
 * Asks the HTTP endpoint set by setEnv for a short form of a URL, sending it UTF-8 encoded as the
 * "url" parameter. With no endpoint set, a failed encoding or a nonzero statusCode, the URL comes
 * back unchanged.
 */
package jp.co.draralor.wnavimodule.libs.comm;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlShortener {
    static String URL_ShortenUrl;

    public static String getShortenUrl(String url) {
        if (URL_ShortenUrl != null) {
            String qs;
            try {
                qs = "url=" + URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return url;
            }
            HttpReceiver.ResultText res = HttpReceiver.getText(URL_ShortenUrl, qs, TextUtils.UTF8);
            if (res.statusCode == 0) {
                return res.stringResult;
            }
        }
        return url;
    }

    public static void setEnv(String url) {
        URL_ShortenUrl = url;
    }
}
