/*
 * A sortable key ordered by major, then by minor; label and key must be non-null but play no part
 * in the order.
 */
package unnamed;

import java.util.Objects;

public final class SortKey2 implements Comparable {
    public final String key;
    public final String label;
    public final int major;
    public final int minor;

    public SortKey2(int major, int minor, String label, String key) {
        String str = label;
        String str2 = key;
        Objects.requireNonNull(str);
        Objects.requireNonNull(str2);
        this.major = major;
        this.minor = minor;
        this.label = str;
        this.key = str2;
    }

    @Override
    public final int compareTo(Object other) {
        SortKey2 sortKey = (SortKey2) other;
        Objects.requireNonNull(sortKey);
        // The difference is exact only while the two values are no more than Integer.MAX_VALUE
        // apart; for example, 3 against 5 gives -2.
        int majorCompare = this.major - sortKey.major;
        if (majorCompare == 0) {
            return this.minor - sortKey.minor;
        }
        return majorCompare;
    }
}
