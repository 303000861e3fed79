/*
 * Describes a fold or hinge region by its bounds, type and state. The constructor rejects empty or
 * misplaced bounds. isSeparating decides from type and state alone. Equality and hash use all
 * three properties, so two instances with equal bounds, type and state are interchangeable as map
 * keys.
 */
package unnamed

class HardwareFoldingFeature(val bounds: FoldingBounds, val type: FoldingType, val state: ConsumeParams) {

    init {
        val rect = bounds
        val outerBottom = rect.bottom
        val right = rect.right

        val left = rect.left
        val outerTop = rect.top
        // Rejects only when both width and height are zero, so a zero-width vertical line such as
        // left=right=300, top=0, bottom=800 is accepted.
        require(!(right - left == 0 && outerBottom - outerTop  == 0)) { "Bounds must be non zero" }
        // Fails only when both left and top are nonzero; left=0, top=50 passes because the
        // rectangle touches the left window edge.
        require(!(left != 0 && outerTop != 0)) { "Bounding rectangle must start at the top or left window edge for folding features" }
    }

    fun isSeparating(): Boolean {
        // && binds tighter than ||, so HINGE is always separating, while FOLDING separates only
        // when the state is not FLAT.
        return type == FoldingType.HINGE ||
                type == FoldingType.FOLDING &&
                state != ConsumeParams.FLAT
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HardwareFoldingFeature

        if (bounds != other.bounds) return false
        if (type != other.type) return false
        if (state != other.state) return false

        return true
    }

    override fun hashCode(): Int {
        var result = bounds.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + state.hashCode()
        return result
    }

    override fun toString(): String {
        return HardwareFoldingFeature::class.java.simpleName +
                " { $bounds, type=$type, " +
                "state=$state }"
    }
}
