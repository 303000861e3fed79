/*
 * Logs in to a WISPr captive portal over the given Android network and maps the outcome to a Code.
 * login() first finds the WISPr login URL. It looks for a Redirect or Proxy reply in the page
 * HTML, then for a loginurl parameter in the redirect URL's query, and refetches that URL when
 * neither gives one. It then posts the user name and password as a form and follows the
 * Authentication, AuthenticationPoll or PollNotification reply chain, waiting and fetching result
 * URLs until a success or failure code appears. mWISPrVersion is shared state: handleRedirect sets
 * it during the URL lookup and login reads it afterwards to pick the form fields, so the lookup
 * must come first.
 */
package jp.co.telsaro.wgwifikit.internal.captiveportal;

import android.net.Network;
import android.text.TextUtils;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.Charset;

import jp.co.telsaro.wgwifikit.internal.WGLog;
import jp.co.telsaro.wgwifikit.internal.captiveportal.WGCaptivePortal.Code;
import jp.co.telsaro.wgwifikit.internal.captiveportal.wispr.WISPrReply;
import jp.co.telsaro.wgwifikit.internal.captiveportal.wispr.WISPrReplyAuthentication;
import jp.co.telsaro.wgwifikit.internal.captiveportal.wispr.WISPrReplyAuthenticationPoll;
import jp.co.telsaro.wgwifikit.internal.captiveportal.wispr.WISPrReplyPollNotification;
import jp.co.telsaro.wgwifikit.internal.captiveportal.wispr.WISPrReplyProxy;
import jp.co.telsaro.wgwifikit.internal.captiveportal.wispr.WISPrReplyRedirect;
import jp.co.telsaro.wgwifikit.internal.shared.http.HttpRequest;
import jp.co.telsaro.wgwifikit.internal.shared.http.HttpRequestMethod;
import jp.co.telsaro.wgwifikit.internal.shared.http.HttpResponse;
import jp.co.telsaro.wgwifikit.internal.shared.http.encoder.DefaultURLEncoder;

final class WGCaptivePortalLoginWISPr extends WGCaptivePortalLogin {
    private final String mUserAgent;
    /**
     * Starts at "1.0" and is rewritten only by handleRedirect. Any value beginning with "1."
     * selects the older form fields in login.
     */
    private String mWISPrVersion;
    /**
     * Built from the superclass charset() at construction. It decodes URLs taken from WISPr
     * replies and encodes query values and form fields.
     */
    private DefaultURLEncoder mEncoder;

    WGCaptivePortalLoginWISPr(Network network, String userAgent) {
        super(network);
        mUserAgent = userAgent;
        mWISPrVersion = "1.0";
        mEncoder = new DefaultURLEncoder(Charset.forName(charset()));
    }

    /**
     * Sleeps for whole seconds, and a null or non-positive value means no wait; for example, 3
     * becomes Thread.sleep(3000). On interrupt it logs, sets the thread's interrupt flag again so
     * callers can still see it, and returns early so the request goes ahead.
     */
    private void delay(BigInteger delaySeconds, String func) {
        try {
            delaySeconds = (delaySeconds != null) ? delaySeconds : BigInteger.valueOf(0);
            if (delaySeconds.intValue() > 0) {
                Thread.sleep(delaySeconds.intValue() * 1000);
            }
        } catch (InterruptedException e) {
            WGLog.debug(TAG, func + "(): failed to wait.");
            Thread.currentThread().interrupt();
        }
    }

