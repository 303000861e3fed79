package jp.co.valvilio.reward.rewardsdk.ui.ads.api.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ff.RemoteConfig;
import jp.co.draralor.nrkj.R;
import jp.co.valvilio.reward.rewardsdk.api.activity.RakutenRewardSDKActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The reward SDK's ad view: a banner slot placed from its layout attributes asks the ad API for an
 * ad and, with the ad service's stand-in answering no fill, tells its listener through its own
 * error path; a reward link of its page opens the SDK's browser and is reported as a click.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RakutenAdCommonViewTest {

    /** A banner ad view, as the SDK's concrete views lay one out: a web view set up by the common view. */
    static final class BannerAdView extends RakutenAdCommonView {
        BannerAdView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void initLayout() {
            adSize = RAdSize.BANNER.toAPI();
            webView = new WebView(getContext());
            addView(webView);
            configureWebView(getContext());
        }
    }

    @Test
    public void bannerGetsNoFillAndOpensRewardLinkInBrowser() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the device's advertising id as the SDK keeps it (no Play services lookup on a thread of its own)
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(RemoteConfig.getInstance().get("rewardsdkadid"), "ad-id-1").commit();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.rewardLocationId, "loc-1").build();
        BannerAdView adView = new BannerAdView(activity, attrs);
        activity.setContentView(adView);
        assertEquals("loc-1", adView.getLocationId());
        List<String> failures = new ArrayList<>();
        adView.setListener(new RakutenAdViewListener() {
            @Override
            public void didReceiveAd() {
                failures.add("ad");
            }

            @Override
            public void didFailedToReceiveAd(String reason, int code) {
                failures.add(reason + " " + code);
            }
        });

        adView.load();
        long end = System.currentTimeMillis() + 10000;
        while (failures.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("Ad Info API failed 1001"), failures);

        WebView webView = adView.webView;
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "rewardadsdk://https://reward.example/mission"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(RakutenRewardSDKActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://reward.example/mission", browser.getStringExtra("weburl"));
        // the click report goes to the ad API too, which the stand-in does not answer: a failed
        // report is not an ad that failed to load
        Field requests = RakutenAdCommonView.class.getDeclaredField("pendingRequests");
        requests.setAccessible(true);
        Map<?, ?> pending = (Map<?, ?>) requests.get(adView);
        end = System.currentTimeMillis() + 10000;
        while (!pending.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(pending.isEmpty());
        assertEquals(List.of("Ad Info API failed 1001"), failures);

        activity.setContentView(new android.view.View(activity));
    }
}
