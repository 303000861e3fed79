package unnamed;

import org.json.JSONObject;

/**
 * The banner the route search screen shows at the moment (ComparisonStrings.activeBanner), as its
 * click listeners read it: the analytics category (the banner's "mode"), its code, its title and
 * the whole banner entry (extras: event, event_key, url, theme_id, the dialog texts ...).
 */
public final class ActiveBanner {
    public final String category;
    public final String code;
    public final String title;
    public final JSONObject extras;

    public ActiveBanner(JSONObject banner) {
        this.category = banner.optString("mode");
        this.code = banner.optString("code");
        this.title = banner.optString("title");
        this.extras = banner;
    }
}
