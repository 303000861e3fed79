package jp.co.cyberagent.android.sdk.sharaku.profitxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.adserver.PFXAdServer;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio.HashMapEX;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.BidRequest.PFXBidRequestAppCreator;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.BidRequest.PFXBidRequestDeviceCreator;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.BidRequest.PFXBidRequestExtCreator;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.BidRequest.PFXBidRequestUserCreator;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.PFXResponsiveAdView;
import jp.elvilio.adlib.cAdLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Header bidding: the SDK's bid-request creators fill the ad-call cookies of the ad server's URL
 * (the steps of the SDK's ad-call parameter task), and the loopback ad server answers a bid
 * computed from them; the app's ad slot shows the ad page that carries it and sends in-view events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeaderBiddingTest {
    private PFXAdServer server;

    @Before
    public void startServer() throws Exception {
        server = new PFXAdServer().start();
        System.setProperty("profitx.adserver.url", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("profitx.adserver.url");
        server.stop();
    }

    private static void setCookie(WebView webView, String url, String key, String json) {
        HashMapEX params = new HashMapEX();
        params.put(key, json);
        PFXAdCallCookieManager.INSTANCE.setCookie(webView, url, params.getQuery(true));
    }

    @Test
    public void bidRequestFromCreatorsGetsBidFromAdServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WebView webView = new WebView(context);
        String url = PFXAdCallCookieManager.INSTANCE.getCookieUrl();
        assertEquals(server.url(), url);

        setCookie(webView, url, "pfx_req_app", PFXBidRequestAppCreator.INSTANCE.getParameter(context));
        setCookie(webView, url, "pfx_req_ext", PFXBidRequestExtCreator.INSTANCE.parameter());
        CountDownLatch deviceLoaded = new CountDownLatch(1);
        // No advertising id here: the device part says so in ext.error and sets dnt to 1.
        PFXBidRequestDeviceCreator.INSTANCE.getParameter(context, deviceParams -> {
            setCookie(webView, url, "pfx_req_device", deviceParams);
            deviceLoaded.countDown();
        });
        assertTrue(deviceLoaded.await(20, TimeUnit.SECONDS));
        Map<String, Object> eid = Map.of("source", "id.example",
                "uids", List.of(Map.of("id", "u1", "atype", 1), Map.of("id", "bad", "atype", 1L)));
        setCookie(webView, url, "pfx_req_user", PFXBidRequestUserCreator.INSTANCE.parameter(null, eid));

        HttpURLConnection connection = (HttpURLConnection) new URL(url + "/ad").openConnection();
        connection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        assertEquals(200, connection.getResponseCode());
        JSONObject bid = new JSONObject(read(connection.getInputStream()));
        assertEquals(context.getPackageName(), bid.getString("bundle"));
        assertEquals("4.5.0", bid.getString("sdk_ver"));
        // dnt 1 keeps the base price; one extended id (the Long atype entry is dropped) adds 0.10
        assertEquals(0.6, bid.getDouble("price"), 1e-9);
        assertEquals(bid.getInt("w") * 50 / 320, bid.getInt("h"));
    }

    /** Runs an app slot under a ProFit-X key until its ad view asks for the ad page; gives that web view. */
    private static WebView loadSlot(cAdLayout slot) throws InterruptedException {
        ProFitXSDK.init(RuntimeEnvironment.getApplication());
        cAdLayout.pfxAppKey = "tag-1";
        slot.run();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = (WebView) ((PFXResponsiveAdView) slot.pfxView).getChildAt(0);
        // the ad page loads once the bid-request cookies are set (the device part on its own thread)
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(webView).getLastLoadedUrl() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return webView;
    }

    @Test
    public void appSlotShowsBidFromAdServerAndSendsInViewEvents() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        cAdLayout slot = new cAdLayout(controller.get());
        controller.get().setContentView(slot);
        try {
            WebView webView = loadSlot(slot);
            String page = shadowOf(webView).getLastLoadedUrl();
            assertEquals(server.url() + "/tags/tag-1/pfx_webview.html", page);

            // what the web view does: fetch the page with the slot's cookies and follow its script's signal
            HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
            connection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(page));
            String html = read(connection.getInputStream());
            assertTrue(html.contains("data-bundle=\"" + controller.get().getPackageName() + "\""));
            Matcher signal = Pattern.compile("location.href = \"([^\"]+)\"").matcher(html);
            assertTrue(signal.find());
            assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, signal.group(1)));
            assertEquals(slot.pfxView, slot.getChildAt(0));
            assertEquals(View.VISIBLE, slot.getVisibility());

            controller.windowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // the slot's banner (50 dp high) is in view and not obscured
            String inView = shadowOf(webView).getLastLoadedUrl();
            assertTrue(inView, inView.startsWith("javascript:pfxbridge.prv_updateInViewRect(0,{") && inView.contains("\"Height\" : 50,"));
        } finally {
            cAdLayout.pfxAppKey = null;
        }
    }

    @Test
    public void unreachableAdServerEndsInSdkErrorAndHidesSlot() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        cAdLayout slot = new cAdLayout(activity);
        activity.setContentView(slot);
        server.stop();
        try {
            WebView webView = loadSlot(slot);
            String page = shadowOf(webView).getLastLoadedUrl();
            try {
                new URL(page).openConnection().getInputStream();
                throw new AssertionError("the ad server is down");
            } catch (ConnectException e) {
                // what the web view reports when its page cannot be reached
                shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_CONNECT, e.getMessage(), page);
            }
            assertEquals(View.GONE, slot.getVisibility());
            assertEquals(0, slot.getChildCount());
        } finally {
            cAdLayout.pfxAppKey = null;
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
