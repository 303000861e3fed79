/*
 * Pairs a set of keys with a map from each key to its set of values. The constructor rejects null
 * arguments. It copies the map into its own LinkedHashMap, which keeps the source's iteration
 * order but shares the same value sets.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents list of keys and correspondent sets with values
 */
public final class KeyedSetConfig {
    public final Set keys;
    public final LinkedHashMap setsByKey;
    /**
     * A shared instance that has no keys and no sets.
     */
    public static final KeyedSetConfig EMPTY = new KeyedSetConfig(SetsKt.emptySet(), MapsKt.emptyMap());

    public KeyedSetConfig(Set keys, Map setsByKey) {
        Intrinsics.checkNotNullParameter(keys, "keys");
        Intrinsics.checkNotNullParameter(setsByKey, "setsByKey");
        this.keys = keys;
        // The copy stops later changes to the caller's map from reaching setsByKey. Changes to the
        // individual sets still show through.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Map.Entry entry : ((Map<String,Set<String>>)setsByKey).entrySet()) {
            linkedHashMap.put((String)entry.getKey(),  (Set)entry.getValue());
        }
        this.setsByKey = linkedHashMap;
    }


}
