/*
 * Describes an enum for serialization: kind is always EnumKind.INSTANCE, and g reads element
 * descriptors from an array that EnumElementsInitializer builds on first access. Equality accepts
 * any td4 of enum kind whose h() equals serialName and whose element names match, and the hash
 * uses only the name and element names.
 */
package unnamed

class EnumSerialDescriptor(serialName: String, elementsCount: Int) : GeneratedSerialDescriptor(serialName, null, elementsCount) {
    @JvmField
    val enumKind = EnumKind.INSTANCE
    @JvmField
    val elementDescriptors: Lazy<Any?> = lazy(EnumElementsInitializer(elementsCount, serialName, this))

    override val kind: AppConfig
        get() = enumKind

    @Suppress("UNCHECKED_CAST")
    override fun g(index: Int): td4 = (elementDescriptors.value as Array<td4>)[index]

    override fun equals(other: Any?): Boolean =
        this === other || (other is td4
                && other.kind === EnumKind.INSTANCE
                && serialName == other.h()
                && DescriptorUtils.elementNames(this) == DescriptorUtils.elementNames(other))

    override fun hashCode(): Int {
        var result = serialName.hashCode()
        // Element names fold as 31 * acc + hash starting from 1, with null names counting 0.
        var elementsHash = 1
        val names = ElementNameIterator(this)
        while (names.hasNext()) {
            val name = names.next() as String?
            elementsHash = 31 * elementsHash + (name?.hashCode() ?: 0)
        }
        result = 31 * result + elementsHash
        return result
    }

    override fun toString(): String = ElementNameIterable(this).joinToString(", ", "$serialName(", ")")
}
