package jp.elvilio.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazon.device.ads.AdRegistration;
import com.pubmatic.sdk.common.OpenWrapSDK;

import java.util.List;

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.ProFitXSDK;
import jp.co.draralor.nrkj.StartApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The app's start sets up the ad SDKs: OpenWrap with the app's ids and store URL, ProFit-X; APS only with an app key (none here). */
@RunWith(RobolectricTestRunner.class)
public class AdSdkStartTest {
    @Test
    public void startSetsUpOpenWrapAndProFitX() {
        // as in a fresh process: the SDKs' state may hold an earlier test's start
        ReflectionHelpers.setStaticField(OpenWrapSDK.class, "config", null);
        ReflectionHelpers.setStaticField(OpenWrapSDK.class, "applicationInfo", null);
        ReflectionHelpers.setStaticField(ProFitXSDK.class, "initialized", false);
        StartApplication.initSdks();

        assertEquals(List.of(0), OpenWrapSDK.getConfig().profileIds);
        assertEquals("https://play.google.com/store/apps/details?id=jp.co.draralor.nrkj",
                OpenWrapSDK.getApplicationInfo().getStoreURL().toString());
        assertTrue(ProFitXSDK.isInit());
        assertFalse(AdRegistration.isInitialized());
        assertNull(cAdLayout.pfxAppKey);
    }
}
