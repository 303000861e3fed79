package jp.evvetro.android.d.b;

/**
 * One location send of the older SDK (written from PPScheduleReceiver, which fills it with a JSON
 * array of location records: "lat", "lon", "hor_ac", "time" in seconds, …) for LocationSender.
 */
public final class LocationPayload {
    private String json;

    public final String getJson() {
        return json;
    }

    public final void setJson(String json) {
        this.json = json;
    }
}
