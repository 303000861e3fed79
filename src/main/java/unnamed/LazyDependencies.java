/*
 * Holds four camera graph collaborators plus two values built on first use by LazyInitializer, and
 * passes this object to each initializer. Kind 0 builds the root graph. Kind 1 builds a map from
 * surface keys to resolved entries.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyDependencies {

    final public ProviderSupplier primary;
    final public CameraGraphHost source;
    final public CameraGraphHolder resolver;
    final public ProviderSupplier fallback;

    public final Lazy rootValue;
    public final Lazy lookupMap;

    public LazyDependencies(final ProviderSupplier root, final CameraGraphHost osc, final CameraGraphHolder resolver, final ProviderSupplier entries) {
        primary = root;
        source = osc;
        this.resolver = resolver;
        fallback = entries;

        rootValue = LazyKt.lazy(new LazyInitializer(this, (byte)0));
        lookupMap = LazyKt.lazy(new LazyInitializer(this, (byte)1));
    }

    public final CameraGraph getRoot() {
        Object value = this.rootValue.getValue();
        // Throws if the lazy value is null, then casts it to CameraGraph.
        value.getClass();
        return (CameraGraph) value;
    }

    public final LinkedHashSet resolveKeys(List keys) {
        keys.getClass();
        LinkedHashSet resolvedEntries = new LinkedHashSet();

        // Keys with no map entry are skipped. The LinkedHashSet keeps first-seen order and drops
        // repeats, so [a, b, a] with b unmapped yields {entry of a}.
        for (SurfaceRef key : (List<SurfaceRef>)keys) {
            ResolvedEntry entry = (ResolvedEntry) ((Map) this.lookupMap.getValue()).get(key);

            if (entry != null) {
                resolvedEntries.add(entry);
            }
        }
        return resolvedEntries;
    }

}
