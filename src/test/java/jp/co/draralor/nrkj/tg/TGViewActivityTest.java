package jp.co.draralor.nrkj.tg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.wnavi.WNaviMapActivity;
import townguide.TownGuideStore;
import unnamed.AppSettings;

/** The travel guide's event page: opened on the chosen event of TownGuideStore, as the guide hands it on. */
@RunWith(RobolectricTestRunner.class)
public class TGViewActivityTest {
    private static final String PAGE = "https://tg.draralor.co.jp/event/kamakura.html";

    private static TGViewActivity open(int index) {
        TownGuideStore.items.add(new String[]{"E-1", "Hydrangea walk", PAGE});
        TownGuideStore.titles.add("鎌倉");
        TownGuideStore.index = index;
        return Robolectric.buildActivity(TGViewActivity.class).setup().get();
    }

    @After
    public void clear() {
        TownGuideStore.items.clear();
        TownGuideStore.titles.clear();
        TownGuideStore.index = -1;
        AppSettings.removePref("strageID");
    }

    @Test
    public void chosenEventsPageLoadsWithTheAccountCookieAndItsButtonGoesThere() {
        AppSettings.saveString("strageID", "E-7");
        TGViewActivity screen = open(0);
        assertEquals(PAGE, shadowOf(screen.webView).getLastLoadedUrl());
        String c = CookieManager.getInstance().getCookie(".draralor.co.jp");
        assertTrue(c, c.contains("eid=E-7"));
        Button go = screen.findViewById(R.id.tg_button);
        assertEquals("鎌倉へ行く", go.getText().toString());
        go.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pageLinksStartARouteSearchOrAScreenAndBlankCloses() {
        TGViewActivity screen = open(0);
        WebViewClient client = shadowOf(screen.webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(screen.webView,
                "searchroute://?f=%E6%9D%B1%E4%BA%AC&t=%E9%8E%8C%E5%80%89&d=20261224&tm=0930&dateType=depart"));
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(RouteSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("東京", search.getStringExtra("&f="));
        assertEquals("鎌倉", search.getStringExtra("&t="));
        assertEquals("20261224", search.getStringExtra("&d="));
        assertEquals("depart", search.getStringExtra("&dateType="));
        assertTrue(search.getBooleanExtra("draralor.NorikaeSDK", false));

        client.shouldOverrideUrlLoading(screen.webView, "class://timetable.TrainDiagramActivity");
        assertEquals("jp.co.draralor.nrkj.timetable.TrainDiagramActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A shop's place on the walking map: its name, and its position in the app's integer coordinates.
        client.shouldOverrideUrlLoading(screen.webView, "app://show_map_shop/S-1/128451600/503161200/%E9%8E%8C%E5%80%89");
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(WNaviMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("鎌倉", map.getStringExtra("STARTNAME"));
        assertEquals(128451600, map.getIntExtra("STARTLAT", 0));
        assertEquals(503161200, map.getIntExtra("STARTLON", 0));
        assertTrue(map.getBooleanExtra("MAPONLY", false));
        client.shouldOverrideUrlLoading(screen.webView, "about:blank");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aClassLinkToAScreenThatNoLinkOpensStartsNothing() {
        TGViewActivity screen = open(0);
        WebViewClient client = shadowOf(screen.webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(screen.webView, "class://setting.UnitedSettingActivity"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anOutsideLinkOpensInTheBrowserAsWritten() {
        TGViewActivity screen = open(0);
        String link = "https://www.example.org/Shop/Menu.html?Item=AB12";
        assertTrue(shadowOf(screen.webView).getWebViewClient().shouldOverrideUrlLoading(screen.webView, link));
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());
    }

    @Test
    public void noChosenEventClosesTheScreen() {
        assertTrue(open(1).isFinishing());
    }
}
