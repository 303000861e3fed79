package jp.co.draralor.nrkj;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.TransitUtils;

/**
 * Play Billing has no store service under Robolectric: the client's setup reports
 * BILLING_UNAVAILABLE (3) and a purchase query SERVICE_DISCONNECTED (-1) with no purchases, so
 * the app keeps no purchase list and the paid-status check answers "free user".
 */
@RunWith(RobolectricTestRunner.class)
public class StartBillingTest {
    @Test
    public void withoutAPurchaseTheUserIsFree() throws Exception {
        StartApplication.applyRemoteConfig(FirebaseRemoteConfig.getInstance());
        StartApplication.queryInAppPurchases();
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNotNull(StartApplication.billingClient);
        assertNull(StartApplication.purchases);
        assertFalse(TransitUtils.checkValidStatus());
        assertFalse(StartApplication.hasPurchase("any_item"));
    }
}
