// Stand-in for the OpenWrap SDK's VAST creative model: holds the creative's extensions.
package com.pubmatic.sdk.video.vastmodels;

import java.util.ArrayList;
import java.util.List;

public class POBVastCreative {
    public final List<POBVastCreativeExtension> extensions = new ArrayList<>();

    /** The first extension whose name marks it as PubMatic's, or null. */
    public POBVastCreativeExtension getPubMaticExtension() {
        for (POBVastCreativeExtension extension : extensions) {
            if (extension.isPubMaticExtension()) {
                return extension;
            }
        }
        return null;
    }
}
