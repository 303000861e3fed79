// Stand-in for the Five ad SDK entry point: records the configuration and makes the SDK's own
// internals that ads load through (signal collector, loader, resource cache). It also stands for
// the Five ad network, which is not reachable here: the media config it hands the signal
// collector lists the slots asked for as deliverable, and every ad request gets no fill, so every
// load ends in the load's error callback with LOAD_AD_ERROR_NO_FILL.
package com.elvovia.ad;

import android.content.Context;

import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ErrorInfo;
import com.elvovia.ad.internal.cache.CacheManager;
import com.elvovia.ad.internal.cache.CacheReadyData;
import com.elvovia.ad.internal.context.AdFormat;
import com.elvovia.ad.internal.context.AdLoader2;
import com.elvovia.ad.internal.context.ContextReadyListener;
import com.elvovia.ad.internal.context.ErrorCallback;
import com.elvovia.ad.internal.context.LoadCallback;
import com.elvovia.ad.internal.context.PendingRequest;
import com.elvovia.ad.internal.context.RequestInfo;
import com.elvovia.ad.internal.context.SignalCollector;
import com.elvovia.ad.internal.context.Slot;
import com.elvovia.ad.internal.http.auxcache.AuxCacheManager;
import com.elvovia.ad.internal.hub.global.GlobalHub;
import com.elvovia.ad.internal.media_config.MediaConfig;
import com.elvovia.ad.internal.media_config.MediaConfigOptions;
import com.elvovia.ad.internal.media_config.SlotConfig;
import com.elvovia.ad.internal.soundstate.SoundStateManager;
import com.elvovia.ad.internal.storage.StorageManager;
import com.elvovia.ad.internal.time.TimeProvider;
import com.elvovia.ad.internal.tracking_data.TrackingData;
import com.elvovia.ad.internal.tracking_data.TrackingDataProvider;

import java.io.File;
import java.util.ArrayList;

public final class FiveAd {
    private static FiveAdConfig config;
    private static GlobalHub globalHub;
    private static SignalCollector signalCollector;
    private static AdLoader2 adLoader;
    /** The slots the app has asked ads for, which the ad network's media config lists. */
    private static final ArrayList<String> slotIds = new ArrayList<>();

    private FiveAd() {
    }

    public static synchronized void initialize(Context context, FiveAdConfig adConfig) {
        if (config == null) {
            config = adConfig;
        }
    }

    public static synchronized boolean isInitialized() {
        return config != null;
    }

    public static synchronized FiveAdConfig getConfig() {
        return config;
    }

    /**
     * Loads an ad for the slot. The request waits in the signal collector until the media config
     * is ready; then the ad network is asked. An ad it answered would load through the SDK's
     * loader; no ad ends in the error callback. Callbacks run on the signal collector's thread.
     */
    public static void loadAd(Context context, final String slotId, final AdFormat format,
                              final LoadCallback loadCallback, final ErrorCallback errorCallback) {
        synchronized (FiveAd.class) {
            if (signalCollector == null) {
                TimeProvider timer = new TimeProvider();
                globalHub = new GlobalHub();
                signalCollector = new SignalCollector(timer, new TrackingDataProvider(new TrackingData(false)), globalHub);
                globalHub.cacheReadyListeners.add(signalCollector);
                File cacheDir = new File(context.getApplicationContext().getCacheDir(), "five_ad");
                adLoader = new AdLoader2(config, new CacheManager(new StorageManager(cacheDir)), timer,
                        new SoundStateManager(), new AuxCacheManager());
            }
            final SignalCollector collector = signalCollector;
            final AdLoader2 loader = adLoader;
            final ContextReadyListener onReady = new ContextReadyListener() {
                @Override
                public void onReady(RequestInfo impl) {
                    com.elvovia.ad.internal.ad.Ad ad = requestAd(impl, format);
                    if (ad == null) {
                        errorCallback.onError(new ErrorInfo(ErrorCode.LOAD_AD_ERROR_NO_FILL, "slotId: " + slotId, null));
                        return;
                    }
                    loader.loadAd(ad, slotId, impl, format, loadCallback, errorCallback);
                }
            };
            collector.workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    collector.pending.add(new PendingRequest(new Slot(slotId), onReady, errorCallback));
                }
            });
            // The ad network's media config for the app: the slots asked for, deliverable. It is
            // handed over under the lock, so it reaches the collector after this request.
            if (!slotIds.contains(slotId)) {
                slotIds.add(slotId);
            }
            ArrayList<SlotConfig> slots = new ArrayList<>();
            for (String id : slotIds) {
                slots.add(new SlotConfig(id, true));
            }
            globalHub.publishCacheReady(new CacheReadyData(
                    new MediaConfig(slots, false, 300000, false, false, new MediaConfigOptions(), 6),
                    System.currentTimeMillis()));
        }
    }

    /** The ad network's answer to a request: no ad server is reachable, so no ad (no fill). */
    private static com.elvovia.ad.internal.ad.Ad requestAd(RequestInfo requestInfo, AdFormat format) {
        return null;
    }
}
