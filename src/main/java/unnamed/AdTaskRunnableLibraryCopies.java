package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;

import com.elvovia.ad.FiveAdCustomLayout;
import com.elvovia.ad.FiveAdErrorCode;
import com.elvovia.ad.FiveAdInterstitial;
import com.elvovia.ad.FiveAdLoadListener;
import com.elvovia.ad.FiveAdNative;
import com.elvovia.ad.FiveAdVideoReward;
import com.elvovia.ad.internal.view.G;
import com.google.android.gms.ads.MobileAds;
import com.pubmatic.sdk.common.OpenWrapSDKInitializer;
import com.pubmatic.sdk.common.OpenWrapSDKInitializerImpl;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.common.cache.POBCacheManager;
import com.pubmatic.sdk.common.view.cta.POBCTAOverlayDragAnimator;
import com.pubmatic.sdk.crashanalytics.POBCrashAnalytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.elvilio.adlib.cAdLayout;

/*
 * Library copies moved out of AdTaskRunnable, unchanged: run() kinds 0 and 1 (androidx.media3
 * ExoPlayer's video-size and decoder-counter event dispatch to the player's listeners and
 * analytics collector). media3-exoplayer is on the class path whole and no file makes these
 * kinds, so this file stays out of the build (compile-excludes.txt).
 */
final class AdTaskRunnableLibraryCopies implements Runnable {
    public final byte kind;
    public final Object target;
    public final Object payload;

    public AdTaskRunnableLibraryCopies(Object target, Object payload, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                EventSource eventSource = (EventSource) this.target;
                VideoSize videoSize = (VideoSize) this.payload;
                PlayerEventListener playerListener = eventSource.listener;
                // Forwards the new video size to the player's listeners as event 25.
                playerListener.player.listeners.sendEvent(25, new VideoSizeChangedEvent(videoSize));
                return;
            case 1:
                EventSource eventSource2 = (EventSource) this.target;
                DecoderCounters decoderCounters = (DecoderCounters) this.payload;
                // Waits until any pending counter update has finished.
                synchronized (decoderCounters) {
                }
                AnalyticsCollector analyticsCollector = eventSource2.listener.player.analyticsCollector;
                // The event time is taken from the period that is currently playing, then
                // dispatched as event 1020.
                EventTime eventTime = analyticsCollector.createEventTime((CacheKey) analyticsCollector.periodTracker.playingPeriod);
                analyticsCollector.dispatchEvent(eventTime, 1020, new AnalyticsEventTask(eventTime, decoderCounters, (byte) 2));
                return;
        }
    }
}
