/*
 * Creates a MediaWorker for each media item. The constructor builds a TaggedCallbackDispatcher
 * around the given ExtractorProvider, a CacheHolder and a CompatHelper once, and every worker gets
 * the same settings provider, dispatcher and helper, along with SessionManager.DUMMY and null.
 */
package unnamed;

public final class TransformerFactory implements MediaSourceBase {
    public final CompatHelper pool;
    public final TaggedCallbackDispatcher converter;
    public final CacheHolder cache;
    public final SettingsProvider source;

    public TransformerFactory(SettingsProvider settingsProvider, ExtractorProvider extractorProvider) {
        TaggedCallbackDispatcher taggedCallbackDispatcher = new TaggedCallbackDispatcher((byte) 23, extractorProvider);
        CacheHolder cacheHolder = new CacheHolder();
        CompatHelper compatHelper = new CompatHelper((byte) 14);
        this.source = settingsProvider;
        this.converter = taggedCallbackDispatcher;
        this.cache = cacheHolder;
        this.pool = compatHelper;
    }

    @Override
    public final nn createWorker(wx2 mediaItem) {
        // Fails with NullPointerException at once when the item's field b is null, before any
        // worker is built.
        mediaItem.b.getClass();
        mediaItem.b.getClass();
        mediaItem.b.getClass();
        return new MediaWorker(mediaItem, this.source, this.converter, SessionManager.DUMMY, this.pool, null);
    }
}
