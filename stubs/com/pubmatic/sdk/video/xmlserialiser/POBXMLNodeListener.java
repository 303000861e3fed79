// Stand-in for the OpenWrap SDK's VAST XML node interface.
package com.pubmatic.sdk.video.xmlserialiser;

public interface POBXMLNodeListener {
    void build(POBNodeBuilder builder);
}
