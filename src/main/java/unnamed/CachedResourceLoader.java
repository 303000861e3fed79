/*
 * Looks up already decoded, transformed resources in the disk cache and starts a fetch for the
 * first hit. startNext walks each pair of source key and resource class, builds a ResourceCacheKey
 * for it and queries the disk cache. On a hit it tries the model loaders registered for the cached
 * file until one yields load data with a load path, then starts that fetcher with this object as
 * its callback. The cursor fields persist between calls, so each startNext resumes where the last
 * one stopped, and fetcher success or failure is forwarded to callback tagged RESOURCE_DISK_CACHE.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class CachedResourceLoader implements FetcherGenerator, DataCallback
{
    public final DecodeHelper helper;
    public final FetcherReadyCallback callback;
    public int sourceIdIndex;
    public List modelLoaders;
    public int modelLoaderIndex;
    /**
     * Read by cancel() and the callbacks; volatile makes writes from startNext visible to other
     * threads.
     */
    public volatile LoadData loadData;
    public File cacheFile;
    public DigestableValue currentSourceId;
    /**
     * Starts at -1 so the first increment in startNext selects resource class 0.
     */
    public int sourceIndex = -1;
    public ResourceCacheKey cacheKey;

    public CachedResourceLoader(final DecodeHelper helper, final FetcherReadyCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final void onDataFetcherReady(final Object o) {
        // Reports the source key that produced the hit together with the resource cache key that
        // was read.
        this.callback.onFetcherReady(this.currentSourceId, o, this.loadData.fetcher, DataSource.RESOURCE_DISK_CACHE, this.cacheKey);
    }

    @Override
    public final void onDataFetcherFailed(final Exception ex) {
        this.callback.onFetcherFailed(this.cacheKey, ex, this.loadData.fetcher, DataSource.RESOURCE_DISK_CACHE);
    }

    @Override
    public final boolean startNext() {
        final ArrayList sourceIds = this.helper.getCacheKeys();
        boolean started = false;
        // With no source keys there is nothing to look up, so startNext returns false.
        if (!sourceIds.isEmpty()) {
            final DecodeHelper helper = this.helper;
            final Registry registry = helper.glideContext.getRegistry();
            final Class modelClass = helper.model.getClass();
            final Class resourceClass = helper.resourceClass;
            final Class transcodeClass = helper.transcodeClass;
            final MultiRoleHolder2 classCache = registry.modelToResourceClassCache;
            // The holder's first slot keeps one reusable lookup key; getAndSet(null) takes it so
            // no other caller mutates it during the lookup, and it is put back afterwards.
            MultiClassKey multiClassKey = (MultiClassKey) ((AtomicReference) classCache.first).getAndSet(null);
            if (multiClassKey == null) {
                multiClassKey = new MultiClassKey(modelClass, resourceClass, transcodeClass);
            }
            else {
                multiClassKey.firstClass = modelClass;
                multiClassKey.secondClass = resourceClass;
                multiClassKey.thirdClass = transcodeClass;
            }
            List resourceClasses;
            synchronized ((IndexedList) classCache.second) {
                resourceClasses = (List) ((IndexedList) classCache.second).get(multiClassKey);
            }
            ((AtomicReference) classCache.first).set(multiClassKey);
            // On a cache miss, collects each resource subclass the decoders register for the model
            // class's registered classes that can be transcoded to transcodeClass, without
            // duplicates, and caches the list unmodifiable under a fresh key, since the pooled key
            // is mutated again by later lookups.
            if (resourceClasses == null) {
                final ArrayList registeredClasses = new ArrayList<>();
                resourceClasses = registeredClasses;
                final MultiRoleHolder2 loaderRegistry = registry.modelLoaderRegistry;
                ArrayList modelClasses;
                synchronized (loaderRegistry) {
                    modelClasses = ((Callback2) loaderRegistry.first).getRegisteredClasses(modelClass);
                }
                for (final Class modelSuperclass : (ArrayList<Class>) modelClasses) {
                    for (final Class registeredClass : (ArrayList<Class>) registry.resourceDecoderRegistry.getRegisteredSubclasses(modelSuperclass, resourceClass)) {
                        if (!registry.transcoderRegistry.getTranscodeClasses(registeredClass, transcodeClass).isEmpty() && !registeredClasses.contains(registeredClass)) {
                            registeredClasses.add(registeredClass);
                        }
                    }
                }
                final MultiRoleHolder2 resultCache = registry.modelToResourceClassCache;
                final List unmodifiableClasses = Collections.unmodifiableList(resourceClasses);
                final IndexedList resultList = (IndexedList) resultCache.second;
                synchronized (resultList) {
                    ((IndexedList) resultCache.second).put(new MultiClassKey(modelClass, resourceClass, transcodeClass), unmodifiableClasses);
                }
            }
            if (!resourceClasses.isEmpty()) {
                while (true) {
                    final List loaders = this.modelLoaders;
                    // Loaders left from a disk hit are tried in order, and the first with load
                    // data and a load path starts loading; if none qualify, false is returned and
                    // the next call advances to the next pair.
                    if (loaders != null && this.modelLoaderIndex < loaders.size()) {
                        this.loadData = null;
                        while (!started && this.modelLoaderIndex < this.modelLoaders.size()) {
                            final DataFetcher dataFetcher = (DataFetcher) this.modelLoaders.get(this.modelLoaderIndex++);
                            final File file = this.cacheFile;
                            final DecodeHelper loaderHelper = this.helper;
                            this.loadData = dataFetcher.buildLoadData(file, loaderHelper.width, loaderHelper.height, loaderHelper.options);
                            if (this.loadData != null && this.helper.getLoadPath(this.loadData.fetcher.getDataClass()) != null) {
                                this.loadData.fetcher.loadData(this.helper.priority, this);
                                started = true;
                            }
                        }
                        return started;
                    }
                    // The resource class index advances fastest, then the source key index: with 2
                    // keys and 3 classes the pairs (0,0), (0,1), (0,2), (1,0), (1,1), (1,2) are
                    // checked before false is returned.
                    if (++this.sourceIndex >= resourceClasses.size()) {
                        if (++this.sourceIdIndex >= sourceIds.size()) {
                            return false;
                        }
                        this.sourceIndex = 0;
                    }
                    final DigestableValue sourceId = (DigestableValue) sourceIds.get(this.sourceIdIndex);
                    final Class candidateClass = (Class) resourceClasses.get(this.sourceIndex);
                    final Transformation transformation = this.helper.getTransformation(candidateClass);
                    final DecodeHelper keyHelper = this.helper;
                    // Signature, size, transformation, resource class and options all take part in
                    // the key, so each combination is its own disk cache entry.
                    this.cacheKey = new ResourceCacheKey(keyHelper.glideContext.arrayPool, sourceId, keyHelper.signature, keyHelper.width, keyHelper.height, transformation, candidateClass, keyHelper.options);
                    final File file = keyHelper.diskCacheProvider.getDiskCache().get(this.cacheKey);
                    this.cacheFile = file;
                    if (file != null) {
                        this.currentSourceId = sourceId;
                        this.modelLoaders = this.helper.glideContext.getRegistry().getModelLoaders(file);
                        this.modelLoaderIndex = 0;
                    }
                }
            }
            // With no resource classes at all, a File transcode target is accepted and false
            // returned; any other target means no load path exists.
            if (!File.class.equals(this.helper.transcodeClass)) {
                throw new IllegalStateException("Failed to find any load path from " + String.valueOf(this.helper.model.getClass()) + " to " + this.helper.transcodeClass);
            }
        }
        return false;
    }

    @Override
    public final void cancel() {
        // Copied once so the null check and the cancel use the same value of the volatile field.
        final LoadData loadData = this.loadData;
        if (loadData != null) {
            loadData.fetcher.cancel();
        }
    }
}
