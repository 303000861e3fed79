// Stand-in for the OpenWrap SDK's VAST XML node reader: reads one element's attributes and text
// through an XmlPullParser positioned on its start tag.
package com.pubmatic.sdk.video.xmlserialiser;

import org.xmlpull.v1.XmlPullParser;

public final class POBNodeBuilder {
    private final XmlPullParser parser;

    public POBNodeBuilder(XmlPullParser parser) {
        this.parser = parser;
    }

    public String getAttributeValue(String name) {
        return parser.getAttributeValue(null, name);
    }

    public String getNodeValue() {
        try {
            return parser.nextText().trim();
        } catch (Exception e) {
            return null;
        }
    }
}
