/*
 * Compares Comparable values with compareTo, through two shared instances: NATURAL (kind 0) and
 * REVERSE (kind 1). reverse2 returns the other of the pair, and a null argument on either side
 * throws NullPointerException.
 */
package unnamed;

import java.io.Serializable;

/**
 * An ordering that uses the natural order of the values, or its reverse.
 */
public final class NaturalOrdering extends ComparatorBase implements Serializable {
    public static final NaturalOrdering NATURAL;
    public static final NaturalOrdering REVERSE;
    public final byte kind;

    static {
        NATURAL = new NaturalOrdering((byte) 0);
        REVERSE = new NaturalOrdering((byte) 1);
    }

    public NaturalOrdering(final byte kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final ComparatorBase reverse2() {
        switch (this.kind) {
            case 0: {
                return NaturalOrdering.REVERSE;
            }
            default: {
                return NaturalOrdering.NATURAL;
            }
        }
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        switch (this.kind) {
            case 0: {
                final Comparable comparable = (Comparable) o;
                final Comparable comparable2 = (Comparable) o2;
                comparable.getClass();
                comparable2.getClass();
                // For example, compare(1, 2) gives -1 here.
                return comparable.compareTo(comparable2);
            }
            default: {
                final Comparable comparable3 = (Comparable) o;
                final Comparable comparable4 = (Comparable) o2;
                comparable3.getClass();
                int compareTo;
                // Reverse order swaps the receiver, so compare(1, 2) calls 2.compareTo(1) and
                // gives 1. The same object passed twice gives 0 without calling compareTo.
                if (comparable3 == comparable4) {
                    compareTo = 0;
                }
                else {
                    compareTo = comparable4.compareTo(comparable3);
                }
                return compareTo;
            }
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0: {
                return "Ordering.natural()";
            }
            default: {
                return "Ordering.natural().reverse()";
            }
        }
    }
}