    /**
     * LoginSucceeded gives NO_ERROR and LoginFailed gives AUTHENTICATION_FAILED. DeprecatedCode
     * makes it wait, fetch loginResultUrl and hand the new body to the matching handler, recursing
     * while the server keeps replying. Any other code, a non-OK status, or a body of none of the
     * three kinds gives INTERNAL_ERROR.
     */
    private Code handleAuthentication(String text) throws IOException {
        WISPrReplyAuthentication reply = new WISPrReplyAuthentication.Builder()
                .text(text)
                .build();

        if (reply.responseCode() == WISPrReply.ResponseCode.LoginSucceeded) {
            return Code.NO_ERROR;
        } else if (reply.responseCode() == WISPrReply.ResponseCode.LoginFailed) {
            return Code.AUTHENTICATION_FAILED;
        } else if (reply.responseCode() == WISPrReply.ResponseCode.DeprecatedCode) {
            delay(reply.delaySeconds(), "handleAuthentication");
            final String decoded = mEncoder.decode(reply.loginResultUrl());
            // The URL comes from an XML reply and may still hold escaped ampersands, so
            // "a?x=1&amp;y=2" becomes "a?x=1&y=2". If decode returns null, building the URL
            // throws, and login's catch turns that into INTERNAL_ERROR.
            URL url = new URL(decoded != null ? decoded.replace("&amp;", "&") : decoded);
            // Redirects are turned off in the request so a redirect status can be handed to
            // redirect() explicitly, with 10 as its second argument.
            final HttpResponse response1 = sendRequest(new HttpRequest.Builder()
                    .url(url).allowRedirect(false).method(HttpRequestMethod.GET)
                    .userAgent(userAgent()).build());
            final HttpResponse response2 = (response1.status().isRedirect())
                    ? redirect(response1, 10) : response1;
            if (!response2.status().isOk()) {
                return Code.INTERNAL_ERROR;
            }
            final String text2 = response2.body().contentsText();
            WGLog.debug(TAG, "handleAuthentication(): response - " + text2);
            if (WISPrReply.isReplyAuthentication(text2)) {
                return handleAuthentication(text2);
            } else if (WISPrReply.isReplyAuthenticationPoll(text2)) {
                return handleAuthenticationPoll(text2);
            } else if (WISPrReply.isReplyPollNotification(text2)) {
                return handlePollNotification(text2);
            }
        }

        return Code.INTERNAL_ERROR;
    }

    /**
     * LoginSucceeded gives NO_ERROR, and NoError ends with AUTHENTICATION_FAILED without any
     * request. Any other code waits, fetches loginResultUrl, and recurses only on an
     * Authentication or AuthenticationPoll body. A PollNotification body here ends in
     * AUTHENTICATION_FAILED, and a non-OK status gives INTERNAL_ERROR.
     */
    private Code handleAuthenticationPoll(String text) throws IOException {
        WISPrReplyAuthenticationPoll reply = new WISPrReplyAuthenticationPoll.Builder()
                .text(text)
                .build();

        if (reply.responseCode() == WISPrReply.ResponseCode.LoginSucceeded) {
            return Code.NO_ERROR;
        } else if (reply.responseCode() != WISPrReply.ResponseCode.NoError) {
            delay(reply.delaySeconds(), "handleAuthenticationPoll");
            final String decoded = mEncoder.decode(reply.loginResultUrl());
            URL url = new URL(decoded != null ? decoded.replace("&amp;", "&") : decoded);
            final HttpResponse response1 = sendRequest(new HttpRequest.Builder()
                    .url(url).allowRedirect(false).method(HttpRequestMethod.GET)
                    .userAgent(userAgent()).build());
            final HttpResponse response2 = (response1.status().isRedirect())
                    ? redirect(response1, 10) : response1;
            if (!response2.status().isOk()) {
                return Code.INTERNAL_ERROR;
            }
            final String text2 = response2.body().contentsText();
            WGLog.debug(TAG, "handleAuthenticationPoll(): response - " + text2);
            if (WISPrReply.isReplyAuthentication(text2)) {
                return handleAuthentication(text2);
            } else if (WISPrReply.isReplyAuthenticationPoll(text2)) {
                return handleAuthenticationPoll(text2);
            }
        }

        return Code.AUTHENTICATION_FAILED;
    }

    /**
     * Same flow as handleAuthenticationPoll, except that the follow-up body it accepts is
     * Authentication or PollNotification instead of AuthenticationPoll.
     */
    private Code handlePollNotification(String text) throws IOException {
        WISPrReplyPollNotification reply = new WISPrReplyPollNotification.Builder()
                .text(text)
                .build();

        if (reply.responseCode() == WISPrReply.ResponseCode.LoginSucceeded) {
            return Code.NO_ERROR;
        } else if (reply.responseCode() != WISPrReply.ResponseCode.NoError) {
            delay(reply.delaySeconds(), "handleAuthenticationPoll");
            final String decoded = mEncoder.decode(reply.loginResultUrl());
            URL url = new URL(decoded != null ? decoded.replace("&amp;", "&") : decoded);
            final HttpResponse response1 = sendRequest(new HttpRequest.Builder()
                    .url(url).allowRedirect(false).method(HttpRequestMethod.GET)
                    .userAgent(userAgent()).build());
            final HttpResponse response2 = (response1.status().isRedirect())
                    ? redirect(response1, 10) : response1;
            if (!response2.status().isOk()) {
                return Code.INTERNAL_ERROR;
            }
            final String text2 = response2.body().contentsText();
            WGLog.debug(TAG, "handlePollNotification(): response - " + text2);
            if (WISPrReply.isReplyAuthentication(text2)) {
                return handleAuthentication(text2);
            } else if (WISPrReply.isReplyPollNotification(text2)) {
                return handlePollNotification(text2);
            }
        }

        return Code.AUTHENTICATION_FAILED;
    }

