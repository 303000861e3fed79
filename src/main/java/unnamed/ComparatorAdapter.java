/*
 * Adapts a Comparator2 to the serializable ComparatorBase, passing compare, hashCode and toString
 * straight to the wrapped comparator.
 */
package unnamed;

import java.io.Serializable;

public final class ComparatorAdapter extends ComparatorBase implements Serializable {
    public final Comparator2 comparator;

    public ComparatorAdapter(Comparator2 comparator) {
        super(0);
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object a, Object b) {
        return this.comparator.compare(a, b);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ComparatorAdapter) {
            // Adapters are equal only when they wrap the very same comparator instance; equal but
            // distinct comparators give unequal adapters.
            return this.comparator == ((ComparatorAdapter) obj).comparator;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.comparator.hashCode();
    }

    @Override
    public final String toString() {
        return this.comparator.toString();
    }
}
