package unnamed;

/*
 * Library copy moved unchanged out of the build: protobuf-lite's GeneratedMessageLite.ExtensionDescriptor
 * (ordered by field number; field type, repeated/packed flags, enum map). Only the ExtensionFieldSet copy
 * outside the group and ComparatorByKind kind 10, which no file makes, use it; FieldType and
 * RankingSource are in no file.
 */
/**
 * Sorted by rank alone, so lower ranks come first.
 */
final class RankedItemLibraryCopies implements Comparable {
    public final FieldType payload;
    public final boolean enabled;
    public final int rank;

    public RankedItemLibraryCopies(RankingSource source, int rank, FieldType payload, boolean enabled, boolean flag) {
        this.payload = payload;
        this.rank = rank;
        this.enabled = enabled;
    }

    @Override
    public final int compareTo(Object o) {
        // The other object must also be a RankedItemLibraryCopies, otherwise this throws
        // ClassCastException.
        return this.rank - ((RankedItemLibraryCopies) o).rank;
    }
}
