/*
 * Turns a parsed ad and its request into an AdContext and reports the outcome through one of two
 * callbacks. loadAd checks the slot's format config, picks a player type from the creative type,
 * then snapshots cache entries for the ad's resources into a ResourceCacheSet that is registered
 * weakly with the CacheManager. After posting the context to the auxiliary cache handler, it
 * dispatches success at once when no resource is marked preload. Otherwise it arms a Timeout and
 * attaches a LoadCounter to every preload entry, so the result comes from the counted completions,
 * an error, or the Timeout expiring first.
 */
package com.elvovia.ad.internal.context;

import com.elvovia.ad.FiveAdConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.LoadSuccessDispatcher;
import unnamed.SwitchTask;

public final class AdLoader2 {
    /**
     * Shared CacheManager; its monitor guards the storage lookup and the registry update in
     * loadAd.
     */
    public final com.elvovia.ad.internal.cache.CacheManager cache;

    public final com.elvovia.ad.internal.time.TimeProvider timer;
    public final com.elvovia.ad.internal.soundstate.SoundStateManager soundState;

    public final com.elvovia.ad.internal.http.auxcache.AuxCacheManager auxCache;

    public AdLoader2(FiveAdConfig config, com.elvovia.ad.internal.cache.CacheManager cache, com.elvovia.ad.internal.time.TimeProvider timer, com.elvovia.ad.internal.soundstate.SoundStateManager soundState, com.elvovia.ad.internal.http.auxcache.AuxCacheManager auxCache) {
        this.cache = cache;
        this.timer = timer;
        this.soundState = soundState;
        this.auxCache = auxCache;
    }

