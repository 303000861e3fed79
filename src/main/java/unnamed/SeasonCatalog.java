package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

import jp.co.draralor.nrkj.common.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The season links of the other-menu screen, from the remote setting "season_info": featured
 * (the horizontal row), regular (the three-column grid) and events (the two-column grid of the
 * foreign-language screen), shown by MultiTypeAdapter3 kinds 1, 0 and 2.
 * <p>
 * The sources do not show the setting's format; load reads the plainest form that fits these
 * callers: one JSON object with the arrays "featured", "regular" and "events", each item an object
 * with "title", "icon" (path under the image base URL) and "url". A missing or unreadable setting
 * leaves the lists empty, so the sections stay hidden.
 */
public final class SeasonCatalog {
    public static final ArrayList<SeasonLink> featured = new ArrayList<>();
    public static final ArrayList<SeasonLink> regular = new ArrayList<>();
    public static final ArrayList<SeasonLink> events = new ArrayList<>();

    /** Replaces the three lists with the entries of the given setting text. */
    public static void load(String json) {
        featured.clear();
        regular.clear();
        events.clear();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject root = new JSONObject(json);
            readList(root.optJSONArray("featured"), featured);
            readList(root.optJSONArray("regular"), regular);
            readList(root.optJSONArray("events"), events);
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }

    private static void readList(JSONArray array, ArrayList<SeasonLink> list) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                SeasonLink link = new SeasonLink();
                link.title = item.optString("title");
                link.iconPath = item.optString("icon");
                link.url = item.optString("url");
                list.add(link);
            }
        }
    }

    /** Opens the link's page in the app's web view; a link without a URL does nothing. */
    public static void launch(Context context, SeasonLink link) {
        if (TextUtils.isEmpty(link.url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("WEBVIEW_TARGETURL", link.url);
        context.startActivity(intent);
    }
}