    /**
     * WISPrReplyProxy テキストから、WISPr Login URL を取得する
     */
    private URL handleProxy(String text) throws IOException {
        // Returns null for empty text or any code other than ProxyDetectionOrRepeatOperation.
        // Otherwise it waits, fetches nextURL, and takes the login URL from a Redirect body or
        // recurses on a further Proxy body.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        WISPrReplyProxy reply = new WISPrReplyProxy.Builder()
                .text(text)
                .build();

        if (reply.responseCode() != WISPrReply.ResponseCode.ProxyDetectionOrRepeatOperation) {
            return null;
        }

        delay(reply.delaySeconds(), "handleProxy");
        final String decoded = mEncoder.decode(reply.nextURL());
        URL url = new URL(decoded != null ? decoded.replace("&amp;", "&") : decoded);

        final HttpResponse response1 = sendRequest(new HttpRequest.Builder()
                .url(url).allowRedirect(false).method(HttpRequestMethod.GET)
                .userAgent(userAgent()).build());
        final HttpResponse response2 = (response1.status().isRedirect())
                ? redirect(response1, 10) : response1;
        // The body is read before the status check so that it is logged even when the status is
        // not OK.
        final String text2 = response2.body().contentsText();
        WGLog.debug(TAG, "handleProxy(): response - " + text2);

        if (!response2.status().isOk()) {
            return null;
        } else if (WISPrReply.isReplyRedirect(text2)) {
            return handleRedirect(text2);
        } else if (WISPrReply.isReplyProxy(text2)) {
            return handleProxy(text2);
        }

        return null;
    }

    /**
     * WISPrReplyRedirect テキストから、WISPr Login URL を取得する
     */
    private URL handleRedirect(String text) throws IOException {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        WISPrReplyRedirect reply = new WISPrReplyRedirect.Builder()
                .text(text)
                .build();

        // The reset keeps a reply without version fields from inheriting a version set by an
        // earlier call. versionHigh wins over versionLow: with high "2.0" and low "1.0" the result
        // is "2.0", so login sends a WISPrVersion field.
        mWISPrVersion = "1.0";
        if (!TextUtils.isEmpty(reply.versionHigh())) {  // high
            mWISPrVersion = reply.versionHigh();
        } else if (!TextUtils.isEmpty(reply.versionLow())) {  // low
            mWISPrVersion = reply.versionLow();
        }

        final String decoded = mEncoder.decode(reply.loginURL());
        return new URL(decoded != null ? decoded.replace("&amp;", "&") : decoded);
    }

