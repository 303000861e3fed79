/*
 * Immutable per-axis spec of a GridLayout cell: span, alignment, weight and a defined flag.
 * getAbsoluteAlignment turns the placeholder alignment GridLayout.p into a concrete one based on
 * weight and axis. Equality and hashing use only span and alignment.
 */
package unnamed;

import androidx.gridlayout.widget.GridLayout;

public final class GridLayoutSpec {
    public static final GridLayoutSpec UNDEFINED_SPEC = GridLayout.l(Integer.MIN_VALUE, 1, GridLayout.p, 0.0f);
    public final float weight;
    public final boolean explicit;
    public final MediaUtils alignment;
    public final SpanRange span;

    public GridLayoutSpec(boolean defined, SpanRange span, MediaUtils alignment, float weight) {
        this.explicit = defined;
        this.span = span;
        this.alignment = alignment;
        this.weight = weight;
    }

    public final MediaUtils getAbsoluteAlignment(boolean horizontal) {
        UndefinedAlignment defaultAlignment = GridLayout.p;
        MediaUtils alignment = this.alignment;
        if (alignment != defaultAlignment) {
            return alignment;
        }
        // With zero weight the axis picks s (horizontal) or x (vertical). Any nonzero weight gives
        // y on either axis.
        if (this.weight == 0.0f) {
            return horizontal ? GridLayout.s : GridLayout.x;
        }
        return GridLayout.y;
    }

    @Override
    public final boolean equals(Object obj) {
        // weight and explicit are ignored, so specs that differ only in those compare equal, which
        // matches hashCode.
        if (this != obj) {
            if (obj instanceof GridLayoutSpec) {
                GridLayoutSpec other = (GridLayoutSpec) obj;
                if (!this.alignment.equals(other.alignment) || !this.span.equals(other.span)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, a span hash of 2 and an alignment hash of 5 give 2*31+5 = 67.
        int result = this.span.hashCode() * 31;
        result = result + this.alignment.hashCode();
        return result;
    }
}
