package com.pubmatic.sdk.video.vastmodels

import com.pubmatic.sdk.video.xmlserialiser.POBNodeBuilder
import com.pubmatic.sdk.video.xmlserialiser.POBXMLNodeListener

/**
 * A `<Creative>` element can contain one or more additional `<Extension>` elements.
 * The `<Extension>` element allows a developer to add additional metadata or identifiers to the `<Creative>` element.
 */
class POBVastCreativeExtension : POBXMLNodeListener {
    private var type: String? = null

    /**
     * The name of the extension.
     */
    private var name: String? = null

    /**
     * @return the value of the extension.
     */
    var value: String? = null
        /**
         * Assigned only by build.
         */
        private set

    override fun build(builder: POBNodeBuilder) {
        type = builder.getAttributeValue("type")
        // isPubMaticExtension does a case-sensitive substring match on this name, so a null name
        // never counts.
        name = builder.getAttributeValue("name")
        // The raw node text, which the extension parser reads as a JSON object.
        value = builder.getNodeValue()
    }

    /**
     * @return true if extension is developed by PubMatic.
     */
    fun isPubMaticExtension(): Boolean = name?.contains("pubmatic") ?: false

    companion object
}
