package com.elvovia.dfpfivecustomevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;

import com.elvovia.ad.FiveAd;
import com.elvovia.admobadapter.FiveAdMobAdapter;
import com.elvovia.googleads.FiveGADConstants;
import com.google.ads.mediation.sample.customevent.AdmobAdapterUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * Mediation custom events: the Five adapters load through the Google Mobile Ads mediation API and
 * the Five SDK's loader, whose ad network answers no fill.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FiveCustomEventTest {
    private final List<AdError> failures = new ArrayList<>();
    private final List<String> initResults = new ArrayList<>();

    private <A, C> MediationAdLoadCallback<A, C> callback() {
        return new MediationAdLoadCallback<A, C>() {
            @Override
            public C onSuccess(A ad) {
                throw new AssertionError("no ad can fill here");
            }

            @Override
            public void onFailure(AdError adError) {
                failures.add(adError);
            }
        };
    }

    private static Bundle extras(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /** The loads answer through FiveAd's signal collector thread, then on the main thread. */
    private void awaitFailures(int count) throws InterruptedException {
        for (int i = 0; i < 500 && failures.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void customEventsTakeLegacySlotKeysAndEndInNoFill() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        DfpFiveCustomEventAdapter banner = new DfpFiveCustomEventAdapter();
        banner.loadBannerAd(new MediationBannerAdConfiguration(app, new Bundle(),
                extras("five_banner_slot_id", "banner-slot"), AdSize.BANNER), callback());
        assertEquals("banner-slot", banner.lastSlotId);

        DfpFiveCustomEventNativeAdaper nativeAd = new DfpFiveCustomEventNativeAdaper();
        Bundle nativeExtras = extras(FiveGADConstants.SLOT_ID_KEY, "native-slot");
        nativeExtras.putString("five_slot_id", "old-slot");
        nativeExtras.putInt(FiveGADConstants.GRAVITY_KEY, Gravity.CENTER);
        nativeAd.loadNativeAd(new MediationNativeAdConfiguration(app, new Bundle(), nativeExtras), callback());
        assertEquals("native-slot", nativeAd.lastSlotId);
        assertEquals(Gravity.CENTER, nativeAd.lastGravity);

        FiveAdMobAdapter rewarded = new FiveAdMobAdapter();
        Bundle rewardedExtras = extras(FiveAdMobAdapter.SlotIdKey, "reward-slot");
        rewarded.loadRewardedAd(new MediationRewardedAdConfiguration(app, new Bundle(), rewardedExtras), callback());
        assertEquals("reward-slot", rewardedExtras.getString(FiveGADConstants.SLOT_ID_KEY));

        awaitFailures(3);
        assertEquals(3, failures.size());
        for (AdError error : failures) {
            assertEquals(AdRequest.ERROR_CODE_NO_FILL, error.getCode());
        }
    }

    @Test
    public void rewardedAdapterInitializesFiveFromManifestMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        InitializationCompleteCallback callback = new InitializationCompleteCallback() {
            @Override
            public void onInitializationSucceeded() {
                initResults.add("ok");
            }

            @Override
            public void onInitializationFailed(String errorMessage) {
                initResults.add(errorMessage);
            }
        };
        FiveAdMobAdapter adapter = new FiveAdMobAdapter();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData = extras(FiveAdMobAdapter.AppIdKey, "");
        adapter.initialize(app, callback, Collections.emptyList());
        info.applicationInfo.metaData.putString(FiveAdMobAdapter.AppIdKey, "app-1");
        info.applicationInfo.metaData.putString(FiveAdMobAdapter.IsTestKey, "TRUE");
        adapter.initialize(app, callback, Collections.emptyList());

        assertEquals(List.of("failed to initialize Five SDK: Five app id is empty string.", "ok"), initResults);
        assertTrue(FiveAd.getConfig().isTest);
        assertEquals("app-1", FiveAd.getConfig().appId);
    }

    @Test
    public void pangleManagerGetsMediationData() {
        assertEquals("[{\"name\":\"mediation\",\"value\":\"admob\"},{\"name\":\"adapter_version\",\"value\":\"1.4.0\"}]",
                AdmobAdapterUtil.configureAdManager().getData());
    }
}
