package jp.elvilio.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.MobileAds;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AdInitListener;

/** The app's ad slot: started after ad SDK init, a load without fill hides the slot. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class cAdLayoutTest {
    @Test
    public void slotRunsAfterAdsInitAndHidesOnNoFill() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        cAdLayout slot = new cAdLayout(activity);
        activity.setContentView(slot);
        slot.setTag("/1234/result_rectangle");
        slot.setSlotKind(2);
        slot.rectHeightDp = 250;
        slot.addView(new View(app));

        MobileAds.initialize(app, new AdInitListener(slot));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(MobileAds.isAppMuted());
        assertEquals(View.GONE, slot.getVisibility());
        assertEquals(0, slot.getChildCount());
    }

    @Test
    public void requestTargetingAndTestDeviceId() {
        Bundle targeting = cAdLayout.createRequestBuilder(Map.of("line", "yamanote"), "src=result&bad&k=v")
                .build().getCustomTargeting();
        assertEquals("yamanote", targeting.getString("line"));
        assertEquals("result", targeting.getString("src"));
        assertEquals("v", targeting.getString("k"));
        assertEquals(3, targeting.size());
        assertEquals("900150983CD24FB0D6963F7D28E17F72", cAdLayout.testDeviceId("abc"));
    }
}
