/*
 * A value wrapper around one long, with value-based equality, hashing and a readable toString.
 */
package unnamed;

public final class DurationNs {
    public final long value;

    public DurationNs(long value) {
        this.value = value;
    }

    /**
     * Static three-way comparison of two raw longs that returns only -1, 0 or 1. For example,
     * compare(3, 5) is -1 and compare(5, 5) is 0.
     */
    public static final int compare(long value, long other) {
        if (value == other) {
            return 0;
        }
        if (value < other) {
            return -1;
        }
        return 1;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof DurationNs) && this.value == ((DurationNs) obj).value;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return "DurationNs(value=" + this.value + ")";
    }
}
