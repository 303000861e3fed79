package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.json.JSONObject;

import jp.elvilio.adlib.cAdLayout;

/**
 * An ad slot of a screen outside the tab screens (BaseAppCompatSimpleActivity's banner, the route
 * result list's rectangle, the dialogs' banners): an adlib slot (cAdLayout) put into the given
 * container for a placement. The slot's ad unit is the placement's entry in the ad config
 * (remote config "ad_config"), or the placement name itself when the config has none.
 * The code does not show the ad config's source or the request parameter's: both are read from
 * remote config ("ad_config", "ad_request_param"), which the app's config defaults may leave empty.
 */
public final class AdController {
    /** Listener of the ad the debug settings show; they clear it when they pause. */
    public static Object currentListener;

    public final Activity activity;
    public final LinearLayout container;
    public final String placement;
    public final cAdLayout adLayout;

    public AdController(Activity activity, LinearLayout container, String placement) {
        this.activity = activity;
        this.container = container;
        this.placement = placement;
        this.adLayout = new cAdLayout(activity);
        JSONObject config = getAdConfig();
        String unitId = config != null ? config.optString(placement, placement) : placement;
        this.adLayout.setTag(unitId);
    }

    /** The ad config (remote config "ad_config"), or null when it is not set. */
    public static JSONObject getAdConfig() {
        return MetadataHelper.getRemoteJsonObject("ad_config");
    }

    /** Extra targeting of the ad requests ("key=value&..."; remote config "ad_request_param"). */
    public static String getRequestParam() {
        return MetadataHelper.getRemoteString("ad_request_param");
    }

    /** Puts the slot into the container and loads its ad. */
    public final void start() {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        container.addView(adLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setVisibility(View.VISIBLE);
        adLayout.run();
    }

    /** Loads the slot's ad (the same as start). */
    public final void load() {
        start();
    }

    /** Empties the slot and takes it out of the container. */
    public final void stop() {
        adLayout.hideSlot();
        if (container != null) {
            container.removeView(adLayout);
        }
    }

    /** Releases the slot when its screen goes away (the same as stop). */
    public final void release() {
        stop();
    }

    /** Releases the slot when its screen is destroyed (the same as stop). */
    public final void destroy() {
        stop();
    }
}
