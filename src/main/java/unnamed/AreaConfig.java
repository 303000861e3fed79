package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One entry of the remote "area_mode2" list (ComparisonStrings.loadAreas): an area campaign shown
 * when a route ends at one of its stations.
 */
public final class AreaConfig {
    public String id;

    public String title;

    /** The event the area belongs to (hasDialogForEvent, getAreaTheme). */
    public String event;

    /** The area's theme; -1 when none. */
    public int themeId;

    /** Whether the event shows a dialog. */
    public boolean dialog;

    /** Station names matched against the via name of a route's last section. */
    public ArrayList<String> stations;

    public JSONArray bannerArray;

    /** One of bannerArray, picked at random per load. */
    public JSONObject banner;

    public JSONArray topBannerArray;
}
