package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONObject;

import jp.co.draralor.adlib.DraralorAdView;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

/**
 * The list of one route on the result screen's fare page (RouteFareFragment): a station row and a
 * line row per section, in travel order, then the arrival station; even rows are stations, odd
 * rows lines, as the page's item click reads them. It also holds what the route's banner and
 * link listeners read: the result screen, the search response, the route and the area / route
 * promotions found for it (EventUtil).
 * The code does not show the original rows' layout: each row here is a plain text row (station
 * with its time, or the line's name). One banner row follows the arrival row (firstIndex): the
 * route comparison, whose tap is RouteResultClickListener2 kind 1; the others stay -1.
 */
public final class BannerHost extends BaseAdapter {
    public final RouteSearchResultActivity activity;
    public final Context context;
    public final RouteSearchResponse response;
    public RouteItem item;
    /** Set by RouteFareFragment: the result screen the page belongs to. */
    public RouteSearchResultActivity hostActivity;
    /** The search mode is one of the special lists (AppSettings.isInSpecialList). */
    public final boolean special;
    public JSONObject locationPromo;
    public JSONObject routePromo;
    /**
     * The result screen's ad view and its display count, handed over when the page's list is
     * refreshed (RouteSearchUiTask kind 0); the plain rows here place no ad row.
     */
    public DraralorAdView adView;
    public int adDisplayCount;
    /**
     * The on-train (TrainConnect) state RouteStateConsumer hands over, null while stopped, and the
     * sections it covers: the first section whose stations list the highlighted one (matchIndex)
     * and the last loaded section after it (currentIndex); -1: none. Rows of those sections are
     * drawn bold.
     */
    public RouteSearchState trainInfo;
    public int matchIndex = -1;
    public int currentIndex = -1;
    /** Row the page's list scrolls to (RouteSearchResultActivity.smoothScrollCurrentList); 0: the top. */
    public int position;
    /** Rows of the ad and the three banners; -1: not in the list. */
    public int homeIndex = -1;
    public int firstIndex = -1;
    public int secondIndex = -1;
    public int thirdIndex = -1;

    public BannerHost(Activity activity, RouteSearchResponse response, RouteItem item, boolean special) {
        this.activity = activity instanceof RouteSearchResultActivity ? (RouteSearchResultActivity) activity : null;
        this.context = activity;
        this.response = response;
        this.special = special;
        setItem(item);
    }

    /** Shows another route and finds its promotions again. */
    public final void setItem(RouteItem item) {
        this.item = item;
        this.locationPromo = EventUtil.findLocationPromotion(item);
        this.routePromo = EventUtil.findRouteBanner(item);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        int sections = item == null ? 0 : item.sections.size();
        firstIndex = sections == 0 ? -1 : sections * 2 + 1;
        return sections == 0 ? 0 : sections * 2 + 2;
    }

    /** The section of the row: the one starting at a station row or ridden on a line row; the last section for the arrival row. */
    @Override
    public final Object getItem(int position) {
        int index = Math.min(position / 2, item.sections.size() - 1);
        return item.sections.get(index);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        boolean reuse = convertView instanceof TextView && !convertView.hasOnClickListeners() && position != firstIndex;
        TextView row = reuse ? (TextView) convertView : new TextView(context);
        RouteData section = (RouteData) getItem(position);
        String text;
        if (position == firstIndex) {
            text = context.getString(jp.co.draralor.nrkj.R.string.route_comparison);
            row.setOnClickListener(new RouteResultClickListener2(this, (byte) 1));
        } else if (position % 2 == 1) {
            text = section.nameText;
        } else if (position / 2 < item.sections.size()) {
            text = join(section.departTime, section.sourceLabel);
        } else {
            text = join(section.arriveTime, section.viaName);
        }
        row.setText(text == null ? "" : text);
        int sectionIndex = Math.min(position / 2, item.sections.size() - 1);
        boolean onTrain = trainInfo != null && matchIndex >= 0 && sectionIndex >= matchIndex && sectionIndex <= Math.max(matchIndex, currentIndex);
        row.setTypeface(null, onTrain ? Typeface.BOLD : Typeface.NORMAL);
        row.setTextColor(ThemeColors.getTextColor());
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding / (position % 2 == 1 ? 2 : 1), padding, padding / (position % 2 == 1 ? 2 : 1));
        return row;
    }

    private static String join(String time, String name) {
        if (TextUtils.isEmpty(time)) {
            return name;
        }
        return time + "  " + (name == null ? "" : name);
    }
}
