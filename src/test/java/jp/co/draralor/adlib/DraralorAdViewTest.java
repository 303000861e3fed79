package jp.co.draralor.adlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.adserver.PFXAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.DispatchRunnable;

/** House banner: loads (DispatchRunnable kinds 26 and 25, as the result screens start it) from the loopback house-ad server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DraralorAdViewTest {
    private PFXAdServer server;
    private final List<Byte> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new PFXAdServer().start();
        System.setProperty("draralor.housead.url", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("draralor.housead.url");
        server.stop();
    }

    private DraralorAdView load() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DraralorAdView view = new DraralorAdView(activity);
        activity.setContentView(view);
        view.adCallback = (adView, state) -> results.add(state);
        view.slotId = "S1";
        view.keyword1 = "Shinjuku";
        view.keyword2 = "Tokyo";
        view.deviceId = "dev1";
        Thread loader = new Thread(new DispatchRunnable((byte) 26, view));
        loader.start();
        loader.join(20000);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void bannerLoadsFromHouseAdServerAndOpensItsLink() throws Exception {
        DraralorAdView view = load();
        assertEquals(List.of((byte) 0), results);
        assertEquals(View.VISIBLE, view.adTextView.getVisibility());
        assertEquals("Shinjuku\nTokyo", view.adTextView.getText().toString());

        view.adTextView.performClick();
        Intent opened = shadowOf((Activity) view.context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.url() + "/b3/cgi/click.cgi?s=S1&did=dev1", opened.getDataString());
    }

    @Test
    public void unreachableServerEndsInFailedState() throws Exception {
        server.stop();
        DraralorAdView view = load();
        assertEquals(List.of((byte) 2), results);
        assertEquals(View.INVISIBLE, view.adTextView.getVisibility());
    }
}
