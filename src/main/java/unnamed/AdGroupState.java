/*
 * Holds one ad group's per-ad arrays, all indexed alike: a media item, a state code, a duration,
 * an id and a format for each ad, plus each media item's URI, read once in the constructor.
 * nextPendingIndex scans the state codes forward. equals and hashCode compare every array except
 * the derived URIs.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;

public final class AdGroupState {
    public final int adGroupIndex;
    public final wx2[] mediaItems;
    public final int[] states;
    public final long[] durationsUs;
    public final String[] adIds;
    public final AdDescriptor[] formats;
    public final Uri[] uris;

    static {
        StringUtils2.of(0, 1, 2, 3, 4);
        StringUtils2.of(5, 6, 7, 8, 9);
        BinarySearch.of(10);
        BinarySearch.of(11);
    }

    /**
     * Only states, mediaItems and formats are checked for matching length. durationsUs and adIds
     * are stored as given, and every array is kept by reference.
     */
    public AdGroupState(int adGroupIndex, int[] states, wx2[] mediaItems, long[] durationsUs, String[] adIds, AdDescriptor[] formats) {
        AppUtils3.checkArgument(states.length == mediaItems.length);
        AppUtils3.checkArgument(states.length == formats.length);
        this.adGroupIndex = adGroupIndex;
        this.states = states;
        this.mediaItems = mediaItems;
        this.durationsUs = durationsUs;
        this.uris = new Uri[mediaItems.length];
        for (int i = 0; i < this.uris.length; i++) {
            wx2 mediaItem = mediaItems[i];
            // A null media item gives a null URI at the same index.
            this.uris[i] = mediaItem == null ? null : mediaItem.b.a;
        }
        this.adIds = adIds;
        this.formats = formats;
    }

    /**
     * Returns the first index after index whose state is 0 or 1, or states.length if there is
     * none. For states {2, 3, 0} and index -1 it skips 0 and 1 and returns 2, so passing -1 finds
     * the first such ad.
     */
    public final int nextPendingIndex(int index) {
        int next = index + 1;
        while (true) {
            int[] states = this.states;
            if (next >= states.length) {
                break;
            }
            int state = states[next];
            if (state == 0 || state == 1) {
                break;
            }
            next++;
        }
        return next;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || AdGroupState.class != obj.getClass()) {
            return false;
        }
        AdGroupState adGroupState = (AdGroupState) obj;
        return this.adGroupIndex == adGroupState.adGroupIndex && Arrays.equals(this.mediaItems, adGroupState.mediaItems) && Arrays.equals(this.states, adGroupState.states) && Arrays.equals(this.durationsUs, adGroupState.durationsUs) && Arrays.equals(this.adIds, adGroupState.adIds) && Arrays.equals(this.formats, adGroupState.formats);
    }

    @Override
    public final int hashCode() {
        return (Arrays.hashCode(this.formats) + ((Arrays.hashCode(this.adIds) + ((Arrays.hashCode(this.durationsUs) + ((Arrays.hashCode(this.states) + ((Arrays.hashCode(this.mediaItems) + (((this.adGroupIndex * 31) - 1) * 961)) * 31)) * 31)) * 29791)) * 31)) * 31;
    }
}
