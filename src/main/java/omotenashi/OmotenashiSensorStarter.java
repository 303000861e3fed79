package omotenashi;

import android.view.View;

import org.json.JSONObject;

import jp.co.draralor.nrkj.omotenashiGuide.OmotenashiGuideActivity;

/**
 * The guide screen's session, started when the screen opens with the microphone permitted (kind
 * 0) or once the permission was granted (kind 1). A received spot shows on the screen's spot
 * button, which keeps the entry's uuid as its tag to open the entry.
 */
public final class OmotenashiSensorStarter extends OmotenashiSession {
    private final OmotenashiGuideActivity host;

    /** Both kinds start alike; the kind only tells where the session was started. */
    public OmotenashiSensorStarter(OmotenashiGuideActivity host, int kind) {
        super(host);
        this.host = host;
    }

    @Override
    public final void onReceived(JSONObject entry) {
        host.spotButton.setText(entry.optString("title"));
        host.spotButton.setTag(entry.optString("uuid"));
        host.spotButton.setVisibility(View.VISIBLE);
    }
}
