/*
 * Immutable, value-compared list of TrackGroups with a lazily cached hash code. The constructor
 * copies the given groups and reports any two identical groups through LogUtil.logError rather
 * than throwing here itself. Equality needs the same length and equal group lists.
 */
package unnamed;

public final class TrackGroupArray
{
    public static final TrackGroupArray EMPTY;
    public final int length;
    public final ProductTypeHolder trackGroups;
    public int hash;

    static {
        EMPTY = new TrackGroupArray(new TrackGroup[0]);
        BinarySearch.intToRadixString(0);
    }

    public TrackGroupArray(final TrackGroup... array) {
        this.trackGroups = ImmutableList.copyOfArray(array);
        this.length = array.length;
        // Compares each pair once with i < j, so n groups cost n(n-1)/2 equals calls; 4 groups
        // take 6.
        for (int i = 0; i < this.trackGroups.size; ++i) {
            for (int j = i + 1; j < this.trackGroups.size; ++j) {
                if (((TrackGroup)this.trackGroups.get(i)).equals(this.trackGroups.get(j))) {
                    LogUtil.logError("TrackGroupArray", "", new IllegalArgumentException("Multiple identical TrackGroups added to one TrackGroupArray."));
                }
            }
        }
    }

    public final TrackGroup getTrackGroup(final int n) {
        return (TrackGroup)this.trackGroups.get(n);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && TrackGroupArray.class == o.getClass()) {
            final TrackGroupArray trackGroupArray = (TrackGroupArray)o;
            return this.length == trackGroupArray.length && this.trackGroups.equals(trackGroupArray.trackGroups);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int n;
        // A stored hash of 0 means not yet computed, so a real hash of 0 is recomputed on each
        // call.
        if ((n = this.hash) == 0) {
            n = this.trackGroups.hashCode();
            this.hash = n;
        }
        return n;
    }

    @Override
    public final String toString() {
        return this.trackGroups.toString();
    }
}
