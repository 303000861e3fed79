/*
 * Wraps an int as a value object: equals and hashCode depend only on value, so two separately
 * built AeMode(3) instances are equal and hash alike.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AeMode {

    /**
     * Holds instances for 0 through 6 in order, so values.get(n).value equals n for each n in that
     * range.
     */
    public static final List values = CollectionsKt.listOf(
            new AeMode(0),
            new AeMode(1),
            new AeMode(2),
            new AeMode(3),
            new AeMode(4),
            new AeMode(5),
            new AeMode(6));

    public final int value;

    public AeMode(int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof AeMode) && this.value == ((AeMode) obj).value;
    }

    @Override
    public final int hashCode() {
        return this.value;
    }

    @Override
    public final String toString() {
        return StringUtils.wrapValue("AeMode(value=", this.value, ')');
    }
}
