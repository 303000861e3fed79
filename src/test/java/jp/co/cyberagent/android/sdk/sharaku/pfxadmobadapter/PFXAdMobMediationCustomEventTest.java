package jp.co.cyberagent.android.sdk.sharaku.pfxadmobadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.ProFitXSDK;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.adserver.PFXAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Mediation custom event: the ProFit-X adapter's banner loads through the mediation API from the loopback ad server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PFXAdMobMediationCustomEventTest {
    private PFXAdServer server;
    private final List<Object> results = new ArrayList<>();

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

    private MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback() {
        return new MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>() {
            @Override
            public MediationBannerAdCallback onSuccess(MediationBannerAd ad) {
                results.add(ad);
                return null;
            }

            @Override
            public void onFailure(AdError adError) {
                results.add(adError);
            }
        };
    }

    private static MediationBannerAdConfiguration config(Application app, String parameter) {
        Bundle server = new Bundle();
        server.putString("parameter", parameter);
        return new MediationBannerAdConfiguration(app, server, new Bundle(), AdSize.BANNER);
    }

    @Test
    public void bannerLoadsThroughMediationFromAdServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProFitXSDK.init(app);
        // what the adapter's loadBannerAd does; the loader's view is handed out only on success
        AdMobMediationCustomBannerEventLoader loader = new AdMobMediationCustomBannerEventLoader(config(app, "{\"tagId\":\"tag-2\"}"), callback());
        loader.loadAd();
        WebView webView = (WebView) ((ViewGroup) ReflectionHelpers.getField(loader, "adView")).getChildAt(0);
        // the ad page loads once the bid-request cookies are set (the device part on its own thread)
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(webView).getLastLoadedUrl() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(results.isEmpty());
        String page = shadowOf(webView).getLastLoadedUrl();
        assertEquals(server.url() + "/tags/tag-2/pfx_webview.html", page);
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        connection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(page));
        ByteArrayOutputStream html = new ByteArrayOutputStream();
        connection.getInputStream().transferTo(html);
        Matcher signal = Pattern.compile("location.href = \"([^\"]+)\"").matcher(html.toString(StandardCharsets.UTF_8));
        assertTrue(signal.find());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, signal.group(1));

        assertEquals(List.of(loader), results);
        assertSame(webView.getParent(), loader.getView());
    }

    @Test
    public void missingIdsEndInInvalidRequest() {
        Application app = RuntimeEnvironment.getApplication();
        new PFXAdMobMediationCustomEvent().loadBannerAd(config(app, "{}"), callback());
        assertEquals(1, results.size());
        assertEquals(AdRequest.ERROR_CODE_INVALID_REQUEST, ((AdError) results.get(0)).getCode());
    }
}
