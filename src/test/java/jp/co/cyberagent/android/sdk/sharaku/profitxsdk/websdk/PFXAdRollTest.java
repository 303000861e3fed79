package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.PFXLifecycleHandler;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.ProFitXSDK;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.adserver.PFXAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Ad roll: a pause roll of a slot loads the ad of its room and ad break from the loopback ad server
 * in its own web view, shows it when its default-view time is up (or, in the background, once the
 * app is visible again), hides it on the ad page's used-up signal and ends on unload; an ad that
 * never renders (the ad server unreachable) ends the roll by itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PFXAdRollTest {
    private PFXAdServer server;
    private ActivityController<Activity> controller;
    private FrameLayout slot;
    private PFXResponsiveAdView adView;
    private volatile boolean shown;
    private volatile boolean unloaded;
    private volatile int errorCode;

    @Before
    public void start() throws Exception {
        server = new PFXAdServer().start();
        System.setProperty("profitx.adserver.url", server.url());
        // as in a fresh process, so the SDK's lifecycle handler follows this test's activity
        ReflectionHelpers.setStaticField(ProFitXSDK.class, "initialized", false);
        ReflectionHelpers.setStaticField(PFXLifecycleHandler.class, "resumedActivityCount", 0);
        ReflectionHelpers.setStaticField(PFXLifecycleHandler.class, "pausedActivityCount", 0);
        ProFitXSDK.init(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(Activity.class).setup();
        slot = new FrameLayout(controller.get());
        controller.get().setContentView(slot);
        adView = new PFXResponsiveAdView(controller.get(), "tag-1");
        adView.setListener(new PFXResponsiveAdView.PFXAdWebViewListener() {
            @Override
            public void onPfxAdRendered() {
            }

            @Override
            public void onPfxAdShow() {
                shown = true;
            }

            @Override
            public void onPfxAdClicked() {
            }

            @Override
            public void onPfxAdClickedWith(String url) {
            }

            @Override
            public void onPfxError(int code, String errorMessage) {
                errorCode = code;
            }

            @Override
            public void onPfxAdUnloaded() {
                unloaded = true;
            }

            @Override
            public void onPfxPrMarkClicked() {
            }
        });
    }

    @After
    public void stop() {
        // the activity leaves the foreground, as the SDK's lifecycle handler counts it
        controller.pause();
        System.clearProperty("profitx.adserver.url");
        server.stop();
    }

    /** Idles the main thread until the condition holds (timers and the device part run on threads of their own). */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a pause roll in the slot and gives its web view once it asks for the ad page. */
    private WebView loadRoll(PFXAdRoll roll) throws Exception {
        roll.load(0, slot, "room-1", "break-1", PFXAdRollType.PauseRoll, null);
        WebView rollWebView = (WebView) adView.getChildAt(1);
        await(() -> shadowOf(rollWebView).getLastLoadedUrl() != null);
        return rollWebView;
    }

    @Test
    public void pauseRollLoadsAdOfItsBreakShowsItAndEnds() throws Exception {
        PFXAdRoll roll = new PFXAdRoll(controller.get(), adView);
        WebView rollWebView = loadRoll(roll);
        String page = shadowOf(rollWebView).getLastLoadedUrl();
        assertEquals(server.url() + "/tags/tag-1/pfx_webview.html", page);
        assertTrue(roll.isInAdRoll());

        // what the web view does: fetch the page with the roll's cookies and follow its script's signal
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        connection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(page));
        String html = read(connection.getInputStream());
        assertTrue(html, html.contains("data-room=\"room-1\" data-ad-break=\"break-1\""));
        Matcher signal = Pattern.compile("location.href = \"([^\"]+)\"").matcher(html);
        assertTrue(signal.find());
        shadowOf(rollWebView).getWebViewClient().shouldOverrideUrlLoading(rollWebView, signal.group(1));
        // a pause roll waits for its timer, not for the render signal
        assertFalse(shown);

        await(() -> shown);
        assertEquals(View.VISIBLE, rollWebView.getVisibility());
        assertEquals(1, slot.getChildCount());
        assertTrue(adView.inViewEventEmitter != null);

        // the ad page has used up its ads: the roll hides its web view and keeps the slot
        shadowOf(rollWebView).getWebViewClient().shouldOverrideUrlLoading(rollWebView, "pfx-ad-usedup://");
        assertEquals(View.GONE, rollWebView.getVisibility());
        assertEquals(1, slot.getChildCount());

        roll.unload(0, null);
        await(() -> unloaded);
        assertFalse(roll.isInAdRoll());
        assertEquals(0, slot.getChildCount());
    }

    @Test
    public void pauseRollDueAfterASecondLoadsAdOfItsBreak() throws Exception {
        PFXAdRoll roll = new PFXAdRoll(controller.get(), adView);
        roll.load(1000, slot, "room-1", "break-1", PFXAdRollType.PauseRoll, null);
        WebView rollWebView = (WebView) adView.getChildAt(1);
        await(() -> shadowOf(rollWebView).getLastLoadedUrl() != null);
        assertEquals(server.url() + "/tags/tag-1/pfx_webview.html", shadowOf(rollWebView).getLastLoadedUrl());

        roll.unload(0, null);
        await(() -> unloaded);
    }

    @Test
    public void unloadBeforeAnyLoadShowsDefaultViewInGroupThenEnds() throws Exception {
        PFXAdRoll roll = new PFXAdRoll(controller.get(), adView);
        roll.unload(0, slot);
        assertEquals(1, slot.getChildCount());

        await(() -> unloaded);
        assertEquals(0, slot.getChildCount());
    }

    @Test
    public void rollDueInBackgroundShowsWhenVisibleAgain() throws Exception {
        PFXAdRoll roll = new PFXAdRoll(controller.get(), adView);
        loadRoll(roll);
        controller.pause();
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown);

        controller.resume();
        roll.setVisible(true);
        assertTrue(shown);
        assertEquals(1, slot.getChildCount());

        roll.unload(0, null);
        await(() -> unloaded);
    }

    @Test
    public void rollWhoseAdNeverRendersEndsItself() throws Exception {
        PFXAdRoll roll = new PFXAdRoll(controller.get(), adView);
        server.stop();
        WebView rollWebView = loadRoll(roll);
        String page = shadowOf(rollWebView).getLastLoadedUrl();
        try {
            new URL(page).openConnection().getInputStream();
            throw new AssertionError("the ad server is down");
        } catch (ConnectException e) {
            // what the web view reports when its page cannot be reached
            shadowOf(rollWebView).getWebViewClient().onReceivedError(rollWebView, WebViewClient.ERROR_CONNECT, e.getMessage(), page);
        }
        assertEquals(WebViewClient.ERROR_CONNECT, errorCode);

        // shown when its time is up, then unloaded by the roll once the ad has had its interval without rendering
        await(() -> shown);
        await(() -> unloaded);
        assertFalse(roll.isInAdRoll());
        assertEquals(0, slot.getChildCount());
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
