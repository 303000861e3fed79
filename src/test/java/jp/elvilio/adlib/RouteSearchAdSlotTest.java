package jp.elvilio.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Map;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start screen's ad slot: the route search form's banner is a cAdLayout, hidden on no fill. */
@RunWith(RobolectricTestRunner.class)
public class RouteSearchAdSlotTest {
    @Test
    public void routeSearchBannerIsAdSlotHiddenOnNoFill() throws Exception {
        // the notice area shows the ad panel while the remote config says the search API is up
        Task<Void> defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("api_status", true, "api_status_multi", true));
        long end = System.currentTimeMillis() + 10000;
        while (!defaults.isComplete() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RouteSearchActivity screen = Robolectric.buildActivity(RouteSearchActivity.class).setup().get();
        LinearLayout banner = screen.findViewById(R.id.banner);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof cAdLayout);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getChildAt(0).getVisibility());
    }
}
