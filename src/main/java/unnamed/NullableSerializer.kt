/*
 * Wraps a serializer so it also accepts null. Non-null values are written through encoder.l with
 * the wrapped serializer and null through encoder.k, while reading checks a boolean flag first.
 */
package unnamed

class NullableSerializer(val wrappedSerializer: Serializer<Any>) : Serializer<Any?> {

    private val descriptor = NullableDescriptor(wrappedSerializer.descriptor)

    override fun serialize(encoder: Encoder, value: Any?) {
        if (value != null) {
            encoder.l(wrappedSerializer, value)
        } else {
            encoder.k()
        }
    }

    /**
     * A false flag yields null without reading anything further.
     */
    override fun deserialize(decoder: ValueDecoder): Any? = if (!decoder.nextBoolean()) {
        null
    } else {
        decoder.readWith(wrappedSerializer)
    }

    override fun getDescriptor(): SerialDescriptor = descriptor

    /**
     * Two wrappers are equal when they are the same class around equal serializers, and hashCode
     * follows that rule.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (NullableSerializer::class.java != other.javaClass) return false

        other as NullableSerializer

        if (wrappedSerializer != other.wrappedSerializer) return false

        return true
    }

    override fun hashCode(): Int {
        return wrappedSerializer.hashCode()
    }
}
