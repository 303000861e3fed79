/*
 * Receives tracking-data and cache-ready notifications and moves their handling onto a dedicated
 * background thread. The constructor starts a HandlerThread and binds workerHandler to its looper.
 * collectSignal and onCacheReady only post an AdTaskRunnable carrying the argument and a distinct
 * byte code, so callers return at once and the posted tasks run one at a time on that worker. The
 * constructor sets pending, lastTime, mediaConfig and trackingState to an empty list, zero, a
 * default MediaConfig and null before any task can be posted.
 */
package com.elvovia.ad.internal.context;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;

import unnamed.AdTaskRunnable;

public final class SignalCollector implements com.elvovia.ad.internal.hub.global.TrackingDataListener, com.elvovia.ad.internal.hub.global.CacheReadyListener {
    public final com.elvovia.ad.internal.hub.global.GlobalHub globalHub;
    public final com.elvovia.ad.internal.tracking_data.TrackingDataProvider trackingData;
    public final Handler workerHandler;
    public ArrayList pending;
    public long lastTime;
    public com.elvovia.ad.internal.media_config.MediaConfig mediaConfig;
    public com.elvovia.ad.internal.tracking_data.TrackingData trackingState;

    public SignalCollector(
            com.elvovia.ad.internal.time.TimeProvider timer,
            com.elvovia.ad.internal.tracking_data.TrackingDataProvider trackingData,
            com.elvovia.ad.internal.hub.global.GlobalHub globalHub
    ) {
        // The thread must be started before getLooper is called, because the Handler needs a live
        // looper.
        HandlerThread workerThread = new HandlerThread("signal collector worker thread");
        workerThread.start();
        this.trackingData = trackingData;
        this.globalHub = globalHub;
        this.workerHandler = new Handler(workerThread.getLooper());
        this.pending = new ArrayList<>();

        this.lastTime = 0;
        this.mediaConfig = new com.elvovia.ad.internal.media_config.MediaConfig(
            new ArrayList<>(), false, 300000, false, false,
            new com.elvovia.ad.internal.media_config.MediaConfigOptions(), 6
        );
        this.trackingState = null;
    }

    @Override
    public final void collectSignal(com.elvovia.ad.internal.tracking_data.TrackingData trackingState) {
        workerHandler.post(new AdTaskRunnable(this, trackingState, (byte) 19));
    }

    @Override
    public final void onCacheReady(com.elvovia.ad.internal.cache.CacheReadyData cacheReadyData) {
        workerHandler.post(new AdTaskRunnable(this, cacheReadyData, (byte) 17));
    }
}
