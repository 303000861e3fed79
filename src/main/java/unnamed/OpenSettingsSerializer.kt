package unnamed

object OpenSettingsSerializer : fv1<OpenSettings> {
    /**
     * All five elements are optional, and their order sets the indexes used in deserialize and
     * serialize.
     */
    override val descriptor: td4 = io3("jp.co.draralor.nrkj.theme.OpenSettings", this, 5).apply {
        j("type", true)
        j("category", true)
        j("link_url", true)
        j("theme_id", true)
        j("theme_id_debug", true)
    }

    override fun childSerializers(): Array<hg2<*>> = arrayOf(up4, up4, up4, ba2, ba2)

    override fun deserialize(decoder: sw0): OpenSettings {
        val dec = decoder.d(descriptor)
        var type: String? = null
        var category: String? = null
        var linkUrl: String? = null
        var themeId = 0
        var themeIdDebug = 0
        var decoding = true
        // Bit n marks that element n was read, so type plus theme_id gives 0x1 | 0x8 = 0x9.
        var bitMask = 0
        while(decoding) {
            val i = dec.y(descriptor)
            when(i) {
                // -1 marks the end of the structure
                -1 -> decoding = false
                0 -> { type = dec.j(descriptor, 0); bitMask = bitMask or 0x1 }
                1 -> { category = dec.j(descriptor, 1); bitMask = bitMask or 0x2 }
                2 -> { linkUrl = dec.j(descriptor, 2); bitMask = bitMask or 0x4 }
                3 -> { themeId = dec.m(descriptor, 3); bitMask = bitMask or 0x8 }
                4 -> { themeIdDebug = dec.m(descriptor, 4); bitMask = bitMask or 0x10 }
                else -> throw m95(i)
            }
        }
        // The structure is ended before the object is built.
        dec.c(descriptor)
        return OpenSettings(bitMask, type, category, linkUrl, themeId, themeIdDebug)
    }

    override fun serialize(encoder: vb1, value: OpenSettings){
        val obj = value
        val dec = encoder.d(descriptor)
        // A field is written only when it differs from "" or 0, unless dec.a(descriptor) returns
        // true.
        if (dec.a(descriptor) || obj.type != "") (dec as kp4).x(descriptor, 0, value.type)
        if (dec.a(descriptor) || obj.category != "") (dec as kp4).x(descriptor, 1, value.category)
        if (dec.a(descriptor) || obj.linkUrl != "") (dec as kp4).x(descriptor, 2, value.linkUrl)
        if (dec.a(descriptor) || obj.themeId != 0) (dec as kp4).u(3, value.themeId, descriptor)
        if (dec.a(descriptor) || obj.themeIdDebug != 0) (dec as kp4).u(4, value.themeIdDebug, descriptor)
        dec.c(descriptor)
    }
}
