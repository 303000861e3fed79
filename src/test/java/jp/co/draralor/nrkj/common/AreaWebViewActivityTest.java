package jp.co.draralor.nrkj.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.os.Looper;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jp.co.draralor.nrkj.Main;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.cinema.WebScreensTest;
import jp.co.draralor.nrkj.theme.ThemeWebViewActivity;
import unnamed.AppSettings;
import unnamed.TransitUtils;

/**
 * Area mode's page, opened with its URL once location and camera are held: the page loads, and the
 * page's location prompt is granted to the area pages of the remote "area_mode" list only, and an area
 * link gets the position appended. The app's AreaMode link opens the area-mode dialog of the area the remote
 * list names; its notice check opens the area's page and skips the dialog from then on.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaWebViewActivityTest {
    @Test
    public void loadsThePageAndGrantsLocationToAreaPagesOnly() throws Exception {
        Task<Void> defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("area_mode",
                "{\"area\":[{\"ns5g\":{\"title\":\"5G\",\"url\":\"https://area.transit-app.example/ns5g/\"}}]}",
                "appweb_whitelist", "{\"domains\":[\"^https://area\\\\.transit-app\\\\.example/.*\"]}"));
        for (long end = System.currentTimeMillis() + 10000; !defaults.isComplete() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        String url = "https://area.transit-app.example/ns5g/index.html";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AreaWebViewActivity.class)
                .putExtra("WEBVIEW_TARGETURL", url);
        AreaWebViewActivity screen = Robolectric.buildActivity(AreaWebViewActivity.class, open).setup().get();
        assertEquals(url, shadowOf(screen.webView).getLastLoadedUrl());
        assertTrue(shadowOf(screen.webView).getWebViewClient() instanceof AreaWebViewActivity.GeoWebViewClient);

        WebChromeClient chrome = shadowOf(screen.webView).getWebChromeClient();
        List<Boolean> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow);
        chrome.onGeolocationPermissionsShowPrompt("https://area.transit-app.example", callback);
        chrome.onGeolocationPermissionsShowPrompt("https://other.example", callback);
        assertEquals(List.of(true, false), answers);

        // An area link, handed over as WebView hands it on API 24+, loads with the position appended.
        int lat = TransitUtils.latitudeMicro, lon = TransitUtils.longitudeMicro;
        TransitUtils.latitudeMicro = 35681236;
        TransitUtils.longitudeMicro = 139767125;
        assertTrue(WebScreensTest.click(screen.webView, url + "?p=1"));
        assertEquals(url + "?p=1&lat=35.681236&lon=139.767125", shadowOf(screen.webView).getLastLoadedUrl());
        TransitUtils.latitudeMicro = lat;
        TransitUtils.longitudeMicro = lon;
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("area_mode", "", "appweb_whitelist", ""));
    }

    @Test
    public void areaModeLinkShowsTheDialogOfTheArea() throws Exception {
        Task<Void> defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("area_mode",
                "{\"area\":[{\"ns5g\":{\"title\":\"5G\",\"url\":\"https://area.transit-app.example/ns5g/\"}}]}"));
        for (long end = System.currentTimeMillis() + 10000; !defaults.isComplete() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("nrkj://?type=AreaMode&areamode=sendai"))
                .setClass(RuntimeEnvironment.getApplication(), Main.class);
        Main main = Robolectric.buildActivity(Main.class, link).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        NS5GDialogActivity dialog = Robolectric.buildActivity(NS5GDialogActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertFalse(dialog.isFinishing());
        dialog.findViewById(R.id.ns5g_dialog_link2).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ns07).getVisibility());
        dialog.findViewById(R.id.ns5g_dialog_notice_check).performClick();
        Intent page = shadowOf(dialog).getNextStartedActivity();
        assertEquals(ThemeWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("WEBVIEW_TARGETURL").startsWith("https://area.transit-app.example/ns5g/?lat="));
        assertTrue(AppSettings.getBoolean2("AREA_MODE_DIALOG_sendai", false));
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("area_mode", ""));
    }
}
