package com.elvovia.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ErrorInfo;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.AdResource;
import com.elvovia.ad.internal.ad.CreativeType;
import com.elvovia.ad.internal.ad.format_config.FormatConfig;
import com.elvovia.ad.internal.ad.fullscreen.FullscreenAdConfig;
import com.elvovia.ad.internal.ad.fullscreen.FullscreenTemplate;
import com.elvovia.ad.internal.ad.fullscreen.TemplateLayout;
import com.elvovia.ad.internal.cache.CacheManager;
import com.elvovia.ad.internal.cache.CacheReadyData;
import com.elvovia.ad.internal.context.AdContext;
import com.elvovia.ad.internal.context.AdFormat;
import com.elvovia.ad.internal.context.AdLoader2;
import com.elvovia.ad.internal.context.ErrorCallback;
import com.elvovia.ad.internal.context.ContextReadyListener;
import com.elvovia.ad.internal.context.LoadCallback;
import com.elvovia.ad.internal.context.PendingRequest;
import com.elvovia.ad.internal.context.RequestInfo;
import com.elvovia.ad.internal.context.SignalCollector;
import com.elvovia.ad.internal.context.Slot;
import com.elvovia.ad.internal.http.auxcache.AuxCacheManager;
import com.elvovia.ad.internal.hub.global.GlobalHub;
import com.elvovia.ad.internal.soundstate.SoundStateManager;
import com.elvovia.ad.internal.storage.StorageManager;
import com.elvovia.ad.internal.time.TimeProvider;
import com.elvovia.ad.internal.tracking_data.TrackingData;
import com.elvovia.ad.internal.tracking_data.TrackingDataProvider;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Five SDK's loader: a load's outcome reaches the SDK's own callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FiveAdLoaderTest {
    private final BlockingQueue<Object> outcomes = new ArrayBlockingQueue<>(4);

    private final LoadCallback onLoad = new LoadCallback() {
        @Override
        public void onLoad(AdContext context) {
            outcomes.add(context);
        }
    };

    private final ErrorCallback onError = new ErrorCallback() {
        @Override
        public void onError(ErrorInfo errorInfo) {
            outcomes.add(errorInfo);
        }
    };

    /** Load: the request waits for the media config in the signal collector, then gets no fill. */
    @Test
    public void loadEndsInNoFillThroughTheErrorCallback() throws Exception {
        FiveAd.loadAd(RuntimeEnvironment.getApplication(), "slot-1", AdFormat.INTERSTITIAL, onLoad, onError);

        Object outcome = outcomes.poll(5, TimeUnit.SECONDS);
        assertTrue(String.valueOf(outcome), outcome instanceof ErrorInfo);
        assertEquals(ErrorCode.LOAD_AD_ERROR_NO_FILL, ((ErrorInfo) outcome).code);
        assertEquals(FiveAdErrorCode.NO_FILL, ((ErrorInfo) outcome).code.fiveAdErrorCode);
    }

    /** A request for a slot the app's media config does not list ends in the error callback. */
    @Test
    public void requestForAnUnknownSlotEndsInTheErrorCallback() throws Exception {
        final SignalCollector collector = new SignalCollector(new TimeProvider(),
                new TrackingDataProvider(new TrackingData(false)), new GlobalHub());
        collector.workerHandler.post(new Runnable() {
            @Override
            public void run() {
                collector.pending.add(new PendingRequest(new Slot("slot-9"), new ContextReadyListener() {
                    @Override
                    public void onReady(RequestInfo impl) {
                        outcomes.add(impl);
                    }
                }, onError));
            }
        });
        collector.onCacheReady(new CacheReadyData(FiveAdFullscreenTest.requestFor("slot-1").mediaConfig, 0L));

        Object outcome = outcomes.poll(5, TimeUnit.SECONDS);
        assertTrue(String.valueOf(outcome), outcome instanceof ErrorInfo);
        assertEquals(ErrorCode.LOAD_AD_ERROR_SIGNAL_COLLECT_UNKNOWN_SLOT, ((ErrorInfo) outcome).code);
    }

    /** An ad whose preload resource cannot be fetched never loads: the error callback hears why. */
    @Test
    public void unreachablePreloadResourceEndsInTheErrorCallback() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        File cacheDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "five_test");
        AdLoader2 loader = new AdLoader2(new FiveAdConfig("app-1"), new CacheManager(new StorageManager(cacheDir)),
                new TimeProvider(), new SoundStateManager(), new AuxCacheManager());
        ArrayList<AdResource> resources = new ArrayList<>();
        resources.add(new AdResource("http://127.0.0.1:" + closedPort + "/creative.png", true));
        HashMap<String, FormatConfig> configs = new HashMap<>();
        configs.put("slot-1", new FormatConfig(null,
                new FullscreenAdConfig("#000000", 0, new FullscreenTemplate(new TemplateLayout(1)))));
        Ad ad = new Ad(CreativeType.IMAGE, 0, resources, configs);

        loader.loadAd(ad, "slot-1", FiveAdFullscreenTest.requestFor("slot-1"), AdFormat.INTERSTITIAL, onLoad, onError);

        Object outcome = outcomes.poll(5, TimeUnit.SECONDS);
        assertTrue(String.valueOf(outcome), outcome instanceof ErrorInfo);
        assertEquals(ErrorCode.HTTP_DOWNLOAD_CLIENT_CONNECTION_ERROR, ((ErrorInfo) outcome).code);
        assertEquals(null, outcomes.poll(200, TimeUnit.MILLISECONDS));
    }
}
