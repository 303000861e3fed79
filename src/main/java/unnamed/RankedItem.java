package unnamed;

/**
 * Sorted by rank alone, so lower ranks come first.
 */
public final class RankedItem implements Comparable {
    public final FieldType payload;
    public final boolean enabled;
    public final int rank;

    public RankedItem(RankingSource source, int rank, FieldType payload, boolean enabled, boolean flag) {
        this.payload = payload;
        this.rank = rank;
        this.enabled = enabled;
    }

    @Override
    public final int compareTo(Object o) {
        // The other object must also be a RankedItem, otherwise this throws ClassCastException.
        return this.rank - ((RankedItem) o).rank;
    }
}