    /**
     * WISPrReplyRedirect/WISPrReplyProxy テキストから、WISPr Login URL を取得する。
     */
    private URL loginUrl(String html, URL url) throws IOException {
        // Order matters: a Redirect reply in the HTML wins, then a Proxy reply, and only then a
        // loginurl query parameter of the redirect URL.
        if (WISPrReply.isReplyRedirect(html)) {
            return handleRedirect(html);
        } else if (WISPrReply.isReplyProxy(html)) {
            return handleProxy(html);
        } else if (url != null) {
            String query = url.getQuery();
            if (query != null) {
                final String[] pairs = query.split("&");
                for (String pair : pairs) {
                    final String param = mEncoder.decode(pair);
                    if (param != null && param.replace("&amp;", "&").startsWith("loginurl=")) {
                        return new URL(param.replace("&amp;", "&").replace("loginurl=", ""));
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected Code login(String html, URL url,
                         String username, String password) {
        try {
            WGLog.debug(TAG, "login(): first - " + html);

            // url => リダイレクトURL
            // html => 元のログインページのHTML
            URL loginUrl = loginUrl(html, url);

            // If no login URL was found, it fetches the redirect URL with redirects followed and
            // reruns login on the resulting page. A non-OK status falls through to INTERNAL_ERROR
            // below.
            if (loginUrl == null && url != null) {
                final HttpResponse response1 = sendRequest(new HttpRequest.Builder()
                        .url(url).allowRedirect(true).method(HttpRequestMethod.GET)
                        .userAgent(userAgent()).build());

                if (response1.status().isOk()) {
                    final String html2 = response1.body().contentsText();
                    URL redirectUrl = null;
                    if (!TextUtils.isEmpty(response1.header().location())) {
                        redirectUrl = new URL(response1.header().location().replace("&amp;", "&"));
                    }
                    // A null body becomes "". When there is no Location header, redirectUrl is
                    // null, so the nested call returns INTERNAL_ERROR unless the new page itself
                    // holds a Redirect or Proxy reply.
                    return login(html2 != null ? html2 : "", redirectUrl, username, password);
                }
            }

            if (loginUrl == null) {
                return Code.INTERNAL_ERROR;
            }

            // Re-encodes each query value. Each pair is split at its first "=", the part after it
            // is encoded and the key is kept, so "a=x y" becomes "a=" plus encode("x y"). Pairs
            // with no "=" or starting with "=" pass through unchanged.
            if (loginUrl.getQuery() != null) {
                StringBuilder query = new StringBuilder();
                for (String pair : loginUrl.getQuery().split("&")) {
                    int pos = pair.indexOf("=");
                    if (pos > 0) {
                        pair = pair.substring(0, pos + 1) + mEncoder.encode(pair.substring(pos + 1));
                    }
                    query.append((query.length() > 0) ? "&" : "").append(pair);
                }
                // The URL is rebuilt from protocol, host, port and path with the new query.
                // getPort() is -1 when no port is given, and the constructor treats -1 as the
                // protocol's default.
                loginUrl = new URL(loginUrl.getProtocol(), loginUrl.getHost(), loginUrl.getPort(),
                        loginUrl.getPath() + "?" + query.toString());
            }

            // POST
            final Charset cs = Charset.forName(charset());
            // Redirects are off so that a redirect status goes through redirect() below, as in the
            // reply handlers. The credentials are form-encoded with the same charset as mEncoder.
            final HttpRequest.Builder builder = new HttpRequest.Builder()
                    .url(loginUrl).allowRedirect(false).userAgent(userAgent())
                    .formURLEncoded(cs, HttpRequestMethod.POST, mEncoder)
                    .form("UserName", username).form("Password", password);

            // Any version starting with "1.", including the default "1.0", sends the fixed button,
            // FNAME and OriginatingServer fields. Other versions, such as "2.0", send only
            // WISPrVersion.
            if (mWISPrVersion.startsWith("1.")) {
                builder.form("button", "Login").form("FNAME", "0")
                        .form("OriginatingServer", "http://google.com/generate_204");
            } else {
                builder.form("WISPrVersion", mWISPrVersion);
            }

            final HttpResponse response2 = sendRequest(builder.build());
            final HttpResponse response3 = (response2.status().isRedirect())
                    ? redirect(response2, 10) : response2;

            if (!response3.status().isOk()) {
                return Code.INTERNAL_ERROR;
            }

            final String html2 = response3.body().contentsText();
            WGLog.debug(TAG, "login(): login - " + html2);

            // The reply kind decides which handler runs. A body of none of the three kinds falls
            // out of the try and gives AUTHENTICATION_FAILED.
            if (WISPrReply.isReplyAuthentication(html2)) {
                return handleAuthentication(html2);
            } else if (WISPrReply.isReplyAuthenticationPoll(html2)) {
                return handleAuthenticationPoll(html2);
            } else if (WISPrReply.isReplyPollNotification(html2)) {
                return handlePollNotification(html2);
            }
        } catch (Exception e) {
            WGLog.error(TAG, "login(): WISPr login error - ", e);
            return Code.INTERNAL_ERROR;
        }

        return Code.AUTHENTICATION_FAILED;
    }

    /**
     * Returns the agent string given to the constructor, which every request in this class sends.
     */
    @Override
    String userAgent() {
        return mUserAgent;
    }

}
