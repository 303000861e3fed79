/*
 * Converts OpenSettings to and from a kotlinx.serialization structure of three optional strings
 * and two optional ints. deserialize reads elements by index until the decoder signals the end,
 * then builds the object. serialize writes each field in descriptor order. The index order in
 * descriptor is shared by childSerializers, the decode branches and the encode calls, so all of
 * them must change together.
 */
package unnamed

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object OpenSettingsSerializer : GeneratedSerializer<OpenSettings> {
    /**
     * The format sees these serial names, not the property names, so linkUrl is read and written
     * under link_url. isOptional lets input leave out any of them.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("jp.co.draralor.nrkj.theme.OpenSettings") {
        element("type", String.serializer().descriptor, isOptional = true)
        element("category", String.serializer().descriptor, isOptional = true)
        element("link_url", String.serializer().descriptor, isOptional = true)
        element("theme_id", Int.serializer().descriptor, isOptional = true)
        element("theme_id_debug", Int.serializer().descriptor, isOptional = true)
    }

    /**
     * One serializer for each element, in descriptor index order: three String, then two Int.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), Int.serializer(), Int.serializer())

    override fun deserialize(decoder: Decoder): OpenSettings {
        val dec = decoder.beginStructure(descriptor)
        var type: String? = null
        var category: String? = null
        var linkUrl: String? = null
        // The ints start at 0 rather than null, so an input without theme_id yields 0 directly.
        var themeId = 0
        var themeIdDebug = 0
        var decoding = true
        var bitMask = 0
        while(decoding) {
            // Indices arrive in the order the input holds them, not in descriptor order. A
            // theme_id placed before type still reaches the right variable.
            val i = dec.decodeElementIndex(descriptor)
            when(i) {
                // -1 marks the end of the structure
                -1 -> decoding = false
                0 -> { type = dec.decodeStringElement(descriptor, 0); bitMask = bitMask or 0x1 }
                1 -> { category = dec.decodeStringElement(descriptor, 1); bitMask = bitMask or 0x2 }
                2 -> { linkUrl = dec.decodeStringElement(descriptor, 2); bitMask = bitMask or 0x4 }
                3 -> { themeId = dec.decodeIntElement(descriptor, 3); bitMask = bitMask or 0x8 }
                4 -> { themeIdDebug = dec.decodeIntElement(descriptor, 4); bitMask = bitMask or 0x10 }
                else -> throw SerializationException("An unknown field for index $i")
            }
        }
        // Closes the structure only after the loop has consumed every element the decoder
        // reported.
        dec.endStructure(descriptor)
        // Elements that were not read keep the class defaults ("" and 0).
        return OpenSettings(type ?: "", category ?: "", linkUrl ?: "", themeId, themeIdDebug)
    }

    override fun serialize(encoder: Encoder, value: OpenSettings){
        val obj = value
        val dec = encoder.beginStructure(descriptor)
        // A field is written only when it differs from "" or 0, unless the format asks for defaults
        // true.
        if (dec.shouldEncodeElementDefault(descriptor, 0) || obj.type != "") dec.encodeStringElement(descriptor, 0, value.type)
        if (dec.shouldEncodeElementDefault(descriptor, 1) || obj.category != "") dec.encodeStringElement(descriptor, 1, value.category)
        if (dec.shouldEncodeElementDefault(descriptor, 2) || obj.linkUrl != "") dec.encodeStringElement(descriptor, 2, value.linkUrl)
        if (dec.shouldEncodeElementDefault(descriptor, 3) || obj.themeId != 0) dec.encodeIntElement(descriptor, 3, value.themeId)
        if (dec.shouldEncodeElementDefault(descriptor, 4) || obj.themeIdDebug != 0) dec.encodeIntElement(descriptor, 4, value.themeIdDebug)
        dec.endStructure(descriptor)
    }
}
