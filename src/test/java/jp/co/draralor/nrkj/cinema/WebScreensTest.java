package jp.co.draralor.nrkj.cinema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.Collections;
import java.util.Map;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.NrkjEditText;
import jp.co.draralor.nrkj.coupon.CouponManagerWebViewActivity;
import jp.co.draralor.nrkj.coupon.CouponWebViewActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.season.SeasonWebViewActivity;
import jp.co.draralor.nrkj.shared.DraralorAdLocalActivity;
import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppSettings;

/**
 * The web screens open their own page in the shared web view layout, and the links their clients take
 * (RoutingWebViewClient for cinema and the other content pages, UrlRouterWebViewClient for coupons) open
 * the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /** A link as the web view hands it to its client. */
    public static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    public static boolean click(WebView view, String url) {
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link(url));
    }

    /** The screens of the given class that the activity started, in order. */
    static java.util.List<Intent> opened(android.app.Activity activity, Class<?> screen) {
        java.util.List<Intent> found = new java.util.ArrayList<>();
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                found.add(next);
            }
        }
        return found;
    }

    @Test
    public void cinemaPageLoadsAndItsSearchLinkOpensTheRouteSearch() {
        CinemaWebViewActivity screen = Robolectric.buildActivity(CinemaWebViewActivity.class).setup().get();
        assertEquals("https://movie.routeapp.example/", shadowOf(screen.webView).getLastLoadedUrl());

        assertTrue(click(screen.webView, "searchroute://?f=%E6%96%B0%E5%AE%BF&t=Shibuya&d=20261216&tm=0930"));
        Intent search = opened(screen, RouteSearchActivity.class).get(0);
        assertEquals("新宿", search.getStringExtra("&f="));
        assertEquals("Shibuya", search.getStringExtra("&t="));
        assertEquals("0930", search.getStringExtra("&tm="));
        assertEquals("0", search.getStringExtra("&dateType="));

        // the content pages link to one another by scheme
        assertTrue(click(screen.webView, "season://"));
        assertEquals(1, opened(screen, SeasonWebViewActivity.class).size());
    }

    @Test
    public void couponPageLoadsWithTheAccountAndItsStationLinkSetsTheRouteSearchPoint() {
        AppSettings.saveStorageId("E123");
        CouponWebViewActivity screen = Robolectric.buildActivity(CouponWebViewActivity.class).setup().get();
        assertEquals("https://coupon.example/?eid=E123&ServiceId=plus-android&srvid=plus-android"
                + jp.co.draralor.nrkj.config.SettingActivity.getQueryParams(), shadowOf(screen.webView).getLastLoadedUrl());

        click(screen.webView, "http://coupon.example/shop?eki2=%E6%B8%8B%E8%B0%B7&eok2=N35.658E139.701");
        Intent point = opened(screen, RouteSearchActivity.class).get(0);
        assertEquals("渋谷", point.getStringExtra("result_facility_name"));
        assertEquals("N3渋谷5.658E139.701", point.getStringExtra("result_facility_latitude"));
    }

    @Test
    public void couponManagerStationLinkOpensTheRouteSearchOnce() {
        CouponManagerWebViewActivity screen = Robolectric.buildActivity(CouponManagerWebViewActivity.class).setup().get();
        click(screen.webView, "http://coupon.example/list?eki2=%E6%B8%8B%E8%B0%B7&eok2=N35.658E139.701&p=1");
        java.util.List<Intent> points = opened(screen, RouteSearchActivity.class);
        assertEquals(1, points.size());
        assertEquals("N3渋谷5.658E139.701", points.get(0).getStringExtra("result_facility_latitude"));
    }

    @Test
    public void adPageSchemesGiveResultsOrOpenScreensAndHandTheRestToTheRegistrationClient() {
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DraralorAdLocalActivity.class)
                .putExtra("URL", "https://ad.example/local");
        DraralorAdLocalActivity screen = Robolectric.buildActivity(DraralorAdLocalActivity.class, open).setup().get();
        assertEquals("https://ad.example/local", shadowOf(screen.webView).getLastLoadedUrl());

        assertTrue(click(screen.webView, "searchroute://?f=%E6%96%B0%E5%AE%BF&t=Tokyo"));
        assertEquals("新宿", opened(screen, RouteSearchActivity.class).get(0).getStringExtra("&f="));
        // the registration page's subscription link
        assertTrue(click(screen.webView, "subscription://plus"));
        assertEquals(1, opened(screen, jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity.class).size());
        assertTrue(click(screen.webView, "gothere://?spot=12"));
        assertEquals("spot=12", shadowOf(screen).getResultIntent().getStringExtra("RESULTVALUE_GOTHERE"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPagesLoginPromptHandsTheTypedNameAndPasswordToThePage() {
        CinemaWebViewActivity screen = Robolectric.buildActivity(CinemaWebViewActivity.class).setup().get();
        String[] given = new String[1];
        shadowOf(screen.webView).getWebViewClient().onReceivedHttpAuthRequest(screen.webView, new HttpAuthHandler() {
            @Override
            public void proceed(String user, String password) {
                given[0] = user + "/" + password;
            }
        }, "movie.routeapp.example", "members");
        android.app.AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.id_09063e)).setText("hanako");
        ((EditText) prompt.findViewById(R.id.id_09063d)).setText("secret");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("hanako/secret", given[0]);
    }

    @Test
    public void walkingMapPagesPointsFillItsFieldsWhichItsButtonsSwapAndSearch() {
        WMapWebviewActivity map = Robolectric.buildActivity(WMapWebviewActivity.class).setup().get();
        click(map.webView, "app://set_from?kind=R&name=%E6%9D%B1%E4%BA%AC&lat=128452449&lon=503161650");
        click(map.webView, "app://set_to?kind=R&name=%E7%A7%8B%E8%91%89%E5%8E%9F&lat=128514071&lon=503183210");
        assertEquals("東京", ((NrkjEditText) map.findViewById(R.id.wmapwebviewDepartureEdit)).getInputText());
        assertEquals("秋葉原", ((NrkjEditText) map.findViewById(R.id.wmapwebviewArrivalEdit)).getInputText());
        // both points in the row the page's choice shows
        assertTrue(map.findViewById(R.id.wmapwebviewDepartureEdit).isShown() && map.findViewById(R.id.wmapwebviewArrivalEdit).isShown());
        map.findViewById(R.id.wmapwebviewCloseButton).performClick();
        assertEquals("秋葉原", ((NrkjEditText) map.findViewById(R.id.wmapwebviewDepartureEdit)).getInputText());
        assertEquals("東京", ((NrkjEditText) map.findViewById(R.id.wmapwebviewArrivalEdit)).getInputText());
        map.findViewById(R.id.wmapwebviewStartSearchCancelLayout).performClick();
        Intent search = opened(map, RouteSearchActivity.class).get(0);
        assertEquals("R-秋葉原", search.getStringExtra("WNAVIMAPFROM"));
        assertEquals("R-東京", search.getStringExtra("WNAVIMAPTO"));

        // a route's one-point map (the result's walking map): the loaded page shows the start's place
        WMapWebviewActivity spot = Robolectric.buildActivity(WMapWebviewActivity.class, new Intent().putExtra("FROMROUTE", true)
                .putExtra("STARTNAME", "東京").putExtra("STARTLAT", 128452449).putExtra("STARTLON", 503161650)).setup().get();
        click(spot.webView, "app://map_loaded");
        String place = ((NrkjEditText) spot.findViewById(R.id.wmapwebviewAnotherEdit)).getInputText();
        assertTrue(place, place.contains("東京") && spot.findViewById(R.id.wmapwebviewAnotherEdit).isShown());
    }

    @Test
    public void walkingMapPagesSpotsWithoutACodeFillItsFields() {
        WMapWebviewActivity map = Robolectric.buildActivity(WMapWebviewActivity.class).setup().get();
        click(map.webView, "app://set_from?kind=x&code=&name=%E6%9D%B1%E4%BA%AC&lat=128452449&lon=503161650");
        click(map.webView, "app://set_to?kind=x&code=&name=%E7%A7%8B%E8%91%89%E5%8E%9F&lat=128514071&lon=503183210");
        assertEquals("東京", ((NrkjEditText) map.findViewById(R.id.wmapwebviewDepartureEdit)).getInputText());
        assertEquals("秋葉原", ((NrkjEditText) map.findViewById(R.id.wmapwebviewArrivalEdit)).getInputText());
    }

    @Test
    public void walkingMapOpensItsMapPage() {
        jp.co.draralor.nrkj.wnavi.WMapWebviewActivity map =
                Robolectric.buildActivity(jp.co.draralor.nrkj.wnavi.WMapWebviewActivity.class).setup().get();
        assertTrue(shadowOf(map.webView).getLastLoadedUrl(), shadowOf(map.webView).getLastLoadedUrl().startsWith("https://maps.example/app/map_"));
    }
}
