/*
 * Runs the DoSPOT portal login in several steps. It gets a login form from the probe HTML, or by
 * following the probe's redirect, and POSTs the credentials with the form's area code. It then
 * parses an authenticate form from that reply and POSTs it, and fetches a shop-detail page. Each
 * step replaces &amp; with & in the URL it extracts and follows up to 10 redirects through the
 * base class. Reaching the welcome page marks the login as done, so a later exception still gives
 * NO_ERROR.
 */
package jp.co.telsaro.wgwifikit.internal.captiveportal;

import android.net.Network;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;

import jp.co.telsaro.wgwifikit.internal.WGLog;
import jp.co.telsaro.wgwifikit.internal.captiveportal.dospot.DoSPOTReplyAuthenticate;
import jp.co.telsaro.wgwifikit.internal.captiveportal.dospot.DoSPOTReplyLoginForm;
import jp.co.telsaro.wgwifikit.internal.captiveportal.dospot.DoSPOTReplyShopDetail;
import jp.co.telsaro.wgwifikit.internal.shared.http.HttpRequest;
import jp.co.telsaro.wgwifikit.internal.shared.http.HttpRequestMethod;
import jp.co.telsaro.wgwifikit.internal.shared.http.HttpResponse;
import jp.co.telsaro.wgwifikit.internal.shared.http.encoder.DefaultURLEncoder;

final class WGCaptivePortalLoginDoSPOT extends WGCaptivePortalLogin {

    private DefaultURLEncoder mEncoder;


    WGCaptivePortalLoginDoSPOT(@Nullable final Network network) {
        super(network);
        // The UTF-8 charset from charset() encodes both POSTed forms through this one encoder.
        this.mEncoder = new DefaultURLEncoder(Charset.forName(this.charset()));
    }


    // ---- main
    //


    @Nullable
    private DoSPOTReplyLoginForm loginForm(
            @NonNull final String html,
            @Nullable final URL redirectUrl
    ) throws IOException {

        DoSPOTReplyLoginForm loginForm;
        try {
            loginForm = new DoSPOTReplyLoginForm.Builder()
                    .text(html)
                    .build();

        } catch (Exception e) {

            // The given HTML did not parse, so the form is fetched from the probe's redirect
            // target. Without a redirect URL, null is returned.
            loginForm = null;

            // automatically redirect to redirectURL for loginForm
            if (redirectUrl != null) {
                final HttpRequest req = new HttpRequest.Builder()
                        .url(redirectUrl)
                        .allowRedirect(false)
                        .method(HttpRequestMethod.GET)
                        .userAgent(this.userAgent())
                        .build();
                HttpResponse resp = this.sendRequest(req);
                // The first request does not follow redirects itself, so up to 10 hops are
                // followed here before the page is read.
                if (resp.status().isRedirect()) {
                    // here for loginForm case
                    resp = this.redirect(resp, 10);
                }

                WGLog.debug(TAG, "loginForm(): response - "
                        + resp.body().contentsText());

                // Only a 200 page is parsed; any other final status leaves the form null, which
                // login reports as INTERNAL_ERROR. A parse failure here is not caught and passes
                // up to the caller.
                if (resp.status().isOk()) {
                    loginForm = new DoSPOTReplyLoginForm.Builder()
                            .text(resp.body().contentsText())
                            .build();
                }
            }
        }
        return loginForm;
    }

    @NonNull
    private HttpResponse sendAuthenticate(
            @NonNull final DoSPOTReplyAuthenticate authenticate
    ) throws IOException {
        final Charset charset = Charset.forName(this.charset());
        // "&amp;"は"&"に置き換え
        String targetUrlStr = authenticate.url();
        targetUrlStr = targetUrlStr.replace("&amp;", "&");

        final HttpRequest req = new HttpRequest.Builder()
                .url(new URL(targetUrlStr))
                .allowRedirect(false)
                .userAgent(this.userAgent())
                .formURLEncoded(charset, HttpRequestMethod.POST, this.mEncoder)
                .form("username", authenticate.username())
                .form("passwd", authenticate.password())
                .build();

        HttpResponse resp = this.sendRequest(req);
        // After up to 10 redirects have been followed, login checks this final response's URL for
        // the welcome page.
        if (resp.status().isRedirect()) {
            resp = this.redirect(resp, 10);
        }
        WGLog.debug(TAG, "sendAuthenticate(): response - "
                + resp.body().contentsText());

        return resp;
    }

