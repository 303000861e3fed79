/*
 * Immutable value of five int counts, with equals, hashCode and toString all built from every
 * field.
 */
package unnamed;

public final class TransGuideData {
    public final int stairs;
    public final int elevator;
    public final int escalator;
    public final int wheelChair;
    public TransGuideData(int guide, int stairs, int elevator, int escalator, int wheelChair) {
        this.guide = guide;
        this.stairs = stairs;
        this.elevator = elevator;
        this.escalator = escalator;
        this.wheelChair = wheelChair;
    }
    public final int guide;

    @Override
    public final boolean equals(Object other) {
        // Two objects are equal only when all five fields match, which agrees with hashCode.
        if (this == other) return true;
        if (!(other instanceof TransGuideData)) return false;
        TransGuideData data = (TransGuideData) other;
        if (guide != data.guide) return false;
        if (stairs != data.stairs) return false;
        if (elevator != data.elevator) return false;
        if (escalator != data.escalator) return false;
        return wheelChair == data.wheelChair;
    }

    @Override
    public final int hashCode() {
        // This is the usual multiply-by-31 hash in field order. Integer.hashCode(guide) is guide
        // itself, so guide 1 with the rest 0 gives 31^4 = 923521.
        int result = Integer.hashCode(guide);
        result = 31 * result + stairs;
        result = 31 * result + elevator;
        result = 31 * result + escalator;
        result = 31 * result + wheelChair;
        return result;
    }

    @Override
    public final String toString() {
        // Three helpers share one StringBuilder, passing labels and values in field order and
        // ending with the closing parenthesis.
        StringBuilder interleave = ListUtils.buildString(guide, "TransGuideData(guide=", ", stairs=", stairs, ", elevator=");
        StringBuilderUtils.appendFields(interleave, elevator, ", escalator=", escalator, ", wheelChair=");
        return ListUtils.appendSuffix(wheelChair, ")", interleave);
    }
}
