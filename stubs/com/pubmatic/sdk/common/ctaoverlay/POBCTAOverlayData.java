// Stand-in for the OpenWrap SDK's call-to-action overlay data: keeps the JSON it was parsed from.
package com.pubmatic.sdk.common.ctaoverlay;

import org.json.JSONObject;

public final class POBCTAOverlayData {
    public final JSONObject json;

    private POBCTAOverlayData(JSONObject json) {
        this.json = json;
    }

    public static POBCTAOverlayData parse(JSONObject json) {
        return new POBCTAOverlayData(json);
    }
}
