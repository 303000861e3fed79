package jp.co.valvilio.reward.rewardsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import jp.co.valvilio.reward.rewardsdk.api.activity.RakutenRewardLifecycle;
import jp.co.valvilio.reward.rewardsdk.api.activity.RakutenRewardSDKActivity;
import jp.co.valvilio.reward.rewardsdk.api.listener.RakutenRewardWebErrorListener;
import jp.co.valvilio.reward.rewardsdk.api.status.Status;
import jp.co.valvilio.reward.rewardsdk.api.ui.RewardButton;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Reward SDK: its API and reward button open the portal browser; browser errors are reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RakutenRewardTest {
    private static void setAppCode(String code) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("jp.co.valvilio.reward.APP_CODE", code);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    @Test
    public void portalOpensOnlyWithValidAppCode() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        setAppCode("");
        RakutenRewardLifecycle.onCreate(host);
        RakutenRewardLifecycle.onStart(host);
        assertEquals(Status.APPCODEINVALID, RakutenReward.getInstance().getStatus());
        assertFalse(RakutenReward.getInstance().openPortal());
        assertNull(shadowOf(host).getNextStartedActivity());

        setAppCode("APP-1");
        RakutenRewardLifecycle.onCreate(host);
        RakutenRewardLifecycle.onStart(host);
        assertEquals(Status.ONLINE, RakutenReward.getInstance().getStatus());
        assertTrue(RakutenReward.getInstance().openPortal());
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RakutenRewardSDKActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://reward.example/home", started.getStringExtra("weburl"));
    }

    @Test
    public void rewardButtonOpensPortalBrowser() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RewardButton button = new RewardButton(host);
        host.setContentView(button);
        shadowOf(Looper.getMainLooper()).idle();
        ((ImageButton) button.getChildAt(0)).performClick();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RakutenRewardSDKActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://reward.example/home", started.getStringExtra("weburl"));
    }

    @Test
    public void rewardButtonOfAnSdkNotOnlineShowsNoBadge() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        setAppCode("");
        RakutenRewardLifecycle.onCreate(host);
        RakutenRewardLifecycle.onStart(host);
        RewardButton button = new RewardButton(host);
        host.setContentView(button);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.isEnabled());
        assertFalse(button.isBadgeVisible());
    }

    @Test
    public void browserLoadsPageAndReportsErrors() throws Exception {
        List<String> logs = new ArrayList<>();
        // the SDK holds the listener weakly, so the test keeps it
        RakutenRewardWebErrorListener listener = logs::add;
        RakutenReward.getInstance().setWebErrorListener(listener);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RakutenRewardSDKActivity.class)
                .putExtra("weburl", "https://reward.example/home");
        RakutenRewardSDKActivity browser = Robolectric.buildActivity(RakutenRewardSDKActivity.class, intent).setup().get();
        assertEquals("https://reward.example/home", shadowOf(browserWebView(browser)).getLastLoadedUrl());

        shadowOf(browserWebView(browser)).getWebViewClient().onReceivedError(browserWebView(browser), -2, "host lookup", "https://reward.example/home");
        assertEquals(-2, new JSONObject(logs.get(0)).getInt("code"));
        assertNotNull(findErrorView(browser));
        assertEquals(listener, RakutenReward.getInstance().getWebErrorListener());
    }

    private static WebView browserWebView(Activity activity) {
        return (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static Object findErrorView(Activity activity) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof dg.ErrorView) {
                return content.getChildAt(i);
            }
        }
        return null;
    }
}
