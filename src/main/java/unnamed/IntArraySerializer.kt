/*
 * Serializes IntArray values element by element, using an IntList as the growable buffer while
 * decoding. Decoding wraps an existing array in a builder and appends each decoded int; encoding
 * writes the first size elements with their indices. A shared instance is built on IntSerializer.
 */
package unnamed

class IntArraySerializer(
    primitiveSerializer: Serializer,
) : AbstractSerializer<IntArray>(primitiveSerializer) {
    override fun writeElement(
        decoder: Decoder,
        index: Int,
        builder: IntList,
    ) {
        val value = decoder.decodeIntElement(getDescriptor(), index)
        checkArg(builder)
        // Appends at index size, then counts it; array must already have room at that index.
        val position = builder.size
        builder.size = position + 1
        builder.array[position] = value
    }

    override fun toBuilder(content: IntArray): IntList {
        val builder = IntList()
        builder.array = content
        // The builder starts with the whole given array counted as filled, so later appends go
        // after its elements.
        builder.size = content.size
        builder.ensureCapacity(10)
        return builder
    }

    override fun empty(): IntArray = IntArray(0)

    override fun writeContent(
        encoder: Encoder,
        content: IntArray,
        size: Int,
    ) {
        var index: Int = 0
        // Only the first size elements are written, even if content is longer.
        while (index < size) {
            val value = content[index]
            (encoder as ElementEncoder).writeIntElement(index, value, getDescriptor())
            index++
        }
    }

    override fun getSize(content: IntArray): Int = content.size

    companion object {
        @JvmField
        val instance = IntArraySerializer(IntSerializer)
    }
}