    @Nullable
    private HttpResponse sendLogin(
            @NonNull final DoSPOTReplyLoginForm loginForm,
            @Nullable final URL redirectUrl,
            @NonNull final String username,
            @NonNull final String password
    ) throws IOException {
        // "&amp;"は"&"に置き換え
        String targetUrlStr = loginForm.url();
        targetUrlStr = targetUrlStr.replace("&amp;", "&");
        // An empty action URL returns null, which login turns into AUTHENTICATION_FAILED.
        if (TextUtils.isEmpty(targetUrlStr)) return null;

        // 絶対URLか相対URLか
        final URL sendUrl;
        // A path that starts with / takes the redirect URL's protocol, host and port. For example,
        // an action of /auth with an https redirect on port 8443 gives an https URL on that host
        // and port with path /auth; a port of -1 means the protocol default. Without a redirect
        // URL, such a path goes to new URL and throws, which ends as INTERNAL_ERROR.
        if (targetUrlStr.startsWith("/") && redirectUrl != null) {
            // 相対URL
            sendUrl = new URL(
                    redirectUrl.getProtocol(),
                    redirectUrl.getHost(),
                    redirectUrl.getPort(),
                    targetUrlStr);
        } else {
            // 絶対URL
            sendUrl = new URL(targetUrlStr);
        }

        final Charset charset = Charset.forName(this.charset());

        // The credentials go out in a form POST together with the area code parsed from the login
        // form, and redirects are followed by hand below.
        final HttpRequest req = new HttpRequest.Builder()
                .url(sendUrl)
                .allowRedirect(false)
                .userAgent(this.userAgent())
                .formURLEncoded(charset, HttpRequestMethod.POST, this.mEncoder)
                .form("userId", username)
                .form("password", password)
                .form("areaCode", loginForm.areaCode())
                .build();

        HttpResponse resp = this.sendRequest(req);
        if (resp.status().isRedirect()) {
            // here for login case
            resp = this.redirect(resp, 10);
        }

        WGLog.debug(TAG, "sendLogin(): response - "
                + resp.body().contentsText());

        return resp;
    }

    @Nullable
    private HttpResponse sendShopDetail(
            @NonNull final DoSPOTReplyShopDetail shopDetail
    ) throws IOException {

        // "&amp;"は"&"に置き換え
        String targetUrlStr = shopDetail.url();
        targetUrlStr = targetUrlStr.replace("&amp;", "&");

        final HttpRequest req = new HttpRequest.Builder()
                .url(new URL(targetUrlStr))
                .allowRedirect(false)
                .method(HttpRequestMethod.GET)
                .userAgent(this.userAgent())
                .build();

        HttpResponse resp = this.sendRequest(req);
        if (resp.status().isRedirect()) {
            resp = this.redirect(resp, 10);
        }

        WGLog.debug(TAG, "sendShopDetail(): response - "
                + resp.body().contentsText());

        return resp;
    }


    @Override
    protected WGCaptivePortal.Code login(
            @NonNull final String html,
            @Nullable final URL redirectUrl,
            @NonNull final String username,
            @NonNull final String password
    ) {

        // Set once the welcome page is reached, so the catch block can still report success if
        // parsing or fetching the shop detail throws.
        Boolean alreadyLoggedIn = false;
        try {

            // login form html -> DTO
            final DoSPOTReplyLoginForm loginForm = this.loginForm(html, redirectUrl);
            // Without a form there is nothing to submit, which counts as an internal error rather
            // than an authentication failure.
            if (loginForm == null) {
                return WGCaptivePortal.Code.INTERNAL_ERROR;
            }

            final HttpResponse loginResp = this.sendLogin(
                    loginForm, redirectUrl, username, password);
            // A final response that is not 200, including a redirect chain cut off after 10 hops,
            // counts as failed credentials.
            if (loginResp == null
                    || !loginResp.status().isOk()) {
                return WGCaptivePortal.Code.AUTHENTICATION_FAILED;
            }

            final DoSPOTReplyAuthenticate authenticate =
                    new DoSPOTReplyAuthenticate.Builder()
                            .text(loginResp.body().contentsText())
                            .build();
            final HttpResponse authenticateResp = this.sendAuthenticate(authenticate);
            if (authenticateResp == null
                    || !authenticateResp.status().isOk()) {
                return WGCaptivePortal.Code.AUTHENTICATION_FAILED;
            }

            // 認証後にwelcomeページへ到達していれば認証済みとみなす
            if (authenticateResp.url().toString().startsWith("http://do-spot.net/welcome/")) {
                alreadyLoggedIn = true;
            }

            final DoSPOTReplyShopDetail shopDetail =
                    new DoSPOTReplyShopDetail.Builder()
                            .text(authenticateResp.body().contentsText())
                            .build();
            final HttpResponse shopDetailResp = this.sendShopDetail(shopDetail);
            // A failed shop-detail fetch is only logged, and login still returns NO_ERROR.
            if (shopDetailResp == null
                    || !shopDetailResp.status().isOk()) {
                WGLog.info(TAG, "login(): failed to get Shop detail.");
            }

            return WGCaptivePortal.Code.NO_ERROR;

        } catch (Exception e) {

            WGLog.error(
                    TAG,
                    "login(): DoSPOT login error - ",
                    e);

            // Exceptions before the welcome page, such as an authenticate form that fails to
            // parse, give INTERNAL_ERROR; exceptions after it give NO_ERROR.
            if (alreadyLoggedIn) {
                WGLog.info(TAG, "login(): DoSPOT login success by authenticated.");
                return WGCaptivePortal.Code.NO_ERROR;
            }

            return WGCaptivePortal.Code.INTERNAL_ERROR;
        }
    }

}
