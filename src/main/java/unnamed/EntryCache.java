/*
 * Chooses which cache entry is current as navigation requests arrive. Entries sit in a map under
 * generated string ids, each tied to a window index and an optional CacheKey. onNavigate and
 * updateEntry share currentKey, entries and lastCommittedTime, and both resolve entries through
 * findOrCreateEntry, which may assign a pending entry's version as a side effect. markCommitted
 * records the committed version and clears currentKey. tracker must be non-null before updateEntry
 * runs. findOrCreateEntry and markCommitted are not synchronized themselves.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Random;

public final class EntryCache {
    public static final KeySupplier EMPTY_KEY_SOURCE = new KeySupplier((byte) 0);
    public static final Random random = new Random();
    public EntryListener tracker;
    public String currentKey;
    public final TimelineWindow sharedStore = new TimelineWindow();
    public final Period lastStore = new Period();
    public final HashMap entries = new HashMap<>();
    public Timeline timeline = Timeline.EMPTY;
    /**
     * -1 means nothing has been committed, so lastCommittedTime + 1 = 0 is then the lowest version
     * accepted for a new position.
     */
    public long lastCommittedTime = -1L;

    public void markCommitted(CacheEntry3 entry) {
        // Only a committed entry with a known version moves lastCommittedTime, but currentKey is
        // cleared in every case.
        if (entry.version != -1L && entry.committed) {
            this.lastCommittedTime = entry.version;
        }
        this.currentKey = null;
    }

    // Picks the matching entry with the lowest version, creating one if none matches.
    public CacheEntry3 findOrCreateEntry(int windowIndex, CacheKey key) {
        HashMap entries = this.entries;
        CacheEntry3 bestEntry = null;
        long bestVersion = Long.MAX_VALUE;
        for (CacheEntry3 entry : (Collection<CacheEntry3>) entries.values()) {
            long version = entry.version;
            CacheKey entryKey = entry.key;
            // A pending entry (version -1) in the same window takes the key's positionUs once it
            // reaches the owner's next version: the current entry's version, or else
            // lastCommittedTime + 1. For example, with lastCommittedTime 4 and no current entry,
            // positionUs 7 sets version 7, while 3 leaves it at -1.
            if (version == -1L && windowIndex == entry.type && key != null) {
                long positionUs = key.positionUs;
                EntryCache owner = entry.owner;
                CacheEntry3 current = (CacheEntry3) owner.entries.get(owner.currentKey);
                long nextVersion;
                if (current == null || (nextVersion = current.version) == -1L) {
                    nextVersion = owner.lastCommittedTime + 1L;
                }
                if (positionUs >= nextVersion) {
                    entry.version = positionUs;
                }
            }
            long positionUs;
            boolean matchesKey;
            // With a positioned key, a keyless entry matches only a non-ad key at its version, and
            // a keyed entry needs equal position, ad group and ad index. Without a key, or at
            // position -1, the window index alone decides.
            if (key != null && (positionUs = key.positionUs) != -1L) {
                if (entryKey == null) {
                    matchesKey = !key.isAd() && positionUs == entry.version;
                } else {
                    matchesKey = positionUs == entryKey.positionUs && key.adGroupIndex == entryKey.adGroupIndex && key.adIndexInGroup == entryKey.adIndexInGroup;
                }
            } else {
                matchesKey = windowIndex == entry.type;
            }
            if (matchesKey) {
                long entryVersion = entry.version;
                // A lower version replaces the best match. An entry at -1 always replaces it and
                // then blocks every versioned entry after it. Equal versions replace only when
                // both entries carry keys.
                if (entryVersion != -1L && entryVersion >= bestVersion) {
                    if (entryVersion == bestVersion) {
                        String constant = BinarySearch.constant;
                        if (bestEntry.key != null && entryKey != null) {
                            bestEntry = entry;
                        }
                    }
                } else {
                    bestEntry = entry;
                    bestVersion = entryVersion;
                }
            }
        }
        // With no match, a new entry is created under a fresh id from EMPTY_KEY_SOURCE and stored,
        // so callers always get a non-null entry.
        if (bestEntry == null) {
            String newKey = (String) EMPTY_KEY_SOURCE.get();
            bestEntry = new CacheEntry3(this, newKey, windowIndex, key);
            entries.put(newKey, bestEntry);
        }
        return bestEntry;
    }

    public synchronized String keyFor(Timeline timeline, CacheKey key) {
        // Resolves the period uid to its window index, using lastStore as scratch, and returns the
        // id of the matching or newly created entry.
        return findOrCreateEntry(timeline.getPeriodByUid(key.periodId, this.lastStore).windowIndex, key).id;
    }

    public synchronized void onNavigate(NavigationRequest r) {
        Timeline timeline = r.timeline;
        int windowIndex = r.windowIndex;
        CacheKey key = r.key;
        boolean empty = timeline.isEmpty();
        String currentKey = this.currentKey;
        HashMap entries = this.entries;
        // An empty timeline commits the current entry and clears currentKey. getClass throws if
        // currentKey names an id missing from the map.
        if (empty) {
            if (currentKey != null) {
                CacheEntry3 entry = (CacheEntry3) entries.get(currentKey);
                entry.getClass();
                markCommitted(entry);
                return;
            }
            return;
        }
        // Read before currentKey is replaced, so the ad check below compares against the previous
        // entry.
        CacheEntry3 entry = (CacheEntry3) entries.get(currentKey);
        this.currentKey = findOrCreateEntry(windowIndex, key).id;
        updateEntry(r);
        if (key != null) {
            long positionUs = key.positionUs;
            // If the previous entry was already this same ad, nothing more is done. Otherwise a
            // content entry for the same period and position, without ad indices, is ensured.
            if (key.isAd()) {
                if (entry != null && entry.version == positionUs) {
                    CacheKey entryKey = entry.key;
                    if (entryKey != null && entryKey.adGroupIndex == key.adGroupIndex && entryKey.adIndexInGroup == key.adIndexInGroup) {
                        return;
                    }
                }
                findOrCreateEntry(windowIndex, new CacheKey(key.periodId, positionUs));
                this.tracker.getClass();
            }
        }
    }

    public synchronized void updateEntry(final NavigationRequest r) {
        this.tracker.getClass();
        if (r.timeline.isEmpty()) {
            return;
        }
        CacheKey key = r.key;
        if (key != null) {
            long positionUs = key.positionUs;
            // Ignores a request earlier than the current entry's version, or lastCommittedTime +
            // 1. For example, with current version 10, position 8 returns early.
            if (positionUs != -1L) {
                CacheEntry3 entry = (CacheEntry3) this.entries.get(this.currentKey);
                long version;
                if (entry == null || (version = entry.version) == -1L) {
                    version = this.lastCommittedTime + 1L;
                }
                if (positionUs < version) {
                    return;
                }
            }
            CacheEntry3 entry = (CacheEntry3) this.entries.get(this.currentKey);
            // A current entry still pending in another window also blocks the update.
            if (entry != null && entry.version == -1L && entry.type != r.windowIndex) {
                return;
            }
        }
        CacheEntry3 entry = findOrCreateEntry(r.windowIndex, r.key);
        if (this.currentKey == null) {
            this.currentKey = entry.id;
        }
        CacheKey requestKey = r.key;
        // For an ad, the entry keyed by period, position and ad group is marked committed once,
        // and lastStore is moved to that ad group.
        if (requestKey != null && requestKey.isAd()) {
            CacheKey key2;
            CacheKey adKey = new CacheKey((key2 = r.key).periodId, key2.positionUs, key2.adGroupIndex);
            CacheEntry3 adEntry = findOrCreateEntry(r.windowIndex, adKey);
            if (!adEntry.committed) {
                adEntry.committed = true;
                r.timeline.getPeriodByUid(r.key.periodId, this.lastStore);
                this.lastStore.setAdGroupIndex(r.key.adGroupIndex);
                String constant = BinarySearch.constant;
                this.tracker.getClass();
            }
        }
        if (!entry.committed) {
            entry.committed = true;
            this.tracker.getClass();
        }
        // The tracker is notified at most once per entry, and only while that entry is current.
        if (entry.id.equals(this.currentKey) && !entry.notified) {
            entry.notified = true;
            this.tracker.notifyCommitted(r, entry.id);
        }
    }
}
