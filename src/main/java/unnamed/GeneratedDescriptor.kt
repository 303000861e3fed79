/*
 * Serial descriptor that always reports itself as inline and compares by structure. Two instances
 * are equal when their serial names, their type-parameter descriptors, their element counts, and
 * each element's serial name and kind all match.
 */
package unnamed

class GeneratedDescriptor(
    serialName: String,
    generatedSerializer: UnsupportedSerializer
) : GeneratedSerialDescriptor(serialName, generatedSerializer, 1) {
    val inlined = true
    /**
     * Checks run from cheapest to costliest and any mismatch returns false at once; the element
     * loop compares only serial names and kinds.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeneratedDescriptor) return false
        val descriptor = other as SerialDescriptor
        if (this.serialName != descriptor.serialName) {
            return false
        }
        if (!other.inlined || !(this.typeParameterDescriptors.value as Array<out SerialDescriptor>)
                .contentEquals(other.typeParameterDescriptors.value as Array<out SerialDescriptor>)
        ) {
            return false
        }
        val otherCount = descriptor.elementsCount
        val count = this.elementsCount
        if (count != otherCount) return false

        for (i in 0 until count) {
            if (this.getElementDescriptor(i).serialName != descriptor.getElementDescriptor(i).serialName ||
                this.getElementDescriptor(i).kind != descriptor.getElementDescriptor(i).kind
            ) {
                return false
            }
        }
        return true
    }

    override fun hashCode(): Int {
        return super.hashCode() * 31
    }

    override val isInline: Boolean
        get() = inlined
}
