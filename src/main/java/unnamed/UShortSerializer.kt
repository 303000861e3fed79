/*
 * Serializes UShort as an inline value carrying a 16-bit short, so values above 32767 are written
 * as negative shorts and toUShort restores the same bits. For example, 65535 is written as -1 and
 * read back as 65535.
 */
package unnamed

/**
 * 16ビット符号なし整数シリアライザー
 */
internal object UShortSerializer : Serializer {
    override val descriptor: SerialDescriptor =
        AppHelper.createNamedSerializer(ShortValueSerializer.INSTANCE, "kotlin.UShort")

    override fun deserialize(decoder: ValueDecoder): UShort = decoder.decodeInline(descriptor).nextShort().toUShort()

    override fun serialize(encoder: Encoder, o: Any?) = encoder.encodeInline(descriptor).encodeShort((o as UShort).toShort())
}
