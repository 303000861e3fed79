package com.elvovia.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.elvovia.ad.internal.ErrorInfo;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.AdResource;
import com.elvovia.ad.internal.ad.CreativeType;
import com.elvovia.ad.internal.ad.format_config.FormatConfig;
import com.elvovia.ad.internal.ad.fullscreen.FullscreenAdConfig;
import com.elvovia.ad.internal.ad.fullscreen.FullscreenTemplate;
import com.elvovia.ad.internal.ad.fullscreen.TemplateLayout;
import com.elvovia.ad.internal.cache.CacheManager;
import com.elvovia.ad.internal.context.AdContext;
import com.elvovia.ad.internal.context.AdFormat;
import com.elvovia.ad.internal.context.AdLoader2;
import com.elvovia.ad.internal.context.ErrorCallback;
import com.elvovia.ad.internal.context.LoadCallback;
import com.elvovia.ad.internal.context.RequestInfo;
import com.elvovia.ad.internal.context.Slot;
import com.elvovia.ad.internal.http.auxcache.AuxCacheManager;
import com.elvovia.ad.internal.hub.ad_instance.AdInstanceHub;
import com.elvovia.ad.internal.media_config.MediaConfig;
import com.elvovia.ad.internal.media_config.MediaConfigOptions;
import com.elvovia.ad.internal.media_config.SlotConfig;
import com.elvovia.ad.internal.soundstate.SoundStateManager;
import com.elvovia.ad.internal.storage.StorageManager;
import com.elvovia.ad.internal.time.TimeProvider;
import com.elvovia.ad.internal.tracking_data.TrackingData;
import com.elvovia.ad.internal.view.FullscreenLayoutView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The fullscreen ad screen (AdActivity with its FullscreenController) and the ad report dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FiveAdFullscreenTest {
    static RequestInfo requestFor(String slotId) {
        SlotConfig slot = new SlotConfig(slotId, true);
        ArrayList<SlotConfig> slots = new ArrayList<>();
        slots.add(slot);
        return new RequestInfo(new Slot(slotId),
                new MediaConfig(slots, false, 300000, false, false, new MediaConfigOptions(), 6),
                slot, new TrackingData(false));
    }

    private static Intent showIntent(String adId) {
        return new Intent(RuntimeEnvironment.getApplication(), AdActivity.class).putExtra(AdActivity.EXTRA_AD_ID, adId);
    }

    /** Show after no fill: no ad was loaded for the slot, so the ad screen closes at once. */
    @Test
    public void showAfterNoFillClosesTheAdScreenAtOnce() {
        AdActivity activity = Robolectric.buildActivity(AdActivity.class, showIntent("slot-1")).setup().get();

        assertTrue(activity.isFinishing());
        assertNull(activity.fullscreen);
    }

    /**
     * A loaded ad (one without preload resources loads at once) shows laid out by the fullscreen
     * controller, in its config's orientation; back closes it and it leaves the hub.
     */
    @Test
    public void loadedAdShowsFullscreenAndBackClosesIt() {
        File cacheDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "five_test");
        AdLoader2 loader = new AdLoader2(new FiveAdConfig("app-1"), new CacheManager(new StorageManager(cacheDir)),
                new TimeProvider(), new SoundStateManager(), new AuxCacheManager());
        ArrayList<AdResource> resources = new ArrayList<>();
        resources.add(new AdResource("http://127.0.0.1:9/creative.png", false));
        HashMap<String, FormatConfig> configs = new HashMap<>();
        configs.put("slot-1", new FormatConfig(null,
                new FullscreenAdConfig("#202020", 3, new FullscreenTemplate(new TemplateLayout(2)))));
        final AdContext[] loaded = new AdContext[1];
        loader.loadAd(new Ad(CreativeType.IMAGE, 0, resources, configs), "slot-1", requestFor("slot-1"),
                AdFormat.INTERSTITIAL, new LoadCallback() {
                    @Override
                    public void onLoad(AdContext context) {
                        loaded[0] = context;
                    }
                }, new ErrorCallback() {
                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        throw new AssertionError(errorInfo.toString());
                    }
                });
        AdController ad = new AdController(loaded[0], new ErrorCallback() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                throw new AssertionError(errorInfo.toString());
            }
        });
        AdInstanceHub.INSTANCE.put("ad-1", ad);

        // An activity's own context, as on a device, is what gives it its display.
        System.setProperty("robolectric.createActivityContexts", "true");
        ActivityController<AdActivity> controller;
        try {
            controller = Robolectric.buildActivity(AdActivity.class, showIntent("ad-1")).setup();
        } finally {
            System.clearProperty("robolectric.createActivityContexts");
        }
        shadowOf(Looper.getMainLooper()).idle();
        AdActivity activity = controller.get();

        assertSame(ad, activity.adController);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(1, activity.fullscreen.rootLayout.getChildCount());
        FullscreenLayoutView layout = (FullscreenLayoutView) activity.fullscreen.rootLayout.getChildAt(0);
        assertSame(activity.fullscreen.viewContainer.creativeView, layout.getChildAt(0));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(0, activity.fullscreen.rootLayout.getChildCount());
        assertNull(AdInstanceHub.INSTANCE.get("ad-1"));
    }

    /** The ad report dialog opens over the ad and a tap outside its menu closes it. */
    @Test
    public void reportDialogClosesOnATapOutsideItsMenu() {
        AdReportDialogActivity dialog = Robolectric.buildActivity(AdReportDialogActivity.class).setup().get();
        assertTrue(!dialog.isFinishing());

        dialog.findViewById(android.R.id.content).performClick();

        assertTrue(dialog.isFinishing());
    }
}