    // load an ad with the ad token
    public final void loadAd(
            com.elvovia.ad.internal.ad.Ad ad, String adTag, RequestInfo impl,
            AdFormat format, LoadCallback loadCallback, ErrorCallback errorCallback
    ) {
        // Get config
        com.elvovia.ad.internal.ad.format_config.FormatConfig adFormatConfig = com.elvovia.ad.internal.ad.Ad.getFormatConfig(ad, impl.slot.slotId);

        // A missing format config for the request's slot ends the load with a config error, and no
        // other callback fires for this call.
        if (adFormatConfig == null) {
            errorCallback.onError(
                new com.elvovia.ad.internal.ErrorInfo(
                    com.elvovia.ad.internal.ErrorCode.LOAD_AD_ERROR_FAIL_TO_GET_CONFIG_FROM_AD_TOKEN, null, null)
            );
            return;
        }
        // CUSTOM_LAYOUT and NATIVE need a custom layout config, while INTERSTITIAL and
        // VIDEO_REWARD need a fullscreen config; if the needed section is missing, the load fails
        // here before any cache work.
        switch (format) {
            case CUSTOM_LAYOUT:
            case NATIVE:
                if (adFormatConfig.customLayoutConfig == null) {
                    errorCallback.onError(
                        new com.elvovia.ad.internal.ErrorInfo(
                            com.elvovia.ad.internal.ErrorCode.LOAD_AD_ERROR_FAIL_TO_GET_CUSTOM_LAYOUT_CONFIG, null, null));
                    return;
                }
                break;
            case VIDEO_REWARD:
            case INTERSTITIAL:
                if (adFormatConfig.fullscreenConfig == null) {
                    errorCallback.onError(
                        new com.elvovia.ad.internal.ErrorInfo(
                            com.elvovia.ad.internal.ErrorCode.LOAD_AD_ERROR_FAIL_TO_GET_FULLSCREEN_CONFIG, null, null));
                    return;
                }
                break;
        }

        com.elvovia.ad.internal.util.Result<com.elvovia.ad.internal.beacon.PlayerType> createFormat = null;

        // Images get NOT_MOVIE. Movies get FULL_CACHE_PLAYER only when movieCacheType is exactly
        // 1, and STREAMING_PLAYER for any other value such as 0 or 2. Any other creative type
        // yields a failed Result whose message carries its numeric value.
        switch (ad.creativeType) {
            case IMAGE:
                createFormat = new com.elvovia.ad.internal.util.Result<>(
                    true, null, com.elvovia.ad.internal.beacon.PlayerType.NOT_MOVIE);
                break;
            case MOVIE:
                if (ad.movieCacheType == 1) {
                    createFormat = new com.elvovia.ad.internal.util.Result<>(
                            true, null, com.elvovia.ad.internal.beacon.PlayerType.FULL_CACHE_PLAYER);
                } else {
                    createFormat = new com.elvovia.ad.internal.util.Result<>(
                            true, null, com.elvovia.ad.internal.beacon.PlayerType.STREAMING_PLAYER);
                }
                break;
            default:
                createFormat = new com.elvovia.ad.internal.util.Result<>(
                        false, new com.elvovia.ad.internal.ErrorInfo(
                        com.elvovia.ad.internal.ErrorCode.LOAD_AD_ERROR_UNEXPECTED_CREATIVE_TYPE,
                        "CreativeType: " + (int)ad.creativeType.value,
                        null), null);
                break;
        }

        if (!createFormat.success) {
            errorCallback.onError(createFormat.error);
            return;
        }

        final com.elvovia.ad.internal.beacon.PlayerType playerType = createFormat.value;


        com.elvovia.ad.internal.cache.CacheManager localOCache = cache;
        ArrayList<com.elvovia.ad.internal.ad.AdResource> localDCache = ad.resources;

        // create the cache object, and register it with the cache manager
        final com.elvovia.ad.internal.cache.ResourceCacheSet localCache;
        // The CacheManager monitor is taken first and storage.lock second, so looking up every
        // resource's entry and registering the new set form one step for other holders of the
        // manager monitor. Keep this nesting order when changing either lock.
        synchronized (localOCache) {
            com.elvovia.ad.internal.storage.StorageManager storage = localOCache.storage;
            HashMap<com.elvovia.ad.internal.ad.AdResource, com.elvovia.ad.internal.cache.CacheEntry> entries;
            synchronized (storage.lock) {
                entries = new HashMap<>();
                // Entries are keyed by AdResource in a HashMap, so a resource that appears twice
                // in ad.resources ends up with a single entry.
                for (com.elvovia.ad.internal.ad.AdResource resource : localDCache) {
                    entries.put(resource, storage.getEntry(resource));
                }
            }
            localCache = new com.elvovia.ad.internal.cache.ResourceCacheSet(entries);
            // A WeakReference lets the CacheManager reach this set without keeping it alive once
            // nothing else references it.
            localOCache.registry.references.add(new WeakReference<>(localCache));
        }

        final AdContext context = new AdContext(
                ad, adTag, impl, adFormatConfig, format, localCache, playerType
        );

        // The auxiliary cache task runs on auxCache's handler, and neither callback is passed to
        // it, so its work does not decide the load outcome.
        this.auxCache.handler.post(new com.elvovia.ad.internal.http.auxcache.AuxCacheTask(auxCache, context));

        final com.elvovia.ad.internal.time.TimeProvider finalTimer = timer;
        final ArrayList<com.elvovia.ad.internal.ad.AdResource> finalDCache = ad.resources;
        final com.elvovia.ad.internal.cache.ResourceCacheSet finalScal = localCache;

        final LoadSuccessDispatcher loadDispatcher = new LoadSuccessDispatcher(loadCallback, context);
        final com.pubmatic.sdk.common.service.a loadFinishSink = new com.pubmatic.sdk.common.service.a((byte) 6, errorCallback);

        final com.pubmatic.sdk.common.service.a loadFinishSinkWithTimeout;
        final ArrayList<com.elvovia.ad.internal.cache.CacheEntry> dependencies = new ArrayList<>();

        // Only resources flagged preload hold up the load. Each appearance in ad.resources adds
        // its entry, so a preload resource listed twice is counted twice.
        for (com.elvovia.ad.internal.ad.AdResource d : finalDCache) {
            if (!d.preload) {
                continue;
            }
            dependencies.add(finalScal.entries.get(d));
        }
        // With no preload resources, success is dispatched synchronously on the caller's thread
        // and no Timeout is created.
        if (dependencies.isEmpty()) {
            loadDispatcher.dispatch();
            return;
        }
        // The Timeout receives a wrapper around the error sink, while the LoadCounter below
        // receives the unwrapped sink.
        loadFinishSinkWithTimeout = new com.pubmatic.sdk.common.service.a((byte) 7, loadFinishSink);
        final com.elvovia.ad.internal.time.Timeout timeoutFinisher =
                new com.elvovia.ad.internal.time.Timeout(finalTimer, loadFinishSinkWithTimeout);
        // The timeout task goes to the Timeout's own handler with a 1000 ms delay, before any
        // listener is attached, so it is armed even if entries complete immediately.
        timeoutFinisher.handler.postDelayed(new SwitchTask(
                (byte) 15, timeoutFinisher), 1000L);
        // The counter starts at dependencies.size(); for example, three preload entries need three
        // onComplete calls before success is dispatched.
        final LoadCounter loadFinishChecker = new LoadCounter(
                dependencies.size(), loadDispatcher, loadFinishSink, timeoutFinisher);
        for (com.elvovia.ad.internal.cache.CacheEntry item : dependencies) {
            item.addListener(loadFinishChecker);
        }
    }
}
