/*
 * A FlaggedEntry with a timestamp. It is ordered first by flag 4, with unflagged entries first,
 * then by sortValue, then by timestamp.
 */
package unnamed;

public final class TimedEntry extends FlaggedEntry implements Comparable {
    public long timestamp;

    public TimedEntry(int i) {
        super(i);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        long delta;
        TimedEntry other = (TimedEntry) obj;
        // entries with flag 4 sort after the others
        if (hasFlag(4) == other.hasFlag(4)) {
            // Only the sign of the difference is used: sortValues 5 and 3 give 2, which returns 1.
            delta = this.sortValue - other.sortValue;
            if (delta == 0) {
                delta = this.timestamp - other.timestamp;
                if (delta == 0) {
                    return 0;
                }
            }
        } else if (!hasFlag(4)) {
            return -1;
        } else {
            // This entry has flag 4 and the other does not, so it sorts after it.
            delta = 1;
        }
        return delta > 0 ? 1 : -1;
    }
}
