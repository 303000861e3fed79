/*
 * Describes a serialized structure whose element names and optional flags are filled in by
 * successive addElement calls, up to the fixed elementsCount given at construction. The
 * name-to-index map behind getElementIndex and keys is built only once the last element is added,
 * so lookups before that see an empty map. Element descriptors and type parameter descriptors come
 * lazily from generatedSerializer, or are empty when it is null. Equality and hashing rest on the
 * serial name and those type parameter descriptors.
 */
package unnamed

import kotlin.LazyThreadSafetyMode.PUBLICATION

/**
 * Serial descriptor whose elements are registered one by one through [addElement].
 */
public open class GeneratedSerialDescriptor(
    final override val serialName: String,
    val generatedSerializer: GeneratedSerializer<*>?,
    final override val elementsCount: Int
) : SerialDescriptor, KeySupplier {
    /**
     * -1 means no element has been added yet; each addElement advances it by one.
     */
    var currentIndex = -1
    val elementNames: Array<String> = Array(elementsCount) { "[UNINITIALIZED]" }
    val elementAnnotations: Array<List<Annotation>?> = arrayOfNulls(elementsCount)
    val elementOptional: BooleanArray = BooleanArray(elementsCount)
    var indices: Map<String, Int> = emptyMap()

    val childSerializers: Lazy<Array<Serializer<*>>> = lazy(PUBLICATION) {
        generatedSerializer?.childSerializers() ?: emptyArray()
    }

    val typeParameterDescriptors: Lazy<Array<SerialDescriptor>> = lazy(PUBLICATION) {
        generatedSerializer?.typeParametersSerializers()?.map { it.descriptor }?.toTypedArray()
            ?: emptyArray()
    }

    val hashCodeValue: Lazy<Int> = lazy(PUBLICATION) {
        typeParameterDescriptors.value.let { descriptors ->
            serialName.hashCode() * 31 + descriptors.contentHashCode()
        }
    }

    override val kind: AppConfig get() = DimensionValue.SPACE_TINY
    final override val annotations: List<Annotation> get() = emptyList()
    final override fun keys(): Set<String> = indices.keys

    // -3 when no element has the given name
    final override fun getElementIndex(name: String): Int = indices[name] ?: -3

    final override fun getElementName(index: Int): String = elementNames[index]

    final override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index] ?: emptyList()

    /**
     * This forces the lazy childSerializers, so an index past that array throws.
     */
    override fun getElementDescriptor(index: Int): SerialDescriptor {
        return childSerializers.value[index].descriptor
    }

    final override fun isElementOptional(index: Int): Boolean = elementOptional[index]

    /**
     * Calls beyond elementsCount run past the arrays and throw; e.g. with elementsCount 2, the
     * second call fills index 1 and builds indices.
     */
    public fun addElement(name: String, isOptional: Boolean) {
        val index = currentIndex + 1
        currentIndex = index
        elementNames[index] = name
        elementOptional[index] = isOptional
        elementAnnotations[index] = null
        // With duplicate names, the later index wins in the map.
        if (currentIndex == elementsCount - 1) {
            indices = HashMap<String, Int>().apply {
                for (i in elementNames.indices) {
                    put(elementNames[i], i)
                }
            }
        }
    }

    /**
     * Elements are compared by the serial name and kind of their descriptors, not by element names
     * or optional flags.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeneratedSerialDescriptor) return false
        val otherDescriptor = other as SerialDescriptor
        if (serialName != otherDescriptor.serialName) return false

        val desc1 = typeParameterDescriptors.value
        val desc2 = other.typeParameterDescriptors.value
        if (!desc1.contentEquals(desc2)) return false

        if (elementsCount != otherDescriptor.elementsCount) return false

        for (i in 0 until elementsCount) {
            if (getElementDescriptor(i).serialName != otherDescriptor.getElementDescriptor(i).serialName ||
                getElementDescriptor(i).kind != otherDescriptor.getElementDescriptor(i).kind
            ) return false
        }
        return true
    }

    override fun hashCode(): Int = hashCodeValue.value

    override fun toString(): String = MediaUtils.describe(this)
}
