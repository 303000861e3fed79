package jp.co.draralor.nrkj.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApiUrls;

/**
 * The car navigation page, opened as the taxi fare screen's navigation button opens it: it loads
 * the link URL it is given, shows its loading dialog while a page loads, and passes each location
 * fix to the page's script interface.
 */
@RunWith(RobolectricTestRunner.class)
public class WCarnaviWebViewTest {
    @Test
    public void loadsTheGivenPageAndPassesLocationFixes() {
        // The web pages the app may show in its own views (a remote setting).
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
                Collections.singletonMap("appweb_whitelist", "{\"domains\":[\"^https://mb\\\\.railguide\\\\.example/.*\"]}"));
        String url = ApiUrls.getLinkUrl() + "&cmd=mic_numazu&svc=and&" + "slat=35.1&slon=138.8";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WCarnaviWebViewActivity.class)
                .putExtra("WEBVIEW_TARGETURL", url).putExtra("BROWSER_CONTROLLER_LAYOUT", false);
        WCarnaviWebViewActivity screen = Robolectric.buildActivity(WCarnaviWebViewActivity.class, open).setup().get();
        WebView page = screen.webView;
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageStarted(page, url, null);
        assertTrue(screen.progressDialog.isShowing());
        client.onPageFinished(page, url);
        assertFalse(screen.progressDialog.isShowing());

        Location fix = new Location("gps");
        fix.setLatitude(35.1);
        fix.setLongitude(138.8);
        fix.setTime(1000L);
        screen.onLocationChanged(fix);
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().startsWith("window.embeddedFrameIfs.setGpsSensorInfo(1000,138.8,35.1,"));
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("appweb_whitelist", ""));
    }
}
