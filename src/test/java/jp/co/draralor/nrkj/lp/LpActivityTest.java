package jp.co.draralor.nrkj.lp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.billing.server.PlusRegServer;
import jp.co.draralor.nrkj.cinema.WebScreensTest;
import jp.co.draralor.nrkj.lp.server.LpServer;
import jp.co.draralor.nrkj.other.OtherMenuActivity;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AppConfig;
import unnamed.AppSettings;

/**
 * The landing pages, opened as the "More" hub opens them for an unpaid user (the timetable
 * history entry, LpMode 2): the page list of the mode is loaded and its pages shown, and the buy button checks the device and leads to the purchase screen with the
 * list's name and the page's category.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class LpActivityTest {
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        T got = value.get();
        for (int i = 0; i < 100 && got == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            got = value.get();
        }
        return got;
    }

    @Test
    public void theModesPagesLeadToThePurchaseScreen() throws Exception {
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
        LpServer lp = new LpServer().item("lp2.xml", 0, 99, 0, "tt/first.html?category=spring", "tt/second.html");
        PlusRegServer reg = new PlusRegServer(AppConfig.secretSalt());
        LoopbackRoutes.route("appli.example", lp.port());
        LoopbackRoutes.route("ssl.vendor.example", reg.port());
        try {
            OtherMenuActivity hub = Robolectric.buildActivity(OtherMenuActivity.class).setup().get();
            hub.openMenuAction(4);
            Intent open = shadowOf(hub).getNextStartedActivity();
            assertEquals(2, open.getIntExtra("LpMode", -1));
            LpActivity screen = Robolectric.buildActivity(LpActivity.class, open).setup().get();
            await(() -> screen.pagerAdapter);
            assertEquals(2, screen.pagerAdapter.getCount());
            WebView page = (WebView) screen.pagerAdapter.instantiateItem(screen.viewPager, 1);
            assertEquals("https://appli.example/plus/android/tt/second.html", shadowOf(page).getLastLoadedUrl());

            screen.primaryButton.performClick();
            Intent purchase = await(() -> shadowOf(screen).getNextStartedActivity());
            assertEquals(PlayBillingWebviewActivity.class.getName(), purchase.getComponent().getClassName());
            assertEquals("lp2_spring", purchase.getStringExtra("LpText"));
        } finally {
            lp.stop();
            reg.stop();
        }
    }

    @Test
    public void aPagesLinksOpenTheNamedScreenAndTheOutsidePageAsWritten() throws Exception {
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
        LpServer lp = new LpServer().item("lp2.xml", 0, 99, 0, "tt/first.html");
        LoopbackRoutes.route("appli.example", lp.port());
        try {
            OtherMenuActivity hub = Robolectric.buildActivity(OtherMenuActivity.class).setup().get();
            hub.openMenuAction(4);
            LpActivity screen = Robolectric.buildActivity(LpActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
            await(() -> screen.pagerAdapter);
            WebView page = (WebView) screen.pagerAdapter.instantiateItem(screen.viewPager, 0);
            WebScreensTest.click(page, "class://timetable.TrainDiagramActivity");
            assertEquals("jp.co.draralor.nrkj.timetable.TrainDiagramActivity",
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            WebScreensTest.click(page, "https://shop.example/Plus/Guide?Id=AB12");
            assertEquals("https://shop.example/Plus/Guide?Id=AB12", shadowOf(screen).getNextStartedActivity().getDataString());
        } finally {
            lp.stop();
        }
    }
}
