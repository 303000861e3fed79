/*
 * Immutable pair of non-negative long bounds with value equality, plus the shared constants ZERO
 * and MAX_START.
 */
package unnamed;

public final class LongRange {
    public static final LongRange MAX_START = new LongRange(Long.MAX_VALUE, 0);
    public static final LongRange ZERO = new LongRange(0, 0);
    public final long end;
    public final long start;

    static {
        new LongRange(Long.MAX_VALUE, Long.MAX_VALUE);
        new LongRange(0, Long.MAX_VALUE);
    }

    /**
     * Bounds are checked only for being non-negative, so start may exceed end, as MAX_START shows.
     */
    public LongRange(long start, long end) {
        AppUtils3.checkValid(start >= 0L);
        AppUtils3.checkValid(end >= 0L);
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality requires exactly this class, not a subclass.
        if (obj == null || LongRange.class != obj.getClass()) {
            return false;
        }
        LongRange longRange = (LongRange) obj;
        if (this.start != longRange.start || this.end != longRange.end) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each bound is cut to its low 32 bits. Start 2 and end 5 give 2*31+5 = 67.
        return (((int) this.start) * 31) + ((int) this.end);
    }
}
